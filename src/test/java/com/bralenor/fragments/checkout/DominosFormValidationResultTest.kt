/*
 * Checks how validation results merge: join and appendMessage return true only when they add a
 * message not already held, and getMessage concatenates the kept messages in order, trailing
 * spaces included.
 */
package com.bralenor.fragments.checkout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checkout form joins each field's messages into one result, each message once, in order. */
class DominosFormValidationResultTest {

    @Test
    fun joinKeepsEachMessageOnceInFirstSeenOrder() {
        val name = DominosFormValidationResult().apply { appendMessage("Enter a first name. ") }
        val email = DominosFormValidationResult().apply {
            appendMessage("Enter a valid email. ")
            appendMessage("Enter a first name. ")
        }
        val form = DominosFormValidationResult()
        assertFalse(form.hasError())

        assertTrue(form.join(name))
        // Returns true because the valid-email message is new, while its first-name message is
        // already held and is dropped.
        assertTrue(form.join(email))
        assertFalse(form.join(name))
        assertFalse(form.appendMessage("Enter a valid email. "))

        assertTrue(form.hasError())
        assertEquals("Enter a first name. Enter a valid email. ", form.getMessage())
    }
}
