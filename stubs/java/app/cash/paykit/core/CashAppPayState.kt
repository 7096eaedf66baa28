// Stand-in for Cash App Pay Kit's states (app.cash.paykit:core, not served here).
package app.cash.paykit.core

import app.cash.paykit.core.models.response.CustomerResponseData
import app.cash.paykit.core.models.sdk.CashAppPayPaymentAction

sealed interface CashAppPayState {
    object NotStarted : CashAppPayState
    class CreatingCustomerRequest(val action: CashAppPayPaymentAction) : CashAppPayState
    class ReadyToAuthorize(val responseData: CustomerResponseData) : CashAppPayState
    object Authorizing : CashAppPayState
    object PollingTransaction : CashAppPayState
    object Declined : CashAppPayState
    class Approved(val responseData: CustomerResponseData) : CashAppPayState
    class CashAppPayExceptionState(val exception: Exception) : CashAppPayState
}
