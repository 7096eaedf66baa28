// Stand-in for Cash App Pay Kit (app.cash.paykit:core, not served here: 2.3.0, 2.5.0 refused).
// Cash App cannot be reached or opened from here: creating a customer request ends in
// CashAppPayExceptionState and authorizing without a ready request throws, as the real kit does.
// No request is ever approved.
package app.cash.paykit.core

import app.cash.paykit.core.models.sdk.CashAppPayPaymentAction

interface CashAppPay {
    fun registerForStateUpdates(listener: CashAppPayListener)
    fun unregisterFromStateUpdates()
    fun createCustomerRequest(paymentAction: CashAppPayPaymentAction, redirectUri: String?)
    fun authorizeCustomerRequest()
}

interface CashAppPayListener {
    fun cashAppPayStateDidChange(newState: CashAppPayState)
}

object CashAppPayFactory {
    fun create(clientId: String): CashAppPay = UnreachableCashAppPay(clientId)

    fun createSandbox(clientId: String): CashAppPay = UnreachableCashAppPay(clientId)
}

private class UnreachableCashAppPay(private val clientId: String) : CashAppPay {
    private var listener: CashAppPayListener? = null

    override fun registerForStateUpdates(listener: CashAppPayListener) {
        this.listener = listener
    }

    override fun unregisterFromStateUpdates() {
        listener = null
    }

    override fun createCustomerRequest(paymentAction: CashAppPayPaymentAction, redirectUri: String?) {
        listener?.cashAppPayStateDidChange(CashAppPayState.CreatingCustomerRequest(paymentAction))
        listener?.cashAppPayStateDidChange(
            CashAppPayState.CashAppPayExceptionState(Exception("Cash App cannot be reached"))
        )
    }

    override fun authorizeCustomerRequest() {
        throw IllegalStateException("No customer request is ready to authorize")
    }
}
