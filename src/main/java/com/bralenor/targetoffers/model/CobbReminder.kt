/*
 * Holds one promo-code reminder. Gson maps it to and from JSON using the key constants in the
 * companion object, and toString writes the same five keys as an object literal with single
 * quotes. Every field defaults to an empty string, so a reminder built with no arguments has all
 * values empty.
 */
package com.bralenor.targetoffers.model

import com.google.gson.annotations.SerializedName

data class CobbReminder(
    @SerializedName(KEY_COBB_REMINDER_EXPIRATION_DATE) var expirationDate: String = "",
    @SerializedName(KEY_COBB_REMINDER_START_DATE) var startDate: String = "",
    @SerializedName(KEY_COBB_REMINDER_PULSE_ORDER_ID) var pulseOrderId: String? = "",
    @SerializedName(KEY_COBB_REMINDER_PROMO_CODE) var promoCode: String = "",
    @SerializedName(KEY_COBB_REMINDER_CUSTOMER_EMAIL_ADDRESS) var emailAddress: String = ""
) {

    /**
     * Values go in as they are, so promoCode "A1" comes out as 'promocode' : 'A1', with the same
     * names as the JSON keys.
     */
    override fun toString(): String {
        return "{" +
                "'customerEmail' : '" + emailAddress + "'," +
                "'cobbReminderExpirationDate' : '" + expirationDate + "'," +
                "'cobbReminderStartDate' : '" + startDate + "'," +
                "'pulseOrderGuid' : '" + pulseOrderId + "'," +
                "'promocode' : '" + promoCode + "'" +
        "}"
    }

    companion object {
        const val KEY_COBB_REMINDER_EXPIRATION_DATE = "cobbReminderExpirationDate"
        const val KEY_COBB_REMINDER_START_DATE = "cobbReminderStartDate"
        const val KEY_COBB_REMINDER_PULSE_ORDER_ID = "pulseOrderGuid"
        const val KEY_COBB_REMINDER_PROMO_CODE = "promocode"
        const val KEY_COBB_REMINDER_CUSTOMER_EMAIL_ADDRESS = "customerEmail"
    }
}
