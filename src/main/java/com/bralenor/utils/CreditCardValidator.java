package com.bralenor.utils;

import java.util.Calendar;

/**
 * Checks of a card's expiry as the saved-card form gives it (month and year as text).
 */
public final class CreditCardValidator {
    private CreditCardValidator() {
    }

    /** A card is good through the last day of its expiry month; a two-digit year is 20xx. */
    public static boolean isValidExpirationDate(String month, String year) {
        try {
            int m = Integer.parseInt(month.trim());
            int y = Integer.parseInt(year.trim());
            if (y < 100) {
                y += 2000;
            }
            if (m < 1 || m > 12) {
                return false;
            }
            Calendar today = Calendar.getInstance();
            int thisYear = today.get(Calendar.YEAR);
            int thisMonth = today.get(Calendar.MONTH) + 1;
            return y > thisYear || (y == thisYear && m >= thisMonth);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
