package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.DominosSDK

/**
 * call emailOptIn() if email opt_in is true else call emailOptOut()
 * */
fun enrollCustomerInEmail(isEmailOptIn: Boolean, session: MobileAppSession) {
    // Both branches send the same source tag; only opt-in or opt-out differs.
    if (isEmailOptIn) {
        DominosSDK.getManagerFactory().getCustomerManager(session).emailOptIn("Android_ProfileNew_loggedIn")
    } else {
        DominosSDK.getManagerFactory().getCustomerManager(session).emailOptOut("Android_ProfileNew_loggedIn")
    }
}
