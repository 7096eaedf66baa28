/*
 * Checks GiftCardUtil's card loading against a running list of applied cards, and
 * CreditCardValidator's expiry check with dates taken from the current calendar.
 */
package com.bralenor.utils

import com.bralenor.ecommerce.order.models.payment.GiftCardPayment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** Gift cards pay what the order still needs, never more; a card is good through its expiry month. */
class GiftCardAndExpiryRulesTest {

    private fun card(balance: Double) = GiftCardPayment().apply { this.balance = balance }

    @Test
    fun giftCardsApplyOnlyWhatTheOrderStillNeeds() {
        val cards = ArrayList<GiftCardPayment>()
        // A 20.00 card on a 32.50 order applies its whole balance, leaving 12.50.
        assertEquals(20.0, GiftCardUtil.loadGiftCard(card(20.0), cards, 32.5), 0.001)
        assertFalse(GiftCardUtil.isOrderCovered(32.5, cards))
        val second = card(50.0)
        // The 50.00 card pays only the 12.50 still owed, not its balance.
        assertEquals(12.5, GiftCardUtil.loadGiftCard(second, cards, 32.5), 0.001)
        assertTrue(GiftCardUtil.isOrderCovered(32.5, cards))
        assertTrue(GiftCardUtil.isGiftCardAmountMoreThanOrderTotal(second, 13.0, cards, 32.5))
        // Once the order is covered a further card applies 0 and is not added, so the list keeps
        // two cards.
        assertEquals(0.0, GiftCardUtil.loadGiftCard(card(10.0), cards, 32.5), 0.001)
        assertEquals(2, cards.size)
    }

    @Test
    fun expiryCountsTheWholeExpiryMonth() {
        val now = Calendar.getInstance()
        val month = now.get(Calendar.MONTH) + 1
        val year = now.get(Calendar.YEAR)
        assertTrue(CreditCardValidator.isValidExpirationDate(month.toString(), year.toString()))
        // A two-digit year is accepted: December of this year is still valid.
        assertTrue(CreditCardValidator.isValidExpirationDate("12", (year % 100).toString()))
        val lastMonth = if (month == 1) "12" to (year - 1) else (month - 1).toString() to year
        assertFalse(CreditCardValidator.isValidExpirationDate(lastMonth.first, lastMonth.second.toString()))
        // Month 13 is refused even with a future year.
        assertFalse(CreditCardValidator.isValidExpirationDate("13", (year + 1).toString()))
    }
}
