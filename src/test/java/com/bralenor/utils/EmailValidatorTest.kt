/*
 * Checks EmailValidator.isValidEmail: surrounding spaces are tolerated, while null, blank, missing
 * parts, doubled @ or dots, inner spaces, a dot before @ and a dotless domain are refused.
 */
package com.bralenor.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EmailValidatorTest {
    @Test
    fun acceptsAddressesTheFormsSend() {
        assertTrue(EmailValidator.isValidEmail("jane.doe+pizza@mail.example.com"))
        assertTrue(EmailValidator.isValidEmail("  jane@shop.example "))
    }

    @Test
    fun refusesMalformedAddresses() {
        listOf(null, "", "   ", "jane", "jane@", "@shop.example", "jane@shop", "jane@@shop.example",
            "jane doe@shop.example", "jane@shop..example", "jane.@shop.example")
            .forEach { assertFalse(it.toString(), EmailValidator.isValidEmail(it)) }
    }
}
