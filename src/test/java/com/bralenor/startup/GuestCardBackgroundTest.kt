package com.bralenor.startup

import android.app.Activity
import android.content.ComponentCallbacks2
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.checkout.CreditCardTimeoutHelper
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.factory.Factory
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A guest card whose time-out runs is cleared when the app comes back from the background. */
@RunWith(RobolectricTestRunner::class)
class GuestCardBackgroundTest {
    @Test
    fun guestCardIsClearedOnReturnFromBackground() {
        val session = Factory.appManager.session
        // The time-out in minutes (the served configuration's 10); a new configuration's 0 clears at once.
        session.applicationConfiguration = ApplicationConfiguration().apply { layoutPadding = 10 }
        session.anonymousPayment = CreditCardPayment()
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        CreditCardTimeoutHelper.startCreditCardTimeout(session)
        // Still in the foreground: the card stays.
        screen.pause().resume()
        assertNotNull(session.anonymousPayment)

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        screen.pause().resume()
        assertNull(session.anonymousPayment)
        assertTrue(session.isAnonymousPaymentRemoved)
    }
}
