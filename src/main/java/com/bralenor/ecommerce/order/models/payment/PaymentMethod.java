/*
 * Holds the session identifier of a payment, which Gson reads and writes under the JSON key
 * SessionID; it is Serializable so it can also travel through Java serialization.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;


public class PaymentMethod implements Serializable {
    @SerializedName("SessionID")
    private String sessionId;

    public PaymentMethod(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
