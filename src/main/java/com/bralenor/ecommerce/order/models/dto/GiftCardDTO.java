/*
 * Holds a status code and a list of gift card payments that Gson reads from or writes to JSON.
 * When writing, Gson uses only the first name in each annotation, and when reading it accepts
 * either listed spelling.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class GiftCardDTO implements Serializable {
    /**
     * A missing Status key leaves the primitive at 0, so an explicit 0 and an absent key look the
     * same to callers.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * Stays null, not empty, when the payload has no giftCards key.
     */
    @SerializedName(value = "giftCards", alternate = {"GiftCards"})
    private List<GiftCardPayment> giftCards;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<GiftCardPayment> getGiftCards() { return giftCards; }
    public void setGiftCards(List<GiftCardPayment> giftCards) { this.giftCards = giftCards; }
}
