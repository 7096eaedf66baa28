/*
 * Describes an order's driver for display: id, name, image link, pet-preference and why-I-drive
 * text, spoken languages and two badge lists, plus holiday badge counts in a nested object. Gson
 * fills each field from its camelCase key or the PascalCase alternate, and leaves any absent field
 * at its default.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class DriverInformation implements Serializable {
    @SerializedName(value = "driverId", alternate = {"DriverId"})
    private String driverId;
    @SerializedName(value = "name", alternate = {"Name"})
    private String name;
    @SerializedName(value = "imageUrl", alternate = {"ImageUrl"})
    private String imageUrl;
    @SerializedName(value = "petPreference", alternate = {"PetPreference"})
    private String petPreference;
    @SerializedName(value = "whyIDrive", alternate = {"WhyIDrive"})
    private String whyIDrive;
    /**
     * Each list stays null, not empty, when its key is missing, so callers guard before iterating.
     */
    @SerializedName(value = "languagesSpoken", alternate = {"LanguagesSpoken"})
    private List<String> languagesSpoken;
    @SerializedName(value = "timeBadges", alternate = {"TimeBadges"})
    private List<String> timeBadges;
    @SerializedName(value = "deliveryBadges", alternate = {"DeliveryBadges"})
    private List<String> deliveryBadges;
    /**
     * Null when the response has no bonus badges object; the counts inside are only reachable
     * through it.
     */
    @SerializedName(value = "bonusBadges", alternate = {"BonusBadges"})
    private BonusBadges bonusBadges;

    /**
     * Its two counts are primitive ints, so a missing key reads as 0 and cannot be told from a
     * real zero; the keys have no alternates, so "FourthOfJulyCount" would not match and would
     * also give 0.
     */
    public static class BonusBadges implements Serializable { @SerializedName("fourthOfJulyCount") private int fourthOfJulyCount; @SerializedName("superBowlCount") private int superBowlCount; public int getFourthOfJulyCount() { return fourthOfJulyCount; } public void setFourthOfJulyCount(int v) { fourthOfJulyCount = v; } public int getSuperBowlCount() { return superBowlCount; } public void setSuperBowlCount(int v) { superBowlCount = v; } }
    public String getDriverId() { return driverId; }
    public void setDriverId(String driverId) { this.driverId = driverId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getPetPreference() { return petPreference; }
    public void setPetPreference(String petPreference) { this.petPreference = petPreference; }
    public String getWhyIDrive() { return whyIDrive; }
    public void setWhyIDrive(String whyIDrive) { this.whyIDrive = whyIDrive; }
    /**
     * Returns the held list itself, so changes made through it show up in this object.
     */
    public List<String> getLanguagesSpoken() { return languagesSpoken; }
    public void setLanguagesSpoken(List<String> languagesSpoken) { this.languagesSpoken = languagesSpoken; }
    public List<String> getTimeBadges() { return timeBadges; }
    public void setTimeBadges(List<String> timeBadges) { this.timeBadges = timeBadges; }
    public List<String> getDeliveryBadges() { return deliveryBadges; }
    public void setDeliveryBadges(List<String> deliveryBadges) { this.deliveryBadges = deliveryBadges; }
    public BonusBadges getBonusBadges() { return bonusBadges; }
    public void setBonusBadges(BonusBadges bonusBadges) { this.bonusBadges = bonusBadges; }
}
