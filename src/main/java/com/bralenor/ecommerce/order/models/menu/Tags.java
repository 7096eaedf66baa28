/*
 * Carries display and behaviour flags for a menu entry, bound by Gson from capitalised keys with
 * lowercase alternates and written back under the capitalised names. Most values are primitive
 * booleans, so an absent or null key leaves them false. The lists and the HideOption array have no
 * preset value and stay null when their keys are absent. Category and MenuItem each hold one Tags,
 * so a single instance serves any kind of menu entry.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Tags implements Serializable {
    /**
     * For each boolean flag Gson also accepts a JSON string: "true" in any letter case reads as
     * true, and any other string, such as "yes", reads as false.
     */
    @SerializedName(value = "Sauce", alternate = {"sauce"})
    private boolean sauce;
    @SerializedName(value = "Cheese", alternate = {"cheese"})
    private boolean cheese;
    @SerializedName(value = "Meat", alternate = {"meat"})
    private boolean meat;
    @SerializedName(value = "NonMeat", alternate = {"nonMeat"})
    private boolean nonMeat;
    @SerializedName(value = "Artisan", alternate = {"artisan"})
    private boolean artisan;
    @SerializedName(value = "NewItem", alternate = {"newItem"})
    private boolean newItem;
    @SerializedName(value = "Invisible", alternate = {"invisible"})
    private boolean invisible;
    @SerializedName(value = "HiddenPlastic", alternate = {"hiddenPlastic"})
    private boolean hiddenPlastic;
    @SerializedName(value = "SingleUsePlastic", alternate = {"singleUsePlastic"})
    private boolean singleUsePlastic;
    @SerializedName(value = "SugarWarningEnabled", alternate = {"sugarWarningEnabled"})
    private boolean sugarWarningEnabled;
    @SerializedName(value = "SteakHoagiePatty", alternate = {"steakHoagiePatty"})
    private boolean steakHoagiePatty;
    @SerializedName(value = "ShouldRemoveOptionName", alternate = {"shouldRemoveOptionName"})
    private boolean shouldRemoveOptionName;
    /**
     * As a primitive int this reads as 0 both when the key is absent and when the value is 0, so
     * the two cases cannot be told apart here. A fractional number such as 2.5 makes Gson throw.
     */
    @SerializedName(value = "MaxSauceQty", alternate = {"maxSauceQty"})
    private int maxSauceQty;
    @SerializedName(value = "CalorieText", alternate = {"calorieText"})
    private String calorieText;
    /**
     * Although its name reads like a flag, this is a String. A JSON true arrives as the text
     * "true", so compare it as a string rather than as a boolean.
     */
    @SerializedName(value = "ShouldDisplayExtraSectionUpsell", alternate = {"shouldDisplayExtraSectionUpsell"})
    private String shouldDisplayExtraSectionUpsell;
    /**
     * The three string lists are null, not empty, when their keys are absent, so any code that
     * iterates them needs a null check first.
     */
    @SerializedName(value = "SingleUseUtensils", alternate = {"singleUseUtensils"})
    private List<String> singleUseUtensils;
    @SerializedName(value = "DisabledToppings", alternate = {"disabledToppings"})
    private List<String> disabledToppings;
    /**
     * Holds plain strings only; nothing in this class links them to CookingInstruction objects.
     */
    @SerializedName(value = "SendDefaultCookingInstructions", alternate = {"sendDefaultCookingInstructions"})
    private List<String> sendDefaultCookingInstructions;
    /**
     * Each element is read by whatever Gson handling StringOrArray has, and the field stays null
     * when the key is absent. Java-serializing a Tags that holds this array requires StringOrArray
     * to be Serializable.
     */
    @SerializedName(value = "HideOption", alternate = {"hideOption"})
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
    /**
     * Returns the stored array itself, so writing into its elements changes this Tags.
     */
    public StringOrArray[] getHideOption() { return hideOption; }
    public void setHideOption(StringOrArray[] hideOption) { this.hideOption = hideOption; }
}
