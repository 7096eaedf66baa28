/*
 * Reloads loyalty details for the session's customer, then sets the given place-order error code
 * and credit-card tip amount as a pair.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

fun CheckoutViewModel.fetchUpdatedCustomerLoyalty(
    session: MobileAppSession,
    errorCode: PlaceOrderErrorCode,
    tipsIfExistsFromCreditCard: Double
) {
    val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
    //load loyalty details for the authorized customer
    val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
    // The cast above throws ClassCastException unless the session holds an AuthorizedCustomer.
    customerManager.loadCustomerLoyalty(customer)
    // This value is set only after the loyalty load returns.
    _fetchUpdatedCustomerLoyalty.value =  Pair(errorCode, tipsIfExistsFromCreditCard)
}
