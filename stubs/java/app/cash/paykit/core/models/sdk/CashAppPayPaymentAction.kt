// Stand-in for Cash App Pay Kit's payment actions (app.cash.paykit:core, not served here).
package app.cash.paykit.core.models.sdk

enum class CashAppPayCurrency { USD }

sealed class CashAppPayPaymentAction(open val scopeId: String?) {
    class OneTimeAction(val currency: CashAppPayCurrency?, val amount: Int?, override val scopeId: String? = null) :
        CashAppPayPaymentAction(scopeId)

    class OnFileAction(override val scopeId: String? = null, val accountReferenceId: String? = null) :
        CashAppPayPaymentAction(scopeId)
}
