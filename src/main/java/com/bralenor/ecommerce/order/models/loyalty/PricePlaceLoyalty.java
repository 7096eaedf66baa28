/*
 * Holds a loyalty result bound by Gson from JSON. It has a Burn part with redemption points, an
 * Earn part with its own activity details, and top-level base and earned points, an eligibility
 * flag and a resolved customer id. Earn and Burn are nested static classes read from the "Earn"
 * and "Burn" objects, so their fields sit one JSON level below the others. No field is preset, so
 * absent objects and lists stay null and absent numbers read as 0.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class PricePlaceLoyalty implements Serializable {
    @SerializedName(value = "Burn", alternate = {"burn"})
    private Burn burn;
    @SerializedName(value = "Earn", alternate = {"earn"})
    private Earn earn;
    @SerializedName(value = "ResolvedCustomerID", alternate = {"resolvedCustomerId", "ResolvedCustomerId"})
    private String resolvedCustomerId;
    /**
     * Written back as "IsEligibleForPOE" even when it was read from one of the alternates. A JSON
     * string "true" also reads as true, and any other string reads as false.
     */
    @SerializedName(value = "IsEligibleForPOE", alternate = {"eligibleForPOE", "EligibleForPOE"})
    private boolean eligibleForPOE;
    /**
     * Distinct from Earn's list: this one binds to the top-level "ActivityDetails" key, while
     * Earn's binds to the key inside the "Earn" object.
     */
    @SerializedName(value = "ActivityDetails", alternate = {"activityDetails"})
    private List<ActivityDetail> activityDetails;
    @SerializedName(value = "BasePoints", alternate = {"basePoints"})
    private int basePoints;
    /**
     * Base points and earned points are stored as received; nothing here derives one from the
     * other.
     */
    @SerializedName(value = "EarnedPoints", alternate = {"earnedPoints"})
    private int earnedPoints;

    public static class Earn implements Serializable { @SerializedName(value = "ActivityDetails", alternate = {"activityDetails"}) private List<ActivityDetail> activityDetails; public List<ActivityDetail> getActivityDetails() { return activityDetails; } public void setActivityDetails(List<ActivityDetail> v) { activityDetails = v; } }
    public static class Burn implements Serializable { @SerializedName(value = "RedemptionPoints", alternate = {"redemptionPoints"}) private int redemptionPoints; public int getRedemptionPoints() { return redemptionPoints; } public void setRedemptionPoints(int v) { redemptionPoints = v; } }
    public Burn getBurn() { return burn; }
    public void setBurn(Burn burn) { this.burn = burn; }
    public Earn getEarn() { return earn; }
    public void setEarn(Earn earn) { this.earn = earn; }
    public String getResolvedCustomerId() { return resolvedCustomerId; }
    public void setResolvedCustomerId(String resolvedCustomerId) { this.resolvedCustomerId = resolvedCustomerId; }
    public boolean isEligibleForPOE() { return eligibleForPOE; }
    public void setEligibleForPOE(boolean eligibleForPOE) { this.eligibleForPOE = eligibleForPOE; }
    public List<ActivityDetail> getActivityDetails() { return activityDetails; }
    public void setActivityDetails(List<ActivityDetail> activityDetails) { this.activityDetails = activityDetails; }
    public int getBasePoints() { return basePoints; }
    public void setBasePoints(int basePoints) { this.basePoints = basePoints; }
    public int getEarnedPoints() { return earnedPoints; }
    public void setEarnedPoints(int earnedPoints) { this.earnedPoints = earnedPoints; }
}
