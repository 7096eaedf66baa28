/*
 * Holds the application's configuration settings as a flat set of fields that Gson fills from a
 * JSON object, each paired with a getter and setter that read or write it directly. Most fields
 * are read from the JSON key equal to the field name under Gson's default naming, and
 * @SerializedName pins the key where it is given. A key absent from the payload leaves its field
 * at the Java default: false for boolean flags, 0 for int settings, null for strings, lists, maps
 * and nested objects. The one exception is the save-credit-card flag, which is held boxed so that
 * a missing value can be told apart. Nothing is copied or validated, so whatever the payload or a
 * setter supplies is what callers see.
 */
package com.bralenor.android.sdk.core.models;

import com.bralenor.android.sdk.core.models.coupon.CouponExtraCharge;
import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.StJudeFeature;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Object containing all the application configuration settings.
 */
public class ApplicationConfiguration {

    /**
     * The map's keys are taken from the property names of the nested JSON object. If the key is
     * absent, the map stays null, not empty, so callers must null-check it before any lookup.
     */
    @SerializedName("antiAggravatorsAccelerant")
    private Map<String, AaaConfig> aaaConfig;
    private String adaPolicyUrl;
    /**
     * A boolean flag whose key is missing stays false after parsing, so an omitted flag reads the
     * same as an explicit false.
     */
    private boolean addCCFromProfileEnabled;
    private boolean anonymousCashOrderRecaptchaEnabled;
    private boolean autoTrackingEnabled;
    private boolean breadBowlWarningEnabled;
    /**
     * The annotation repeats the field name. This fixes the JSON key, so renaming the field or
     * setting a Gson naming policy does not change which key is read.
     */
    @SerializedName("buildYourOwnPizzaVariantCodes")
    private List<String> buildYourOwnPizzaVariantCodes;
    @SerializedName("caCheeseAndSauceToppingTags")
    private List<String> caCheeseAndSauceToppingTags;
    /**
     * The field name itself starts with "is", so under default naming the JSON key also carries
     * that prefix. The accessor pair below drops the prefix, and the setter assigns to the field
     * without this.
     */
    private boolean isCaCrustUpsellEnabled;
    /**
     * The JSON key is singular while the field and its accessors are plural. The list holds
     * whatever string array the payload carries, or null if the key is absent.
     */
    @SerializedName("caFeaturedCoupon")
    private List<String> caFeaturedCoupons;
    @SerializedName("caNationalCoupons")
    private List<String> caNationalCoupons;
    private boolean cellOrderEnabled;
    private boolean cheeseUpsellEnabled;
    private List<String> cokeUpsellExcludedProducts;
    /**
     * The message map, its enable flag and its URL map are three separate fields. The accessors
     * for the flag and the URL drop the word "Message", so trace them by field name, not by getter
     * name.
     */
    @SerializedName("contactlessServiceMessage")
    private Map<String, String> contactlessServiceMessage;
    private boolean contactlessServiceMessageEnabled;
    private Map<String, String> contactlessServiceMessageUrl;
    private boolean cookingInstructionsEnabled;
    private boolean countEnabled;
    /**
     * The value is read from the generic "additional" key, not a key named after the type.
     * Changing that string stops the nested object from being parsed, and the field stays null.
     */
    @SerializedName("additional")
    private CouponExtraCharge couponExtraCharge;
    private List<String> couponsCategoryOrder;
    @SerializedName("couponsWithHiddenCheeseUpsell")
    private List<String> couponsWithHiddenCheeseUpsell;
    @SerializedName("couponsWithVisibleCrustSize")
    private List<String> couponsWithVisibleCrustSize;
    private String createEasyOrderUrl;
    private Map<String, String> deliveryInsuranceCTA;
    /**
     * This is a plain int with no unit given here. An absent key leaves it at 0.
     */
    private int deliveryInsuranceDispatchTime;
    private Map<String, String> deliveryInsuranceMessage;
    private String deliveryInsuranceShowStatus;
    private String deliveryInsuranceTermsUrl;
    private String deliveryInsuranceUrl;
    private Map<String, String> featuredCouponBannerAsset;
    /**
     * Like the regional list above, this is fed by a singular JSON key. It is null when the
     * payload omits it.
     */
    @SerializedName("featuredCoupon")
    private List<String> featuredCoupons;
    private boolean futureOrderingEnabled;
    private boolean giftCardsAvailable;
    /**
     * The choices are held as strings while the default below is an int. Matching the default
     * against this list needs a conversion, for example the int 15 against the string "15".
     */
    private List<String> gpsOptInMinutes;
    private int gpsOptInMinutesDefault;
    @SerializedName("hideDynamicPriceCouponCodes")
    private List<String> hideDynamicPriceCouponCodes;
    private boolean hotspotEnabled;
    /**
     * Absent from the payload, this reads as 0, so a caller cannot tell a real 0 from a missing
     * value.
     */
    private int imageCacheVersion;
    private int inactiveTimeLimit;
    private int layoutPadding;
    private String legalUrl;
    private boolean loadLoyaltyForSavedCCEnabled;
    private boolean loyaltyAvailable;
    private boolean loyaltyEnabled;
    private boolean loyaltyInlineUpsellEnabled;
    private boolean loyaltyPoeProfileEnabled;
    private String loyaltyRefreshFaqUrl;
    private String loyaltyRefreshTCUrl;
    private String loyaltyTCUrl;
    private List<String> menuCategoryOrder;
    private List<String> nationalCoupons;
    private boolean nutritionServiceEnabled;
    private boolean orderingEnabled;
    private boolean paymentsErrorCheckEnabled;
    @SerializedName("pbbPromoCode")
    private List<String> pbbPromoCode;
    private String privacyPolicyUrl;
    private Map<String, String> pscUpChargeMessage;
    private boolean reCaptchaGiftCardEnabled;
    /**
     * An absent key leaves this at 0. Code that hands it on as a timeout receives 0 unless it
     * checks first.
     */
    private int readTimeOut;
    /**
     * This field is boxed, unlike the other flags, so a missing key leaves it null instead of
     * false. The getter below folds null into false.
     */
    private Boolean saveCreditCardEnabled;
    private int sodiumWarningPizzaToppingCount;
    /**
     * The value is read from the "stJude" key. If that object is missing, the getter returns null,
     * not an empty feature.
     */
    @SerializedName("stJude")
    private StJudeFeature stJudeFeature;
    private int storeUpsellLimit;
    /**
     * The annotations on this field and the two URL fields below repeat their field names, pinning
     * the keys against renames.
     */
    @SerializedName("sweepstakes")
    private Sweepstakes sweepstakes;
    @SerializedName("sweepstakesCodeUrl")
    private String sweepstakesCodeUrl;
    @SerializedName("sweepstakesEntryUrl")
    private String sweepstakesEntryUrl;

    /** Whether the tracker offers the dinner bell (group order notice). */
    private boolean dinnerBellFeatureEnabled;

    /** The loyalty campaign the band-jumper screen shows. */
    private String loyaltyCampaignName;
    private boolean targetedPromotionEnabled;
    private String termsUrl;
    private List<String> timeSensitiveNationalCoupon;
    /**
     * All three timer-based banner lists share one element type. Their accessors further down use
     * names that differ from both the field and the JSON key, so follow the field name when
     * tracing them.
     */
    @SerializedName("timerBasedLocalInformationalNoCouponBanner")
    private List<TimerBasedNationalBannerItem> timerBasedLocalInformationalNoCouponBanner;
    @SerializedName("timerBasedNationalBanner")
    private List<TimerBasedNationalBannerItem> timerBasedNationalBanner;
    @SerializedName("timerBasedNationalInformationalNoCouponBanner")
    private List<TimerBasedNationalBannerItem> timerBasedNationalInformationalNoCouponBanner;
    private boolean tipsAtCheckoutEnabled;
    private String trackerTheme;
    /**
     * The value is read from the bare "message" key. The two upgrade flags that follow are
     * independent booleans, and nothing here keeps them consistent with each other or with this
     * map.
     */
    @SerializedName("message")
    private Map<String, String> upgradeMessage;
    /**
     * Both flags are stored as given. For example, required true with recommended false is a state
     * this class accepts.
     */
    private boolean upgradeRecommended;
    private boolean upgradeRequired;

    /**
     * Getters return the stored reference and setters store the argument unchanged. A list or map
     * returned by any getter is the live object, so changes to it are visible through this
     * configuration.
     */
    public String getAdaPolicyUrl() {
        return adaPolicyUrl;
    }

    public void setAdaPolicyUrl(String adaPolicyUrl) {
        this.adaPolicyUrl = adaPolicyUrl;
    }

    public boolean isAddCCFromProfileEnabled() {
        return addCCFromProfileEnabled;
    }

    public void setAddCCFromProfileEnabled(boolean addCCFromProfileEnabled) {
        this.addCCFromProfileEnabled = addCCFromProfileEnabled;
    }

    public boolean isAnonymousCashOrderRecaptchaEnabled() {
        return anonymousCashOrderRecaptchaEnabled;
    }

    public void setAnonymousCashOrderRecaptchaEnabled(boolean anonymousCashOrderRecaptchaEnabled) {
        this.anonymousCashOrderRecaptchaEnabled = anonymousCashOrderRecaptchaEnabled;
    }

    public boolean isAutoTrackingEnabled() {
        return autoTrackingEnabled;
    }

    public void setAutoTrackingEnabled(boolean autoTrackingEnabled) {
        this.autoTrackingEnabled = autoTrackingEnabled;
    }

    /**
     * This returns null, not an empty map, when the payload had no entry under the annotated key.
     */
    public Map<String, AaaConfig> getAaaConfig() {
        return aaaConfig;
    }

    public void setAaaConfig(Map<String, AaaConfig> aaaConfig) {
        this.aaaConfig = aaaConfig;
    }

    public boolean isBreadBowlWarningEnabled() {
        return breadBowlWarningEnabled;
    }

    public void setBreadBowlWarningEnabled(boolean breadBowlWarningEnabled) {
        this.breadBowlWarningEnabled = breadBowlWarningEnabled;
    }

    /**
     * Get a list of category variant codes for the applicable Build your Own Pizza products (if
     * multiple categories)
     *
     * @return A list of category variant codes
     */
    public List<String> getBuildYourOwnPizzaVariantCodes() {
        // This returns the parsed list as stored, or null when the key is absent.
        return buildYourOwnPizzaVariantCodes;
    }

    public void setBuildYourOwnPizzaVariantCodes(List<String> buildYourOwnPizzaVariantCodes) {
        this.buildYourOwnPizzaVariantCodes = buildYourOwnPizzaVariantCodes;
    }

    public List<String> getCaCheeseAndSauceToppingTags() {
        return caCheeseAndSauceToppingTags;
    }

    public void setCaCheeseAndSauceToppingTags(List<String> caCheeseAndSauceToppingTags) {
        this.caCheeseAndSauceToppingTags = caCheeseAndSauceToppingTags;
    }

    /**
     * The accessor name uses a single "is" even though the field name already begins with one.
     */
    public boolean isCaCrustUpsellEnabled() {
        return isCaCrustUpsellEnabled;
    }

    public void setCaCrustUpsellEnabled(boolean caCrustUpsellEnabled) {
        // The parameter name differs from the field name, which is why the assignment needs no
        // this qualifier.
        isCaCrustUpsellEnabled = caCrustUpsellEnabled;
    }

    public List<String> getCaFeaturedCoupons() {
        return caFeaturedCoupons;
    }

    public void setCaFeaturedCoupons(List<String> caFeaturedCoupons) {
        this.caFeaturedCoupons = caFeaturedCoupons;
    }

    public List<String> getCaNationalCoupons() {
        return caNationalCoupons;
    }

    public void setCaNationalCoupons(List<String> caNationalCoupons) {
        this.caNationalCoupons = caNationalCoupons;
    }

    public boolean isCellOrderEnabled() {
        return cellOrderEnabled;
    }

    public void setCellOrderEnabled(boolean cellOrderEnabled) {
        this.cellOrderEnabled = cellOrderEnabled;
    }

    public boolean isCheeseUpsellEnabled() {
        return cheeseUpsellEnabled;
    }

    public void setCheeseUpsellEnabled(boolean cheeseUpsellEnabled) {
        this.cheeseUpsellEnabled = cheeseUpsellEnabled;
    }

    public List<String> getCokeUpsellExcludedProducts() {
        return cokeUpsellExcludedProducts;
    }

    public void setCokeUpsellExcludedProducts(List<String> cokeUpsellExcludedProducts) {
        this.cokeUpsellExcludedProducts = cokeUpsellExcludedProducts;
    }

    /**
     * This reads the field contactlessServiceMessageEnabled. The accessor name omits "Message".
     */
    public boolean isContactlessServiceEnabled() {
        return contactlessServiceMessageEnabled;
    }

    public void setContactlessServiceEnabled(boolean contactlessServiceMessageEnabled) {
        this.contactlessServiceMessageEnabled = contactlessServiceMessageEnabled;
    }

    public Map<String, String> getContactlessServiceMessage() {
        return contactlessServiceMessage;
    }

    public void setContactlessServiceMessage(Map<String, String> contactlessServiceMessage) {
        this.contactlessServiceMessage = contactlessServiceMessage;
    }

    /**
     * This returns the field contactlessServiceMessageUrl, keyed the same way as the message map.
     */
    public Map<String, String> getContactlessServiceUrl() {
        return contactlessServiceMessageUrl;
    }

    public void setContactlessServiceUrl(Map<String, String> contactlessServiceMessageUrl) {
        this.contactlessServiceMessageUrl = contactlessServiceMessageUrl;
    }

    public boolean isCookingInstructionsEnabled() {
        return cookingInstructionsEnabled;
    }

    public void setCookingInstructionsEnabled(boolean cookingInstructionsEnabled) {
        this.cookingInstructionsEnabled = cookingInstructionsEnabled;
    }

    public boolean isCountEnabled() {
        return countEnabled;
    }

    public void setCountEnabled(boolean countEnabled) {
        this.countEnabled = countEnabled;
    }

    /**
     * This returns null when the payload had no "additional" object.
     */
    public CouponExtraCharge getCouponExtraCharge() {
        return couponExtraCharge;
    }

    public void setCouponExtraCharge(CouponExtraCharge couponExtraCharge) {
        this.couponExtraCharge = couponExtraCharge;
    }

    public List<String> getCouponsCategoryOrder() {
        return couponsCategoryOrder;
    }

    public void setCouponsCategoryOrder(List<String> couponsCategoryOrder) {
        this.couponsCategoryOrder = couponsCategoryOrder;
    }

    public List<String> getCouponsWithHiddenCheeseUpsell() {
        return couponsWithHiddenCheeseUpsell;
    }

    public void setCouponsWithHiddenCheeseUpsell(List<String> couponsWithHiddenCheeseUpsell) {
        this.couponsWithHiddenCheeseUpsell = couponsWithHiddenCheeseUpsell;
    }

    public List<String> getCouponsWithVisibleCrustSize() {
        return couponsWithVisibleCrustSize;
    }

    public void setCouponsWithVisibleCrustSize(List<String> couponsWithVisibleCrustSize) {
        this.couponsWithVisibleCrustSize = couponsWithVisibleCrustSize;
    }

    public String getCreateEasyOrderUrl() {
        return createEasyOrderUrl;
    }

    public void setCreateEasyOrderUrl(String createEasyOrderUrl) {
        this.createEasyOrderUrl = createEasyOrderUrl;
    }

    public Map<String, String> getDeliveryInsuranceCTA() {
        return deliveryInsuranceCTA;
    }

    public void setDeliveryInsuranceCTA(Map<String, String> deliveryInsuranceCTA) {
        this.deliveryInsuranceCTA = deliveryInsuranceCTA;
    }

    /**
     * This returns 0 both when the value is absent and when it is explicitly zero.
     */
    public int getDeliveryInsuranceDispatchTime() {
        return deliveryInsuranceDispatchTime;
    }

    public void setDeliveryInsuranceDispatchTime(int deliveryInsuranceDispatchTime) {
        this.deliveryInsuranceDispatchTime = deliveryInsuranceDispatchTime;
    }

    public Map<String, String> getDeliveryInsuranceMessage() {
        return deliveryInsuranceMessage;
    }

    public void setDeliveryInsuranceMessage(Map<String, String> deliveryInsuranceMessage) {
        this.deliveryInsuranceMessage = deliveryInsuranceMessage;
    }

    public String getDeliveryInsuranceShowStatus() {
        return deliveryInsuranceShowStatus;
    }

    public void setDeliveryInsuranceShowStatus(String deliveryInsuranceShowStatus) {
        this.deliveryInsuranceShowStatus = deliveryInsuranceShowStatus;
    }

    public String getDeliveryInsuranceTermsUrl() {
        return deliveryInsuranceTermsUrl;
    }

    public void setDeliveryInsuranceTermsUrl(String deliveryInsuranceTermsUrl) {
        this.deliveryInsuranceTermsUrl = deliveryInsuranceTermsUrl;
    }

    public String getDeliveryInsuranceUrl() {
        return deliveryInsuranceUrl;
    }

    public void setDeliveryInsuranceUrl(String deliveryInsuranceUrl) {
        this.deliveryInsuranceUrl = deliveryInsuranceUrl;
    }

    public Map<String, String> getFeaturedCouponBannerAsset() {
        return featuredCouponBannerAsset;
    }

    public void setFeaturedCouponBannerAsset(Map<String, String> featuredCouponBannerAsset) {
        this.featuredCouponBannerAsset = featuredCouponBannerAsset;
    }

    public List<String> getFeaturedCoupons() {
        return featuredCoupons;
    }

    public void setFeaturedCoupons(List<String> featuredCoupons) {
        this.featuredCoupons = featuredCoupons;
    }

    public boolean isFutureOrderingEnabled() {
        return futureOrderingEnabled;
    }

    public void setFutureOrderingEnabled(boolean futureOrderingEnabled) {
        this.futureOrderingEnabled = futureOrderingEnabled;
    }

    public boolean isGiftCardsAvailable() {
        return giftCardsAvailable;
    }

    public void setGiftCardsAvailable(boolean giftCardsAvailable) {
        this.giftCardsAvailable = giftCardsAvailable;
    }

    public List<String> getGpsOptInMinutes() {
        return gpsOptInMinutes;
    }

    public void setGpsOptInMinutes(List<String> gpsOptInMinutes) {
        this.gpsOptInMinutes = gpsOptInMinutes;
    }

    /**
     * The value is an int while the option list is strings, as noted at the field.
     */
    public int getGpsOptInMinutesDefault() {
        return gpsOptInMinutesDefault;
    }

    public void setGpsOptInMinutesDefault(int gpsOptInMinutesDefault) {
        this.gpsOptInMinutesDefault = gpsOptInMinutesDefault;
    }

    public List<String> getHideDynamicPriceCouponCodes() {
        return hideDynamicPriceCouponCodes;
    }

    public void setHideDynamicPriceCouponCodes(List<String> hideDynamicPriceCouponCodes) {
        this.hideDynamicPriceCouponCodes = hideDynamicPriceCouponCodes;
    }

    public boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public void setHotspotEnabled(boolean hotspotEnabled) {
        this.hotspotEnabled = hotspotEnabled;
    }

    /**
     * An absent key makes this 0.
     */
    public int getImageCacheVersion() {
        return imageCacheVersion;
    }

    public void setImageCacheVersion(int imageCacheVersion) {
        this.imageCacheVersion = imageCacheVersion;
    }

    public int getInactiveTimeLimit() {
        return inactiveTimeLimit;
    }

    public void setInactiveTimeLimit(int inactiveTimeLimit) {
        this.inactiveTimeLimit = inactiveTimeLimit;
    }

    public int getLayoutPadding() {
        return layoutPadding;
    }

    public void setLayoutPadding(int layoutPadding) {
        this.layoutPadding = layoutPadding;
    }

    public String getLegalUrl() {
        return legalUrl;
    }

    public void setLegalUrl(String legalUrl) {
        this.legalUrl = legalUrl;
    }

    public boolean isLoadLoyaltyForSavedCCEnabled() {
        return loadLoyaltyForSavedCCEnabled;
    }

    public void setLoadLoyaltyForSavedCCEnabled(boolean loadLoyaltyForSavedCCEnabled) {
        this.loadLoyaltyForSavedCCEnabled = loadLoyaltyForSavedCCEnabled;
    }

    public boolean isLoyaltyAvailable() {
        return loyaltyAvailable;
    }

    public void setLoyaltyAvailable(boolean loyaltyAvailable) {
        this.loyaltyAvailable = loyaltyAvailable;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public void setLoyaltyEnabled(boolean loyaltyEnabled) {
        this.loyaltyEnabled = loyaltyEnabled;
    }

    public boolean isLoyaltyPoeProfileEnabled() {
        return loyaltyPoeProfileEnabled;
    }

    public void setLoyaltyPoeProfileEnabled(boolean loyaltyPoeProfileEnabled) {
        this.loyaltyPoeProfileEnabled = loyaltyPoeProfileEnabled;
    }

    public boolean isLoyaltyInlineUpsellEnabled() {
        return loyaltyInlineUpsellEnabled;
    }

    public void setLoyaltyInlineUpsellEnabled(boolean loyaltyInlineUpsellEnabled) {
        this.loyaltyInlineUpsellEnabled = loyaltyInlineUpsellEnabled;
    }

    public String getLoyaltyRefreshFaqUrl() {
        return loyaltyRefreshFaqUrl;
    }

    public void setLoyaltyRefreshFaqUrl(String loyaltyRefreshFaqUrl) {
        this.loyaltyRefreshFaqUrl = loyaltyRefreshFaqUrl;
    }

    public String getLoyaltyRefreshTCUrl() {
        return loyaltyRefreshTCUrl;
    }

    public void setLoyaltyRefreshTCUrl(String loyaltyRefreshTCUrl) {
        this.loyaltyRefreshTCUrl = loyaltyRefreshTCUrl;
    }

    public String getLoyaltyTCUrl() {
        return loyaltyTCUrl;
    }

    public void setLoyaltyTCUrl(String loyaltyTCUrl) {
        this.loyaltyTCUrl = loyaltyTCUrl;
    }

    public List<String> getMenuCategoryOrder() {
        return menuCategoryOrder;
    }

    public void setMenuCategoryOrder(List<String> menuCategoryOrder) {
        this.menuCategoryOrder = menuCategoryOrder;
    }

    public List<String> getNationalCoupons() {
        return nationalCoupons;
    }

    public void setNationalCoupons(List<String> nationalCoupons) {
        this.nationalCoupons = nationalCoupons;
    }

    public boolean isNutritionServiceEnabled() {
        return nutritionServiceEnabled;
    }

    public void setNutritionServiceEnabled(boolean nutritionServiceEnabled) {
        this.nutritionServiceEnabled = nutritionServiceEnabled;
    }

    public boolean isOrderingEnabled() {
        return orderingEnabled;
    }

    public void setOrderingEnabled(boolean orderingEnabled) {
        this.orderingEnabled = orderingEnabled;
    }

    public boolean isPaymentsErrorCheckEnabled() {
        return paymentsErrorCheckEnabled;
    }

    public void setPaymentsErrorCheckEnabled(boolean paymentsErrorCheckEnabled) {
        this.paymentsErrorCheckEnabled = paymentsErrorCheckEnabled;
    }

    public List<String> getPbbPromoCode() {
        return pbbPromoCode;
    }

    public void setPbbPromoCode(List<String> pbbPromoCode) {
        this.pbbPromoCode = pbbPromoCode;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public Map<String, String> getPscUpChargeMessage() {
        return pscUpChargeMessage;
    }

    public void setPscUpChargeMessage(Map<String, String> pscUpChargeMessage) {
        this.pscUpChargeMessage = pscUpChargeMessage;
    }

    public boolean isReCaptchaGiftCardEnabled() {
        return reCaptchaGiftCardEnabled;
    }

    public void setReCaptchaGiftCardEnabled(boolean reCaptchaGiftCardEnabled) {
        this.reCaptchaGiftCardEnabled = reCaptchaGiftCardEnabled;
    }

    /**
     * This returns 0 when the payload omits the key.
     */
    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    /**
     * The getter uses the get prefix rather than is. The && short-circuits, so unboxing runs only
     * on a non-null value: null gives false, TRUE gives true, FALSE gives false, and a
     * NullPointerException is never thrown here.
     */
    public boolean getSaveCreditCardEnabled() {
        // A missing value in the configuration counts as disabled
        return saveCreditCardEnabled != null && saveCreditCardEnabled;
    }

    /**
     * The primitive argument is autoboxed. Once this setter runs, the field can never return to
     * null, so the missing state exists only for values set by parsing.
     */
    public void setSaveCreditCardEnabled(boolean saveCreditCardEnabled) {
        this.saveCreditCardEnabled = saveCreditCardEnabled;
    }

    public int getSodiumWarningPizzaToppingCount() {
        return sodiumWarningPizzaToppingCount;
    }

    public void setSodiumWarningPizzaToppingCount(int sodiumWarningPizzaToppingCount) {
        this.sodiumWarningPizzaToppingCount = sodiumWarningPizzaToppingCount;
    }

    public StJudeFeature getStJudeFeature() {
        return stJudeFeature;
    }

    public void setStJudeFeature(StJudeFeature stJudeFeature) {
        this.stJudeFeature = stJudeFeature;
    }

    public int getStoreUpsellLimit() {
        return storeUpsellLimit;
    }

    public void setStoreUpsellLimit(int storeUpsellLimit) {
        this.storeUpsellLimit = storeUpsellLimit;
    }

    /**
     * This returns null when the payload has no "sweepstakes" object.
     */
    public Sweepstakes getSweepstakes() {
        return sweepstakes;
    }

    public void setSweepstakes(Sweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    public String getSweepstakesCodeUrl() {
        return sweepstakesCodeUrl;
    }

    public void setSweepstakesCodeUrl(String sweepstakesCodeUrl) {
        this.sweepstakesCodeUrl = sweepstakesCodeUrl;
    }

    public String getSweepstakesEntryUrl() {
        return sweepstakesEntryUrl;
    }

    public void setSweepstakesEntryUrl(String sweepstakesEntryUrl) {
        this.sweepstakesEntryUrl = sweepstakesEntryUrl;
    }

    public boolean isTargetedPromotionEnabled() {
        return targetedPromotionEnabled;
    }

    public void setTargetedPromotionEnabled(boolean targetedPromotionEnabled) {
        this.targetedPromotionEnabled = targetedPromotionEnabled;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public List<String> getTimeSensitiveNationalCoupon() {
        return timeSensitiveNationalCoupon;
    }

    public void setTimeSensitiveNationalCoupon(List<String> timeSensitiveNationalCoupon) {
        this.timeSensitiveNationalCoupon = timeSensitiveNationalCoupon;
    }

    /**
     * This returns the field with "NoCoupon" in its name, even though the accessor name omits it.
     */
    public List<TimerBasedNationalBannerItem> getTimerBasedLocalInformationalCouponBanners() {
        return timerBasedLocalInformationalNoCouponBanner;
    }

    public void setTimerBasedLocalInformationalCouponBanners(
            List<TimerBasedNationalBannerItem> timerBasedLocalInformationalNoCouponBanner) {
        this.timerBasedLocalInformationalNoCouponBanner = timerBasedLocalInformationalNoCouponBanner;
    }

    /**
     * This returns timerBasedNationalBanner. The accessor speaks of coupons while the field and
     * JSON key speak of a banner.
     */
    public List<TimerBasedNationalBannerItem> getTimerBasedNationalCoupons() {
        return timerBasedNationalBanner;
    }

    public void setTimerBasedNationalCoupons(
            List<TimerBasedNationalBannerItem> timerBasedNationalBanner) {
        this.timerBasedNationalBanner = timerBasedNationalBanner;
    }

    /**
     * This returns the national list with "NoCoupon" in its field name. The setter below writes
     * the same field.
     */
    public List<TimerBasedNationalBannerItem> getTimerBasedNationalInformationalCouponBanners() {
        return timerBasedNationalInformationalNoCouponBanner;
    }

    public void setTimerBasedNationalInformationalCouponBanners(
            List<TimerBasedNationalBannerItem> timerBasedNationalInformationalNoCouponBanner) {
        this.timerBasedNationalInformationalNoCouponBanner =
                timerBasedNationalInformationalNoCouponBanner;
    }

    public boolean isTipsAtCheckoutEnabled() {
        return tipsAtCheckoutEnabled;
    }

    public void setTipsAtCheckoutEnabled(boolean tipsAtCheckoutEnabled) {
        this.tipsAtCheckoutEnabled = tipsAtCheckoutEnabled;
    }

    public String getTrackerTheme() {
        return trackerTheme;
    }

    public void setTrackerTheme(String trackerTheme) {
        this.trackerTheme = trackerTheme;
    }

    /**
     * This returns the map read from the "message" key, or null if it is absent.
     */
    public Map<String, String> getUpgradeMessage() {
        return upgradeMessage;
    }

    public void setUpgradeMessage(Map<String, String> upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public boolean isUpgradeRecommended() {
        return upgradeRecommended;
    }

    public void setUpgradeRecommended(boolean upgradeRecommended) {
        this.upgradeRecommended = upgradeRecommended;
    }

    /**
     * This reads false when the key is missing, whatever upgradeRecommended holds.
     */
    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    /**
     * This is false when the payload omits the flag.
     */
    public boolean isDinnerBellFeatureEnabled() {
        return dinnerBellFeatureEnabled;
    }

    public void setDinnerBellFeatureEnabled(boolean dinnerBellFeatureEnabled) {
        this.dinnerBellFeatureEnabled = dinnerBellFeatureEnabled;
    }

    /**
     * This returns null when the payload has no campaign name.
     */
    public String getLoyaltyCampaignName() {
        return loyaltyCampaignName;
    }

    public void setLoyaltyCampaignName(String loyaltyCampaignName) {
        this.loyaltyCampaignName = loyaltyCampaignName;
    }
}
