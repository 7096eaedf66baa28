/*
 * Holds optional order flags and codes that travel with an order as its MetaData object in JSON,
 * plus a free-form string map read through get. Most flags are Boolean wrappers rather than
 * primitives, so each can be true, false or null, and null means the key never arrived. Gson fills
 * fields by the annotated names and, when writing, uses only the first name of each annotation, so
 * a value read as "contactless" is written back as "isContactless". Every setter stores its
 * argument unchanged, with no validation.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.order.DucOrder;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class MetaData implements Serializable {
    /**
     * Written as "isContactless" but also accepted as "contactless" or "Contactless" when reading.
     * It is null when none of the three is present.
     */
    @SerializedName(value = "isContactless", alternate = {"contactless", "Contactless"})
    private Boolean contactless;
    @SerializedName(value = "AutoCheckInEnabled", alternate = {"autoCheckInEnabled"})
    private Boolean autoCheckInEnabled;
    @SerializedName(value = "DucOrder", alternate = {"ducOrder"})
    private DucOrder ducOrder;
    /**
     * Maps each string key to an Integer count converted by Gson from the JSON number. The map is
     * null when the key is missing.
     */
    @SerializedName(value = "SingleUseUtensils", alternate = {"singleUseUtensils"})
    private Map<String, Integer> singleUseUtensils;
    @SerializedName(value = "VerificationCode", alternate = {"verificationCode"})
    private String verificationCode;
    /**
     * Kept as a String, not a Boolean, so whatever text arrives is stored as is and callers
     * compare strings.
     */
    @SerializedName(value = "Cobb2Eligible", alternate = {"cobb2Eligible"})
    private String cobb2Eligible;
    @SerializedName(value = "PiePassPickup", alternate = {"piePassPickup"})
    private Boolean piePassPickup;
    @SerializedName(value = "Prop65Warning", alternate = {"prop65Warning"})
    private Boolean prop65Warning;
    @SerializedName(value = "ButtonToken", alternate = {"buttonToken"})
    private String buttonToken;
    @SerializedName(value = "DtmOrder", alternate = {"dtmOrder"})
    private Boolean dtmOrder;
    /**
     * The main spelling ends in "ID" while the alternates cover "Id" and "dtmSessionId". Gson
     * matches names case-sensitively, so each casing needs its own entry.
     */
    @SerializedName(value = "DtmSessionID", alternate = {"dtmSessionId", "DtmSessionId"})
    private String dtmSessionId;
    @SerializedName(value = "OrderFunnel", alternate = {"orderFunnel"})
    private String orderFunnel;
    @SerializedName(value = "CarryoutTips3PromoCode", alternate = {"carryoutTips3PromoCode"})
    private String carryoutTips3PromoCode;
    @SerializedName(value = "CarryoutTipsAutoClaim", alternate = {"carryoutTipsAutoClaim"})
    private Boolean carryoutTipsAutoClaim;
    @SerializedName(value = "EmergencyPizzaAutoClaim", alternate = {"emergencyPizzaAutoClaim"})
    private Boolean emergencyPizzaAutoClaim;
    @SerializedName(value = "EmergencyRedemptionBouncebackOffer", alternate = {"emergencyRedemptionBouncebackOffer"})
    private String emergencyRedemptionBouncebackOffer;
    @SerializedName(value = "YtwtPizzaPromoCode", alternate = {"ytwtPizzaPromoCode"})
    private String ytwtPizzaPromoCode;
    /**
     * Catch-all string map. Nothing copies it, so get reads whatever map was last deserialized or
     * set.
     */
    @SerializedName(value = "Extra", alternate = {"extra"})
    private Map<String, String> extra;

    /**
     * Reads the same field as getContactless. Both return null when the flag is absent, so a
     * caller that unboxes the result directly, as in if (m.isContactless()), throws
     * NullPointerException in that case.
     */
    public Boolean isContactless() { return contactless; }
    /**
     * Returns null both when extra is null and when the key is missing, so callers can't tell the
     * two apart. For example, with extra {"a":"1"}, get("a") gives "1" and get("b") gives null.
     */
    public String get(String key) { return extra == null ? null : extra.get(key); }
    public Boolean getContactless() { return contactless; }
    public void setContactless(Boolean contactless) { this.contactless = contactless; }
    public Boolean getAutoCheckInEnabled() { return autoCheckInEnabled; }
    public void setAutoCheckInEnabled(Boolean autoCheckInEnabled) { this.autoCheckInEnabled = autoCheckInEnabled; }
    public DucOrder getDucOrder() { return ducOrder; }
    public void setDucOrder(DucOrder ducOrder) { this.ducOrder = ducOrder; }
    public Map<String, Integer> getSingleUseUtensils() { return singleUseUtensils; }
    public void setSingleUseUtensils(Map<String, Integer> singleUseUtensils) { this.singleUseUtensils = singleUseUtensils; }
    public String getVerificationCode() { return verificationCode; }
    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }
    public String getCobb2Eligible() { return cobb2Eligible; }
    public void setCobb2Eligible(String cobb2Eligible) { this.cobb2Eligible = cobb2Eligible; }
    public Boolean getPiePassPickup() { return piePassPickup; }
    public void setPiePassPickup(Boolean piePassPickup) { this.piePassPickup = piePassPickup; }
    public Boolean getProp65Warning() { return prop65Warning; }
    public void setProp65Warning(Boolean prop65Warning) { this.prop65Warning = prop65Warning; }
    public String getButtonToken() { return buttonToken; }
    public void setButtonToken(String buttonToken) { this.buttonToken = buttonToken; }
    public Boolean getDtmOrder() { return dtmOrder; }
    public void setDtmOrder(Boolean dtmOrder) { this.dtmOrder = dtmOrder; }
    public String getDtmSessionId() { return dtmSessionId; }
    public void setDtmSessionId(String dtmSessionId) { this.dtmSessionId = dtmSessionId; }
    public String getOrderFunnel() { return orderFunnel; }
    public void setOrderFunnel(String orderFunnel) { this.orderFunnel = orderFunnel; }
    public String getCarryoutTips3PromoCode() { return carryoutTips3PromoCode; }
    public void setCarryoutTips3PromoCode(String carryoutTips3PromoCode) { this.carryoutTips3PromoCode = carryoutTips3PromoCode; }
    public Boolean getCarryoutTipsAutoClaim() { return carryoutTipsAutoClaim; }
    public void setCarryoutTipsAutoClaim(Boolean carryoutTipsAutoClaim) { this.carryoutTipsAutoClaim = carryoutTipsAutoClaim; }
    public Boolean getEmergencyPizzaAutoClaim() { return emergencyPizzaAutoClaim; }
    public void setEmergencyPizzaAutoClaim(Boolean emergencyPizzaAutoClaim) { this.emergencyPizzaAutoClaim = emergencyPizzaAutoClaim; }
    public String getEmergencyRedemptionBouncebackOffer() { return emergencyRedemptionBouncebackOffer; }
    public void setEmergencyRedemptionBouncebackOffer(String emergencyRedemptionBouncebackOffer) { this.emergencyRedemptionBouncebackOffer = emergencyRedemptionBouncebackOffer; }
    public String getYtwtPizzaPromoCode() { return ytwtPizzaPromoCode; }
    public void setYtwtPizzaPromoCode(String ytwtPizzaPromoCode) { this.ytwtPizzaPromoCode = ytwtPizzaPromoCode; }
    public Map<String, String> getExtra() { return extra; }
    /**
     * Stores the caller's map itself, so later changes to that map show up through get.
     */
    public void setExtra(Map<String, String> extra) { this.extra = extra; }
}
