/*
 * Holds one customer's loyalty account as Gson reads it from JSON: an id, a status, two point
 * balances, two expiry dates, an enrollment type and a list of coupons. Each property is read from
 * a capitalised key or one of its listed alternates, and is written back under the capitalised
 * key. For example, JSON read with "customerId" is written out as "CustomerID". Nothing here
 * computes or checks values; getters return the stored references and setters replace them.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class CustomerLoyalty implements Serializable {
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;
    @SerializedName(value = "LoyaltyStatus", alternate = {"loyaltyStatus"})
    private String loyaltyStatus;
    /**
     * Vested and pending balances are kept apart and are never summed here. Because they are
     * primitive ints, each reads as 0 when its key is absent or null, so a missing balance looks
     * the same as a zero balance.
     */
    @SerializedName(value = "VestedPointBalance", alternate = {"vestedPointBalance"})
    private int vestedPointBalance;
    @SerializedName(value = "PendingPointBalance", alternate = {"pendingPointBalance"})
    private int pendingPointBalance;
    /**
     * Both expiry dates stay as the raw strings received and are never parsed here, so whatever
     * date format the JSON uses passes through unchanged.
     */
    @SerializedName(value = "BasePointExpirationDate", alternate = {"basePointExpirationDate"})
    private String basePointExpirationDate;
    @SerializedName(value = "PointExpirationDate", alternate = {"pointExpirationDate"})
    private String pointExpirationDate;
    @SerializedName(value = "EnrollmentType", alternate = {"enrollmentType"})
    private String enrollmentType;
    /**
     * Starts as an empty list, which Gson keeps when the key is absent. An explicit JSON null
     * replaces it with null, as does setLoyaltyCoupons(null).
     */
    @SerializedName(value = "LoyaltyCoupons", alternate = {"loyaltyCoupons"})
    private List<LoyaltyCoupon> loyaltyCoupons = new ArrayList<>();

    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getLoyaltyStatus() { return loyaltyStatus; }
    public void setLoyaltyStatus(String loyaltyStatus) { this.loyaltyStatus = loyaltyStatus; }
    public int getVestedPointBalance() { return vestedPointBalance; }
    public void setVestedPointBalance(int vestedPointBalance) { this.vestedPointBalance = vestedPointBalance; }
    public int getPendingPointBalance() { return pendingPointBalance; }
    public void setPendingPointBalance(int pendingPointBalance) { this.pendingPointBalance = pendingPointBalance; }
    public String getBasePointExpirationDate() { return basePointExpirationDate; }
    public void setBasePointExpirationDate(String basePointExpirationDate) { this.basePointExpirationDate = basePointExpirationDate; }
    public String getPointExpirationDate() { return pointExpirationDate; }
    public void setPointExpirationDate(String pointExpirationDate) { this.pointExpirationDate = pointExpirationDate; }
    public String getEnrollmentType() { return enrollmentType; }
    public void setEnrollmentType(String enrollmentType) { this.enrollmentType = enrollmentType; }
    public List<LoyaltyCoupon> getLoyaltyCoupons() { return loyaltyCoupons; }
    public void setLoyaltyCoupons(List<LoyaltyCoupon> loyaltyCoupons) { this.loyaltyCoupons = loyaltyCoupons; }
}
