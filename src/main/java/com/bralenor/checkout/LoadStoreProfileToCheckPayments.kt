/*
 * Loads the profile of the session's store for its market and locale, then sets it unchanged as
 * the value of _loadStoreProfileToCheckPayments.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.data.DataProvider

fun CheckoutViewModel.loadStoreProfileToCheckPayments(session: MobileAppSession) {
    val profile =
        DataProvider.getPowerDataSource().loadStoreProfile(
            session.market,
            session.locale,
            session.storeProfile.storeId
        )
    _loadStoreProfileToCheckPayments.value = profile
}
