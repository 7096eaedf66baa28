/*
 * Checks that newInstance keeps the alert type and the caller tag it was given. The plain
 * Application in Config keeps the program's own start-up out of this test.
 */
package com.bralenor.dialogs

import com.bralenor.model.AlertInfo
import com.bralenor.utils.AlertType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The delete confirmation (saved card) reports the alert type and caller its factory was given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeleteDialogFragmentTest {
    @Test
    fun keepsTheAlertTypeAndCallerTagOfItsFactory() {
        // Any constant serves here, since only the round trip is checked.
        val type = AlertType.values().first()
        val dialog = DeleteDialogFragment.newInstance(AlertInfo("Delete card", "Type DELETE", "Cancel"), type, "EditSavedPaymentFragment")
        assertEquals(type, dialog.alertType)
        assertEquals("EditSavedPaymentFragment", dialog.callerTag)
    }
}
