/*
 * Holds the notification settings sent with an order: the customer's opt-in, a phone, a separate
 * SMS phone number and a language. All of them are Gson-mapped fields with capitalized keys and
 * lower-case alternates.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Notifications implements Serializable {
    /**
     * False when the key is absent. Nothing here requires either phone field to be set when this
     * flag is true.
     */
    @SerializedName(value = "OptIn", alternate = {"optIn"})
    private boolean optIn;
    @SerializedName(value = "Phone", alternate = {"phone"})
    private String phone;
    @SerializedName(value = "SmsPhoneNumber", alternate = {"smsPhoneNumber"})
    private String smsPhoneNumber;
    @SerializedName(value = "Language", alternate = {"language"})
    private String language;

    public boolean isOptIn() { return optIn; }
    public void setOptIn(boolean optIn) { this.optIn = optIn; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getSmsPhoneNumber() { return smsPhoneNumber; }
    public void setSmsPhoneNumber(String smsPhoneNumber) { this.smsPhoneNumber = smsPhoneNumber; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
}
