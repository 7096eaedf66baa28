/*
 * Holds the mutable state of one ordering session on top of Session: the product and variants
 * being built or edited, coupon-wizard progress, the chosen payment and Braintree nonces, loyalty
 * and upsell flags, and check-in editing lists. Screens share data by storing a value with a
 * setter and reading it later with the matching getter, so the order of those calls decides what a
 * reader sees. Nothing here checks values or links them together. Several list, map and object
 * getters create an empty value on first read and return the same live instance afterwards, so
 * callers change it in place. The application configuration is static and is shared by every
 * instance.
 */
package com.bralenor;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ;
import com.bralenor.android.sdk.data.retrofitdata.ResponseData;
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct;
import com.bralenor.cctoken.BraintreePaymentType;
import com.bralenor.cctoken.dto.BraintreeSessionData;
import com.bralenor.config.LDVariation;
import com.bralenor.digitalwallet.model.session.DigitalWalletSession;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.Vehicle;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.model.UpsellStatus;
import com.bralenor.storecheckin.duc.geofence.AutoCheckInGeofenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import com.afterpay.android.model.CheckoutV3Configuration;

/**
 * Apart from the static configuration and the four final AtomicBoolean flags, all state is a
 * private instance field reached only through the accessors below, so Session and outside code
 * cannot touch these fields directly.
 */
public class MobileAppSession extends Session {

    /**
     * Static, so one value is shared by every MobileAppSession in the process: a session object
     * created later still sees a configuration set through an earlier one, and setting it through
     * any instance replaces it for all.
     */
    private static ApplicationConfiguration sConfiguration;

    private AutoCheckInGeofenceInfo autoCheckInGeofenceInfo;

    /**
     * Reads the static field, so the result is the same whichever instance is asked, and it is
     * null until some instance has called the setter.
     */
    public ApplicationConfiguration getApplicationConfiguration() {
        return sConfiguration;
    }

    /**
     * Writes through the class name because the field is static; passing null clears the
     * configuration for every instance at once.
     */
    public void setApplicationConfiguration(ApplicationConfiguration configuration) {
        MobileAppSession.sConfiguration = configuration;
    }

    /**
     * Since the user can change her mind she can replace an entire Product. In this case we need to
     * keep both the old Product and the new one.
     */
    private Product pendingProduct;

    /** All the Product variants */
    private List<Variant> variants;

    /**
     * Represents a Product that is shown as a Variant to the user instead. This can be applied to a
     * coupon Product or any other Product that is represented differently (e.g. choices of wings
     * are shown instead as select sizes). We keep the original Variant here while we are in the
     * process of manipulating the {@link #variants} list
     */
    private List<Variant> couponGroupVariants;

    /**
     * The current product. It could be either a new product or an edited or restored one.
     */
    private Product product;

    /** A category representing the main product. e.g. pizza for CouponWizard */
    private Category couponMainCategory;
    /**
     * A plain int, so it reads 0 until set, and a reader cannot tell an unset id from a stored 0.
     */
    private int productLineId;
    /**
     * Kept apart from orderProduct and productBeingAdded; each of the three setters writes only
     * its own field, so callers must keep them consistent themselves.
     */
    private OrderProduct productLineInEdit;
    /**
     * The size and flavor codes are independent strings, null until set, and nothing here checks
     * them against product or variants.
     */
    private String sizeCode;
    private String flavorCode;
    private OrderProduct orderProduct;

    private Vehicle vehicle;

    /**
     * Created lazily by getProductCouponMatches and has no setter, so the returned list is the
     * only way to fill or clear it.
     */
    private List<ProductCouponMatch> productCouponMatches;

    private OrderProduct productBeingAdded;

    /** coupon history fields */
    private OrderCoupon couponLine;

    /**
     * Stored by reference as given, so later changes the caller makes to the map show through
     * here; null until set.
     */
    private Map<String, CustomerDetail> customerDetailMap;

    private boolean locatorByPassDialogShown;

    /**
     * Has no setter; getNinaPartialProducts creates it on first read and callers change it through
     * that list.
     */
    private List<NinaPartialProduct> ninaPartialProducts;

    /**
     * No setter: created empty on the first getHistoricalOrderProductRemovedAlertList call and
     * changed only through the list it returns.
     */
    private List<String> historicalOrderProductRemovedAlertList;

    private CheckoutV3Configuration checkoutV3Configuration;

    /**
     * Returns the stored map itself, or null if the setter has not run; the field is declared
     * below its accessors.
     */
    public Map<String, String[]> getAmbiguousConfirm() {
        return ambiguousConfirm;
    }

    public void setAmbiguousConfirm(Map<String, String[]> ambiguousConfirm) {
        this.ambiguousConfirm = ambiguousConfirm;
    }

    /**
     * Maps each String key to an array of strings; the setter stores the map by reference, with no
     * copy.
     */
    private Map<String, String[]> ambiguousConfirm;

    /**
     * Holds one Payment of any subtype; setting it leaves anonymousPayment, the Braintree nonces
     * and the selected Braintree type untouched.
     */
    public Payment getSelectedPayment() {
        return selectedPayment;
    }

    public void setSelectedPayment(Payment selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    private Payment selectedPayment;

    public ResponseData getCcTokenResponseData() {
        return ccTokenResponseData;
    }

    public void setCcTokenResponseData(ResponseData ccTokenResponseData) {
        this.ccTokenResponseData = ccTokenResponseData;
    }

    /**
     * Stored by reference as given and null until setCcTokenResponseData is called.
     */
    private ResponseData ccTokenResponseData;

    /**
     * Unlike the lazily created lists, this one stays null until setUpsellCodeList is called, so
     * readers of getUpsellCodeList must handle null.
     */
    private List<String> mUpsellCodes;
    /**
     * Reachable only through getTargetTokenList, which creates it lazily; there is no setter.
     */
    private List<LDVariation> lDVariations;

    private TargetedPromotion targetedPromotion;
    /**
     * Created on the first getUpsellStatus call and kept for the life of this object, since there
     * is no setter.
     */
    private UpsellStatus mUpsellStatus;

    /**
     * No setter: getPbbUpsellCouponsShownList creates it empty on first read, and callers record
     * entries by adding to that list.
     */
    private List<String> pbbUpsellCouponsShownList;

    private DigitalWalletSession digitalWalletSession;

    private boolean hasShownEmergencyPizzaUpsell;

    private boolean hasShownPbbUpsell;

    private String homeBannerCoupon;

    private String loyaltyCoupon;

    /**
     * Final and starting false; the getter hands out this same object, so callers read and change
     * it with get, set or compareAndSet rather than replacing it.
     */
    private final AtomicBoolean loyaltyCouponAdded = new AtomicBoolean();

    /**
     * Same pattern as loyaltyCouponAdded: one final AtomicBoolean, false at start, changed only
     * through the object its getter returns.
     */
    private final AtomicBoolean newLoyaltyMemberSingleUse = new AtomicBoolean();

    /**
     * Another final AtomicBoolean, false at start; getNewLoyaltyMember returns the object itself.
     */
    private final AtomicBoolean newLoyaltyMember = new AtomicBoolean();

    /**
     * Another final AtomicBoolean, false at start, returned as an object by
     * getNewLoyaltyMemberTracker.
     */
    private final AtomicBoolean newLoyaltyMemberTracker = new AtomicBoolean();

    private List<LoyaltyFAQ> loyaltyFaqs;

    /**
     * Created empty on first read; the setter accepts null, and the next read then creates a fresh
     * empty list.
     */
    private List<CookingInstruction> currentInstructionList;

    private boolean isCouponRemoved;

    /**
     * Despite the capitalised name this is an ordinary instance field; its getter and setter read
     * and write it like the others.
     */
    private BraintreeSessionData BraintreeClientTokenStoreIdData;

    private String braintreeDeviceData;

    /**
     * Reads the field declared just below the setter; false until set.
     */
    public boolean isApp50EligibleProfiledUser() {
        return isApp50EligibleProfiledUser;
    }

    public void setApp50EligibleProfiledUser(boolean app50EligibleProfiledUser) {
        isApp50EligibleProfiledUser = app50EligibleProfiledUser;
    }

    private boolean isApp50EligibleProfiledUser;

    /**
     * Held separately from venmoAccountNonce and currentSelectedBraintreePayment; setting one does
     * not clear the others or change the selected type.
     */
    private PayPalAccountNonce payPalAccountNonce;

    private VenmoAccountNonce venmoAccountNonce;

    private BraintreePaymentType currentSelectedBraintreePayment;

    private Coupon currentCouponInWizard;

    private List<CouponWizardLineHolder> couponWizardLineHolders;

    /**
     * A String, null until set; nothing here checks it against sizeCode or the variants.
     */
    private String pizzaDefaultSize;

    private boolean fromCouponWizard;

    /**
     * Set to false explicitly, the same value a boolean field gets by default.
     */
    private boolean fromPartialWizard = false;

    private boolean hasFlavors;

    private boolean hasSizes;

    // If the SMS Campaign coupon handled
    private boolean isSmsCampaignCouponHandled;

    // Twists Upsell
    private boolean isTwistsUpsellAccepted;

    // checkin editing mode
    private boolean editMode;

    /**
     * Independent of editMode: neither setter clears the other, so both can be true at once.
     */
    private boolean restoreMode;

    /**
     * Kept as a String, so no price parsing, rounding or currency handling happens here.
     */
    private String feastUpsellProductPrice;

    private boolean isOrderTypeHandled;

    private boolean dcdAutoCheckInOptedIn;

    private boolean isCokeUpsellReorder;

    private boolean isPpdLateAlertShown;

    /**
     * Two-level map from String to String to Integer; getCokeUpsellQtyMap creates it as an empty
     * HashMap on first read, and setCokeUpsellQtyMap stores any map given, including null, after
     * which the next read creates a new empty one.
     */
    private Map<String, Map<String, Integer>> cokeUpsellQtyMap;

    private boolean showExtraToppingMsg;

    private boolean isSignLaterLoyaltyAccountCreation;
    private boolean rateAppDialogShown;

    private boolean panWarning ;

    /**
     * Read and written by isSwitchAnotherPaymentExpanded and setSwitchAnotherPaymentExpanded
     * despite the different name.
     */
    private boolean isSwitchAnotherPaymentShown ;

    /** Anonymous user ordering editable CreditCardPayment */
    private CreditCardPayment anonymousPayment;

    /** Anonymous user ordering removed pre-populated temp CreditCardPayment */
    private boolean anonymousPaymentRemoved;

    /** Anonymous user ordering home view dismiss action */
    private boolean isAnonymousHomeViewDismissed;

    /**
     * Uses a get prefix for a boolean, unlike most accessors here; false until set.
     */
    public boolean getSignLaterLoyaltyAccountCreation() {
        return isSignLaterLoyaltyAccountCreation;
    }

    public void setSignLaterLoyaltyAccountCreation(boolean signLaterLoyaltyAccountCreation) {
        isSignLaterLoyaltyAccountCreation = signLaterLoyaltyAccountCreation;
    }

    public boolean isRateAppDialogShown() {
        return rateAppDialogShown;
    }

    public void setRateAppDialogShown(boolean rateAppDialogShown) {
        this.rateAppDialogShown = rateAppDialogShown;
    }

    // This is used for check-in editing
    private List<OrderProduct> removedProductLineList;

    // This is used for check-in editing
    private List<OrderCoupon> removedCouponLineList;

    // This is used for check-in editing
    private boolean createdFromMenu;

    private boolean isCreatedFromUpsellBar;

    private boolean cokeUpsellDialogShown;

    private boolean contactlessDeliveryCheck;

    /**
     * Accepts null; the next getCouponLine call then builds a new empty OrderCoupon in its place.
     */
    public void setCouponLine(final OrderCoupon couponLine) {
        this.couponLine = couponLine;
    }

    /**
     * Lazily builds a default OrderCoupon so callers can fill it without a null check; the same
     * object is returned until setCouponLine replaces it.
     */
    public OrderCoupon getCouponLine() {
        if(couponLine == null) {
            couponLine = new OrderCoupon();
        }
        return couponLine;
    }

    public Map<String, CustomerDetail> getCustomerDetailMap() {
        return customerDetailMap;
    }

    public void setCustomerDetailMap(final Map<String, CustomerDetail> customerDetailMap) {
        this.customerDetailMap = customerDetailMap;
    }

    public Category getCouponMainCategory() {
        return couponMainCategory;
    }

    public void setCouponMainCategory(final Category couponMainCategory) {
        this.couponMainCategory = couponMainCategory;
    }

    public OrderProduct getProductBeingAdded() {
        return productBeingAdded;
    }

    public void setProductBeingAdded(final OrderProduct productBeingAdded) {
        this.productBeingAdded = productBeingAdded;
    }

    public OrderProduct getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(final OrderProduct orderProduct) {
        this.orderProduct = orderProduct;
    }

    /**
     * Returns the live list, so adding to or clearing it changes session state directly; the first
     * call creates it empty.
     */
    public List<ProductCouponMatch> getProductCouponMatches() {
        if (this.productCouponMatches == null) {
            this.productCouponMatches = new ArrayList<>();
        }
        return productCouponMatches;
    }

    public void setVehicle(final Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(final String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public String getFlavorCode() {
        return flavorCode;
    }

    public void setFlavorCode(final String flavorCode) {
        this.flavorCode = flavorCode;
    }

    public int getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(final int productLineId) {
        this.productLineId = productLineId;
    }

    public OrderProduct getProductLineInEdit() {
        return productLineInEdit;
    }

    public void setProductLineInEdit(final OrderProduct productLineInEdit) {
        this.productLineInEdit = productLineInEdit;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public List<Variant> getCouponGroupVariants() {
        return couponGroupVariants;
    }

    public void setCouponGroupVariants(final List<Variant> couponGroupVariants) {
        this.couponGroupVariants = couponGroupVariants;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setVariants(final List<Variant> variants) {
        this.variants = variants;
    }

    public Product getPendingProduct() {
        return pendingProduct;
    }

    public void setPendingProduct(final Product pendingProduct) {
        this.pendingProduct = pendingProduct;
    }

    /**
     * Uses a get prefix for a boolean; false until setDcdAutoCheckInOptedIn is called.
     */
    public boolean getDcdAutoCheckInOptedIn() {
        return dcdAutoCheckInOptedIn;
    }

    /**
     * The parameter is named checkedIn, but it sets the opt-in flag read by
     * getDcdAutoCheckInOptedIn.
     */
    public void setDcdAutoCheckInOptedIn(final boolean checkedIn) {
        this.dcdAutoCheckInOptedIn = checkedIn;
    }

    public void setAutoCheckInGeofenceInfo(final AutoCheckInGeofenceInfo autoCheckInGeofenceInfo) {
        this.autoCheckInGeofenceInfo = autoCheckInGeofenceInfo;
    }

    public AutoCheckInGeofenceInfo getAutoCheckInGeofenceInfo() {
        return autoCheckInGeofenceInfo;
    }

    public boolean isLocatorByPassDialogShown() {
        return locatorByPassDialogShown;
    }

    public void setLocatorByPassDialogShown(final boolean locatorByPassDialogShown) {
        this.locatorByPassDialogShown = locatorByPassDialogShown;
    }

    public boolean isCokeUpsellReorder() {
        return isCokeUpsellReorder;
    }

    public void setCokeUpsellReorder(final boolean cokeUpsellReorder) {
        this.isCokeUpsellReorder = cokeUpsellReorder;
    }

    public List<NinaPartialProduct> getNinaPartialProducts() {
        // The assignment inside the conditional stores a new list on the first call, so the first
        // call and every later one return the same list.
        return ninaPartialProducts == null ? ninaPartialProducts = new ArrayList<>() : ninaPartialProducts;
    }

    /**
     * @return Braintree Paypal account nonce
     */
    public PayPalAccountNonce getPayPalAccountNonce() {
        return payPalAccountNonce;
    }

    /** @param accountNonce Braintree Paypal account nonce */
    public void setPayPalAccountNonce(final PayPalAccountNonce accountNonce) {
        this.payPalAccountNonce = accountNonce;
    }

    /**
     * @return Braintree Venmo account nonce
     */
    public VenmoAccountNonce getVenmoAccountNonce() {
        return venmoAccountNonce;
    }

    /** @param accountNonce Braintree Venmo account nonce */
    public void setVenmoAccountNonce(final VenmoAccountNonce accountNonce) {
        this.venmoAccountNonce = accountNonce;
    }

    /**
     * @return Current selected Braintree payment type
     */
    public BraintreePaymentType getCurrentSelectedBraintreePayment() {
        return currentSelectedBraintreePayment;
    }

    /** @param current Selected Braintree payment type */
    public void setSelectedBraintreePayment(final BraintreePaymentType current) {
        // The setter name lacks "Current", but it writes the field that
        // getCurrentSelectedBraintreePayment reads back.
        this.currentSelectedBraintreePayment = current;
    }

    public Coupon getCurrentCouponInWizard() {
        return currentCouponInWizard;
    }

    public void setCurrentCouponInWizard(final Coupon currentCouponInWizard) {
        this.currentCouponInWizard = currentCouponInWizard;
    }

    public List<CouponWizardLineHolder> getCouponWizardLineHolders() {
        return couponWizardLineHolders;
    }

    public void setCouponWizardLineHolders(final List<CouponWizardLineHolder> couponWizardLineHolders) {
        this.couponWizardLineHolders = couponWizardLineHolders;
    }

    public String getPizzaDefaultSize() {
        return pizzaDefaultSize;
    }

    public void setPizzaDefaultSize(final String pizzaDefaultSize) {
        this.pizzaDefaultSize = pizzaDefaultSize;
    }

    public boolean isFromCouponWizard() {
        return fromCouponWizard;
    }

    public void setFromCouponWizard(final boolean fromCouponWizard) {
        this.fromCouponWizard = fromCouponWizard;
    }

    public boolean isFromPartialWizard() {
        return fromPartialWizard;
    }

    public void setFromPartialWizard(boolean fromPartialWizard) {
        this.fromPartialWizard = fromPartialWizard;
    }

    public boolean isHasFlavors() {
        return hasFlavors;
    }

    public void setHasFlavors(final boolean hasFlavors) {
        this.hasFlavors = hasFlavors;
    }

    public boolean isHasSizes() {
        return hasSizes;
    }

    public void setHasSizes(final boolean hasSizes) {
        this.hasSizes = hasSizes;
    }

    public boolean isSmsCampaignCouponHandled() {
        return isSmsCampaignCouponHandled;
    }

    public void setSmsCampaignCouponHandled(final boolean smsCampaignCouponHandled) {
        isSmsCampaignCouponHandled = smsCampaignCouponHandled;
    }

    public String getFeastUpsellProductPrice() {
        return feastUpsellProductPrice;
    }

    public void setFeastUpsellProductPrice(final String feastUpsellProductPrice) {
        this.feastUpsellProductPrice = feastUpsellProductPrice;
    }

    public boolean isTwistsUpsellAccepted() {
        return isTwistsUpsellAccepted;
    }

    /**
     * Named with an "Is" prefix, and pairs with isTwistsUpsellAccepted.
     */
    public void setIsTwistsUpsellAccepted(boolean twistsUpsellAccepted) {
        this.isTwistsUpsellAccepted = twistsUpsellAccepted;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isRestoreMode() {
        return restoreMode;
    }

    public void setRestoreMode(boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

    public List<LDVariation> getTargetTokenList() {
        // Same assignment-in-conditional as getNinaPartialProducts: it returns the LDVariation
        // list, created empty on first call, and callers add to it in place because there is no
        // setter.
        return lDVariations == null ? lDVariations = new ArrayList<>() : lDVariations;
    }

    public List<String> getUpsellCodeList() {
        // Returns whatever list was last set, or null before any call to setUpsellCodeList.
        return mUpsellCodes;
    }

    public void setUpsellCodeList(final List<String> list) {
        this.mUpsellCodes = list;
    }

    public UpsellStatus getUpsellStatus() {
        // The first call creates a default UpsellStatus; later calls return that object, so
        // changes made on it persist in the session.
        if (mUpsellStatus == null) {
            mUpsellStatus = new UpsellStatus();
        }
        return mUpsellStatus;
    }

    public TargetedPromotion getTargetedPromotion() {
        return targetedPromotion;
    }

    public void setTargetedPromotion(TargetedPromotion targetedPromotion) {
        this.targetedPromotion = targetedPromotion;
    }

    public List<String> getPbbUpsellCouponsShownList() {
        // Created empty on first read and then returned as the same live list; nothing in this
        // class empties or replaces it.
        if (pbbUpsellCouponsShownList == null) {
            pbbUpsellCouponsShownList = new ArrayList<>();
        }
        return pbbUpsellCouponsShownList;
    }

    /**
     * Marked nullable because the field stays null until setDigitalWalletSession stores a value.
     */
    @Nullable
    public DigitalWalletSession getDigitalWalletSession() { return digitalWalletSession; }

    public void setDigitalWalletSession(DigitalWalletSession digitalWalletSession) {
        this.digitalWalletSession = digitalWalletSession;
    }

    public boolean isHasShownEmergencyPizzaUpsell() {
        return hasShownEmergencyPizzaUpsell;
    }

    public void setHasShownEmergencyPizzaUpsell(boolean hasShownEmergencyPizzaUpsell) {
        this.hasShownEmergencyPizzaUpsell = hasShownEmergencyPizzaUpsell;
    }

    public boolean isHasShownPbbUpsell() {
        return hasShownPbbUpsell;
    }

    public void setHasShownPbbUpsell(boolean hasShownPbbUpsell) {
        this.hasShownPbbUpsell = hasShownPbbUpsell;
    }

    public void setLoyaltyCoupon(final String loyaltyCoupon) {
        this.loyaltyCoupon = loyaltyCoupon;
    }

    /**
     * Null until setLoyaltyCoupon is called; this field is separate from the public
     * loyaltyCouponCode field.
     */
    @Nullable
    public String getLoyaltyCoupon() {
        return loyaltyCoupon;
    }

    /**
     * Returns the AtomicBoolean object, not its value; callers call get to read the flag and set
     * to change it.
     */
    public AtomicBoolean getLoyaltyCouponAdded() {
        return loyaltyCouponAdded;
    }

    public AtomicBoolean getNewLoyaltyMember() { return newLoyaltyMember; }

    public AtomicBoolean getNewLoyaltyMemberSingleUse() { return newLoyaltyMemberSingleUse; }

    public AtomicBoolean getNewLoyaltyMemberTracker() { return newLoyaltyMemberTracker; }

    public void setHomeBannerCoupon(final String homeBannerCoupon) {
        this.homeBannerCoupon = homeBannerCoupon;
    }

    public String getHomeBannerCoupon() {
        return homeBannerCoupon;
    }

    public List<LoyaltyFAQ> getLoyaltyFaqs() {
        return loyaltyFaqs;
    }

    public void setLoyaltyFaqs(final List<LoyaltyFAQ> loyaltyFaqs) {
        this.loyaltyFaqs = loyaltyFaqs;
    }

    public List<CookingInstruction> getCurrentInstructionList() {
        // For example, after setCurrentInstructionList(null) the next call here creates and stores
        // a new empty list and returns it.
        if (currentInstructionList == null) {
            currentInstructionList = new ArrayList<>();
        }
        return currentInstructionList;
    }

    public void setCurrentInstructionList(final List<CookingInstruction> currentInstructionList) {
        this.currentInstructionList = currentInstructionList;
    }

    public boolean isCouponRemoved() {
        return isCouponRemoved;
    }

    public void setCouponRemoved(boolean couponRemoved) {
        isCouponRemoved = couponRemoved;
    }

    public BraintreeSessionData getBraintreeClientTokenStoreIdData() {
        return BraintreeClientTokenStoreIdData;
    }

    public void setBraintreeClientTokenStoreIdData(BraintreeSessionData braintreeClientTokenStoreIdData) {
        this.BraintreeClientTokenStoreIdData = braintreeClientTokenStoreIdData;
    }

    public String getBraintreeDeviceData() {
        return braintreeDeviceData;
    }

    public void setBraintreeDeviceData(String braintreeDeviceData) {
        this.braintreeDeviceData = braintreeDeviceData;
    }

    public boolean isOrderTypeHandled() {
        return isOrderTypeHandled;
    }

    public void setOrderTypeHandled(boolean orderTypeHandled) {
        isOrderTypeHandled = orderTypeHandled;
    }

    public List<String> getHistoricalOrderProductRemovedAlertList() {
        // Lazy creation means this never returns null; repeated calls return the same list that
        // callers append to.
        if (historicalOrderProductRemovedAlertList == null) {
            historicalOrderProductRemovedAlertList = new ArrayList<>();
        }
        return historicalOrderProductRemovedAlertList;
    }

    /**
     * A public field read and written directly, with no accessor; it is a separate value from the
     * private loyaltyCoupon set by setLoyaltyCoupon.
     */
    public String loyaltyCouponCode;

    /**
     * Removed Product line item for edit checkin
     *
     * @return unavailable Product line list
     */
    public List<OrderProduct> getRemovedProductLineList() {
        // Not lazily created: this returns null until setRemovedProductLineList has been called.
        return removedProductLineList;
    }

    public void setRemovedProductLineList(final List<OrderProduct> removedProductLineList) {
        this.removedProductLineList = removedProductLineList;
    }

    /**
     * Removed Coupon line items for edit checkin
     *
     * @return Coupon cart line
     */
    public List<OrderCoupon> getRemovedCouponLineList() {
        // Like the product list, this returns null until setRemovedCouponLineList has been called.
        return removedCouponLineList;
    }

    public void setRemovedCouponLineList(final List<OrderCoupon> removedCouponLineList) {
        this.removedCouponLineList = removedCouponLineList;
    }

    /**
     * Create from menu or product page for edit checkin
     *
     * @return true if it's created from menu
     */
    public boolean isCreatedFromMenu() {
        return createdFromMenu;
    }

    public void setCreatedFromMenu(boolean createdFromMenu) {
        this.createdFromMenu = createdFromMenu;
    }

    public boolean isPpdLateAlertShown() {
        return isPpdLateAlertShown;
    }

    public void setPpdLateAlertShown(boolean ppdLateAlertShown) {
        isPpdLateAlertShown = ppdLateAlertShown;
    }

    /**
     * Uses a get prefix with the field's own name; false until set.
     */
    public boolean getIsCreatedFromUpsellBar() {
        return isCreatedFromUpsellBar;
    }

    public void setIsCreatedFromUpsellBar(boolean isCreatedFromUpsellBar) {
        this.isCreatedFromUpsellBar = isCreatedFromUpsellBar;
    }

    public Map<String, Map<String, Integer>> getCokeUpsellQtyMap() {
        // Creates the outer map only; inner maps for each key are left for callers to create and
        // put.
        if (cokeUpsellQtyMap == null) {
            cokeUpsellQtyMap = new HashMap<>();
        }
        return cokeUpsellQtyMap;
    }

    public void setCokeUpsellQtyMap(final Map<String, Map<String, Integer>> map) {
        this.cokeUpsellQtyMap = map;
    }

    public boolean isCokeUpsellDialogShown() {
        return cokeUpsellDialogShown;
    }

    public void setCokeUpsellDialogShown(boolean cokeUpsellDialogShown) {
        this.cokeUpsellDialogShown = cokeUpsellDialogShown;
    }

    public boolean isContactlessDeliveryCheck() {
        return contactlessDeliveryCheck;
    }

    public void setContactlessDeliveryCheck(boolean contactlessDeliveryCheck) {
        this.contactlessDeliveryCheck = contactlessDeliveryCheck;
    }

    public boolean isPanWarning() {
        return panWarning;
    }

    public void setPanWarning(boolean panWarning) {
        this.panWarning = panWarning;
    }

    public boolean isShowExtraToppingMsg() {
        return showExtraToppingMsg;
    }

    public void setShowExtraToppingMsg(boolean showExtraToppingMsg) {
        this.showExtraToppingMsg = showExtraToppingMsg;
    }

    /**
     * Returns the isSwitchAnotherPaymentShown field; false until set.
     */
    public boolean isSwitchAnotherPaymentExpanded() {
        return isSwitchAnotherPaymentShown;
    }

    public void setSwitchAnotherPaymentExpanded(boolean switchAnotherPaymentShown) {
        isSwitchAnotherPaymentShown = switchAnotherPaymentShown;
    }

    /**
     * @return Anonymous user ordering editable CreditCardPayment
     */
    public CreditCardPayment getAnonymousPayment() {
        return anonymousPayment;
    }

    /** @param payment Anonymous user ordering editable CreditCardPayment */
    public void setAnonymousPayment(CreditCardPayment payment) {
        this.anonymousPayment = payment;
    }

    /**
     * @return Anonymous user ordering removed pre-populated temp CreditCardPayment
     */
    public boolean isAnonymousPaymentRemoved() {
        // False until set; kept apart from anonymousPayment, which setting this flag does not
        // clear.
        return anonymousPaymentRemoved;
    }

    /** @param isPaymentRemoved Anonymous user ordering removed pre-populated temp CreditCardPayment */
    public void setAnonymousPaymentRemoved(boolean isPaymentRemoved) {
        this.anonymousPaymentRemoved = isPaymentRemoved;
    }

    /**
     * @return Anonymous user ordering home view dismiss action
     */
    public boolean getIsAnonymousHomeViewDismissed() {
        return isAnonymousHomeViewDismissed;
    }

    /** @param isDismissed Anonymous user ordering home view dismiss action */
    public void setIsAnonymousHomeViewDismissed(boolean isDismissed) {
        this.isAnonymousHomeViewDismissed = isDismissed;
    }

    /**
     * Marked nullable because the field stays null until setCheckoutV3Configuration stores a
     * value.
     */
    @Nullable
    public CheckoutV3Configuration getCheckoutV3Configuration() {
        return checkoutV3Configuration;
    }

    public void setCheckoutV3Configuration(CheckoutV3Configuration checkoutV3Configuration) {
        this.checkoutV3Configuration = checkoutV3Configuration;
    }

    /** The future-order time slots of each weekday ("Mon" → ["11:00", …]) kept for the order's store. */
    private final Map<String, List<String>> weekDayHours = new HashMap<>();

    /**
     * Returns the one final map itself; there is no setter, so callers change the hours by putting
     * or removing entries, and nothing in this class replaces the map.
     */
    public Map<String, List<String>> getWeekDayHours() {
        return weekDayHours;
    }
}
