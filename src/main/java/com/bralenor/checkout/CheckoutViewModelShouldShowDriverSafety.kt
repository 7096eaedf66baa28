/*
 * Passes to _showDriverSafety.h whether the customer detail map is empty. It uses the session's
 * map when present, otherwise it fetches details by email.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent

internal fun CheckoutViewModel.shouldShowDriverSafety(session: MobileAppSession, email: String) {
    if (session.customerDetailMap != null) {
        _showDriverSafety.h(session.customerDetailMap.isEmpty())
    } else {
        val customerDetailSafety =
            DataProvider.getCustomerDetailDataSource().getCustomerDetail(email, CustomerAgent.getCustomer(session))
        // A null fetch result passes false.
        _showDriverSafety.h(customerDetailSafety?.isEmpty() ?: false)
    }
}
