/*
 * Exposes saved-card delete and update operations to observers through two LiveData streams. Each
 * operation launches a coroutine on bgViewModelScope, posts Result.InProgress, fetches the
 * session's customer, calls the customer manager and posts its Response wrapped in
 * Result.OnSuccess. Both delete overloads share one stream, so an observer cannot tell which
 * overload produced a given value.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavedPaymentViewModel : BaseViewModel() {

    /**
     * Kept mutable and private, with only the read-only view below exposed, so only this class
     * posts delete results.
     */
    private val _deletePaymentStatus = MutableLiveData<Result<Response<CustomerDeleteCreditCardCallback>>>()
    val deletePaymentStatus: LiveData<Result<Response<CustomerDeleteCreditCardCallback>>>
        get() = _deletePaymentStatus

    private val _updatePaymentStatus = MutableLiveData<Result<Response<CustomerCreditCardCallback>>>()
    val updatePaymentStatus: LiveData<Result<Response<CustomerCreditCardCallback>>>
        get() = _updatePaymentStatus

    /**
     * Deletes the card at index position in the customer's creditCardList; position must lie in 0
     * until the list size, or the lookup throws inside the coroutine.
     */
    fun deleteSavedPayment(session: MobileAppSession,
                           position: Int): Job {
        return bgViewModelScope.launch {
            // postValue is used because the coroutine may run off the main thread; if InProgress
            // and OnSuccess are both posted before the main thread dispatches, LiveData keeps only
            // the latest, so observers may see OnSuccess alone.
            _deletePaymentStatus.postValue(Result.InProgress)
            // The cast requires the session to hold an authorized customer; any other customer
            // type makes it throw ClassCastException.
            val djMobile: AuthorizedCustomer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            _deletePaymentStatus.postValue(Result.OnSuccess(
                DominosSDK.getManagerFactory().getCustomerManager(session).deleteCreditCard(djMobile, djMobile.creditCardList[position])
            ))
        }
    }

    fun updateSavedPayment(session: MobileAppSession,
                           payment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _updatePaymentStatus.postValue(Result.InProgress)
            val djMobile: AuthorizedCustomer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            _updatePaymentStatus.postValue(Result.OnSuccess(
                DominosSDK.getManagerFactory().getCustomerManager(session).updateCreditCard(djMobile, payment)
            ))
        }
    }

    fun deleteSavedPayment(session: MobileAppSession,
                           payment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _deletePaymentStatus.postValue(Result.InProgress)
            val djMobile: AuthorizedCustomer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            _deletePaymentStatus.postValue(Result.OnSuccess(
                DominosSDK.getManagerFactory().getCustomerManager(session).deleteCreditCard(djMobile, payment)))
        }
    }
}
