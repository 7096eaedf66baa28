package com.bralenor.ecommerce.order.models.menu;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Tags implements Serializable {
    @SerializedName("Sauce")
    private boolean sauce;
    @SerializedName("Cheese")
    private boolean cheese;
    @SerializedName("Meat")
    private boolean meat;
    @SerializedName("NonMeat")
    private boolean nonMeat;
    @SerializedName("Artisan")
    private boolean artisan;
    @SerializedName("NewItem")
    private boolean newItem;
    @SerializedName("Invisible")
    private boolean invisible;
    @SerializedName("HiddenPlastic")
    private boolean hiddenPlastic;
    @SerializedName("SingleUsePlastic")
    private boolean singleUsePlastic;
    @SerializedName("SugarWarningEnabled")
    private boolean sugarWarningEnabled;
    @SerializedName("SteakHoagiePatty")
    private boolean steakHoagiePatty;
    @SerializedName("ShouldRemoveOptionName")
    private boolean shouldRemoveOptionName;
    @SerializedName("MaxSauceQty")
    private int maxSauceQty;
    @SerializedName("CalorieText")
    private String calorieText;
    @SerializedName("ShouldDisplayExtraSectionUpsell")
    private String shouldDisplayExtraSectionUpsell;
    @SerializedName("SingleUseUtensils")
    private List<String> singleUseUtensils;
    @SerializedName("DisabledToppings")
    private List<String> disabledToppings;
    @SerializedName("SendDefaultCookingInstructions")
    private List<String> sendDefaultCookingInstructions;
    @SerializedName("HideOption")
    private StringOrArray[] hideOption;

    public boolean isSauce() { return sauce; }
    public void setSauce(boolean sauce) { this.sauce = sauce; }
    public boolean isCheese() { return cheese; }
    public void setCheese(boolean cheese) { this.cheese = cheese; }
    public boolean isMeat() { return meat; }
    public void setMeat(boolean meat) { this.meat = meat; }
    public boolean isNonMeat() { return nonMeat; }
    public void setNonMeat(boolean nonMeat) { this.nonMeat = nonMeat; }
    public boolean isArtisan() { return artisan; }
    public void setArtisan(boolean artisan) { this.artisan = artisan; }
    public boolean isNewItem() { return newItem; }
    public void setNewItem(boolean newItem) { this.newItem = newItem; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isHiddenPlastic() { return hiddenPlastic; }
    public void setHiddenPlastic(boolean hiddenPlastic) { this.hiddenPlastic = hiddenPlastic; }
    public boolean isSingleUsePlastic() { return singleUsePlastic; }
    public void setSingleUsePlastic(boolean singleUsePlastic) { this.singleUsePlastic = singleUsePlastic; }
    public boolean isSugarWarningEnabled() { return sugarWarningEnabled; }
    public void setSugarWarningEnabled(boolean sugarWarningEnabled) { this.sugarWarningEnabled = sugarWarningEnabled; }
    public boolean isSteakHoagiePatty() { return steakHoagiePatty; }
    public void setSteakHoagiePatty(boolean steakHoagiePatty) { this.steakHoagiePatty = steakHoagiePatty; }
    public boolean isShouldRemoveOptionName() { return shouldRemoveOptionName; }
    public void setShouldRemoveOptionName(boolean shouldRemoveOptionName) { this.shouldRemoveOptionName = shouldRemoveOptionName; }
    public int getMaxSauceQty() { return maxSauceQty; }
    public void setMaxSauceQty(int maxSauceQty) { this.maxSauceQty = maxSauceQty; }
    public String getCalorieText() { return calorieText; }
    public void setCalorieText(String calorieText) { this.calorieText = calorieText; }
    public String getShouldDisplayExtraSectionUpsell() { return shouldDisplayExtraSectionUpsell; }
    public void setShouldDisplayExtraSectionUpsell(String shouldDisplayExtraSectionUpsell) { this.shouldDisplayExtraSectionUpsell = shouldDisplayExtraSectionUpsell; }
    public List<String> getSingleUseUtensils() { return singleUseUtensils; }
    public void setSingleUseUtensils(List<String> singleUseUtensils) { this.singleUseUtensils = singleUseUtensils; }
    public List<String> getDisabledToppings() { return disabledToppings; }
    public void setDisabledToppings(List<String> disabledToppings) { this.disabledToppings = disabledToppings; }
    public List<String> getSendDefaultCookingInstructions() { return sendDefaultCookingInstructions; }
    public void setSendDefaultCookingInstructions(List<String> sendDefaultCookingInstructions) { this.sendDefaultCookingInstructions = sendDefaultCookingInstructions; }
    public StringOrArray[] getHideOption() { return hideOption; }
    public void setHideOption(StringOrArray[] hideOption) { this.hideOption = hideOption; }
}
