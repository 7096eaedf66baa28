/*
 * Holds one process-wide instance of each data source the SDK calls through. The host application
 * fills these static fields with the static setters, and SDK code reads them with the static
 * getters. A setter must run before its matching getter: sixteen of the eighteen getters throw
 * SDKConfigurationException while their field is still null, so a missing setup shows up at first
 * use. The product nutrition and targeted promotion getters skip that check and return null
 * instead. A setter replaces whatever was stored, and passing null puts that slot back into its
 * unconfigured state.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.exception.SDKConfigurationException;
import com.bralenor.ecommerce.order.models.customer.Customer;

import lombok.Setter;

/**
 * Static-only holder: nothing in it creates or wires a data source, so each instance is built
 * elsewhere and handed in whole.
 */
public class DataProvider {
    /**
     * Each field starts null and stays null until its setter runs; the m and s prefixes vary
     * between fields but make no difference to behaviour.
     */
    private static AuthProxyDataSource mAuthProxyDataSource;
    private static CampaignActivationServiceDataSource sCampaignActivationServiceDataSource;
    /**
     * Typed as PersistableDataSource<Customer> rather than a dedicated interface, so any
     * persistable source of Customer objects fits this slot.
     */
    private static PersistableDataSource<Customer> mCustomerDataSource;
    private static CustomerDetailDataSource sCustomerDetailDataSource;
    private static FeedbackDataSource mFeedbackDataSource;
    private static OAuthDataSource mOAuthDataSource;
    private static PowerDataSource mPowerDataSource;
    private static ProductNutritionDataSource mProductNutritionDataSource;
    private static SiteLocatorDataSource mSiteLocatorDataSource;
    private static StoreManagementDataSource mStoreManagementDataSource;
    private static StorePresentationDataSource sStorePresentationDataSource;
    private static TargetedPromotionDataSource mTargetedPromotionDataSource;
    private static TrackerDataSource mTrackerSource;
    private static TrackerDataSourceV2 sTrackerSourceV2;
    private static UpsellDataSource mUpsellDataSource;
    private static UpsellServiceDataSource sUpsellServiceDataSource;
    private static StoreLocatorInternationalDataSource sStoreLocatorInternationalDataSource;
    @Setter
    private static CustomerOrdersDataSource customerOrdersDataSource;

    /**
     * Private so the class is used only through its static members.
     */
    private DataProvider() {}

    /**
     * Checked getters all follow this shape: throw SDKConfigurationException when the slot is
     * null, otherwise return the stored instance, so callers need no null check of their own.
     */
    public static AuthProxyDataSource getAuthProxyDataSource() {
        if (mAuthProxyDataSource == null) {
            throw new SDKConfigurationException("The Auth Proxy Data Source is not set, see the SDK's DataProvider for more information.");
        }

        return mAuthProxyDataSource;
    }

    public static CampaignActivationServiceDataSource getCampaignActivationServiceDataSource() {
        if (sCampaignActivationServiceDataSource == null) {
            throw new SDKConfigurationException("The Campaign Activation Service " +
                    "data source is not set, see the SDK's DataProvider for more information.");
        }

        return sCampaignActivationServiceDataSource;
    }

    public static PersistableDataSource<Customer> getCustomerDataSource() {
        if (mCustomerDataSource == null) {
            throw new SDKConfigurationException("The Customer Data Source is not set, see the SDK's DataProvider for more information.");
        }

        return mCustomerDataSource;
    }

    public static CustomerDetailDataSource getCustomerDetailDataSource() {
        if (sCustomerDetailDataSource == null) {
            throw new SDKConfigurationException("The customer detail data source is not set see the SDK's DataProvider for more information");
        }

        return sCustomerDetailDataSource;
    }

    /**
     * Reads the field filled by the Lombok-generated setter; the null check works the same as for
     * the hand-written setters.
     */
    public static CustomerOrdersDataSource getCustomerOrdersDataSource() {
        if (customerOrdersDataSource == null) {
            throw new SDKConfigurationException("The customer orders data source is not set see the SDK's DataProvider for more information");
        }

        return customerOrdersDataSource;
    }

    public static FeedbackDataSource getFeedbackDataSource() {
        if (mFeedbackDataSource == null) {
            throw new SDKConfigurationException("The feedback data source is not set see the SDK's DataProvider for more information");
        }

        return mFeedbackDataSource;
    }

    public static OAuthDataSource getOAuthDataSource() {
        if (mOAuthDataSource == null) {
            throw new SDKConfigurationException("The OAuth Data Source is not set, see the SDK's DataProvider for more information.");
        }

        return mOAuthDataSource;
    }

    /**
     * Returns the one shared instance; because PowerDataSource extends HttpDataSource, the root
     * URL set on that instance is what every caller of this getter ends up using.
     */
    public static PowerDataSource getPowerDataSource() {
        if (mPowerDataSource == null) {
            throw new SDKConfigurationException("The Power Data Source is not set, see the SDK's DataProvider for more information.");
        }

        return mPowerDataSource;
    }

    /**
     * No null check here: until setProductNutritionDataSource runs, this returns null, and the
     * caller has to handle that.
     */
    public static ProductNutritionDataSource getProductNutritionDataSource() {
        return mProductNutritionDataSource;
    }

    public static SiteLocatorDataSource getSiteLocatorDataSource() {
        if (mSiteLocatorDataSource == null) {
            throw new SDKConfigurationException("The site locator Data Source is not set, see the SDK's DataProvider for more information");
        }

        return mSiteLocatorDataSource;
    }

    public static StoreManagementDataSource getStoreManagementDataSource() {
        if (mStoreManagementDataSource == null) {
            throw new SDKConfigurationException("The store management data source is not set see the SDK's DataProvider for more information");
        }

        return mStoreManagementDataSource;
    }

    public static StorePresentationDataSource getStorePresentationDataSource() {
        if (sStorePresentationDataSource == null) {
            throw new SDKConfigurationException("The Store Presentation Service" +
                    " data source is not set, see the SDK's DataProvider for more information.");
        }

        return sStorePresentationDataSource;
    }

    /**
     * Also unchecked; returns null until setTargetedPromotionDataSource has been called, or after
     * it was called with null.
     */
    public static TargetedPromotionDataSource getTargetedPromotionDataSource() {
        return mTargetedPromotionDataSource;
    }

    public static TrackerDataSource getTrackerSource() {
        if (mTrackerSource == null) {
            throw new SDKConfigurationException("The Tracker Data Source is not set, see the SDK's DataProvider for more information");
        }

        return mTrackerSource;
    }

    /**
     * A separate slot from getTrackerSource, so configuring one tracker source does not configure
     * the other; each getter throws on its own null.
     */
    public static TrackerDataSourceV2 getTrackerSourceV2() {
        if (sTrackerSourceV2 == null) {
            throw new SDKConfigurationException("The Tracker Data Source V2 is not set, see the SDK's DataProvider for more information");
        }

        return sTrackerSourceV2;
    }

    public static UpsellDataSource getUpsellDataSource() {
        if (mUpsellDataSource == null) {
            throw new SDKConfigurationException("The Upsell Data Source is not set, see the SDK's DataProvider for more information");
        }

        return mUpsellDataSource;
    }

    public static UpsellServiceDataSource getUpsellServiceDataSource() {
        if (sUpsellServiceDataSource == null) {
            throw new SDKConfigurationException("The upsell for order data source is not set see the SDK's DataProvider for more information");
        }

        return sUpsellServiceDataSource;
    }

    /**
     * Pairs with setsStoreLocatorInternationalDataSource; both names carry the extra s, and
     * callers must use them exactly as written.
     */
    public static StoreLocatorInternationalDataSource getsStoreLocatorInternationalDataSource() {
        if (sStoreLocatorInternationalDataSource == null) {
            throw new SDKConfigurationException("The Store Locator International Data Source is not set, see the SDK's DataProvider for more information.");
        }

        return sStoreLocatorInternationalDataSource;
    }

    /**
     * Setters store the reference as given, with no null check. Calling one again swaps the
     * instance for later getter calls, while callers already holding the old reference keep it.
     */
    public static void setAuthProxyDataSource(final AuthProxyDataSource authProxyDataSource) {
        mAuthProxyDataSource = authProxyDataSource;
    }

    public static void setCampaignActivationServiceDataSource(final CampaignActivationServiceDataSource campaignActivationServiceDataSource) {
        sCampaignActivationServiceDataSource = campaignActivationServiceDataSource;
    }

    public static void setCustomerDataSource(final PersistableDataSource<Customer> customerDataSource) {
        mCustomerDataSource = customerDataSource;
    }

    public static void setCustomerDetailDataSource(final CustomerDetailDataSource customerDetailDataSource) {
        sCustomerDetailDataSource = customerDetailDataSource;
    }

    public static void setFeedbackDataSource(final FeedbackDataSource feedbackDataSource) {
        mFeedbackDataSource = feedbackDataSource;
    }

    public static void setOAuthDataSource(final OAuthDataSource oAuthDataSource) {
        mOAuthDataSource = oAuthDataSource;
    }

    public static void setPowerDataSource(final PowerDataSource powerDataSource) {
        mPowerDataSource = powerDataSource;
    }

    /**
     * A null passed here is not caught later: getProductNutritionDataSource simply hands that null
     * back.
     */
    public static void setProductNutritionDataSource(final ProductNutritionDataSource productNutritionDataSource) {
        mProductNutritionDataSource = productNutritionDataSource;
    }

    public static void setSiteLocatorDataSource(final SiteLocatorDataSource siteLocatorDataSource) {
        mSiteLocatorDataSource = siteLocatorDataSource;
    }

    public static void setStoreManagementDataSource(final StoreManagementDataSource storeManagementDataSource) {
        mStoreManagementDataSource = storeManagementDataSource;
    }

    public static void setStorePresentationDataSource(final StorePresentationDataSource storePresentationDataSource) {
        sStorePresentationDataSource = storePresentationDataSource;
    }

    public static void setTargetedPromotionDataSource(final TargetedPromotionDataSource targetedPromotionDataSource) {
        mTargetedPromotionDataSource = targetedPromotionDataSource;
    }

    public static void setTrackerSource(final TrackerDataSource trackerSource) {
        mTrackerSource = trackerSource;
    }

    /**
     * Fills only the V2 slot; getTrackerSource keeps returning whatever setTrackerSource stored.
     */
    public static void setTrackerSourceV2(final TrackerDataSourceV2 trackerSourceV2) {
        sTrackerSourceV2 = trackerSourceV2;
    }

    public static void setUpsellDataSource(final UpsellDataSource upsellDataSource) {
        mUpsellDataSource = upsellDataSource;
    }

    public static void setUpsellServiceDataSource(final UpsellServiceDataSource upsellServiceDataSource) {
        sUpsellServiceDataSource = upsellServiceDataSource;
    }

    public static void setsStoreLocatorInternationalDataSource(final StoreLocatorInternationalDataSource storeLocatorInternationalDataSource) {
        sStoreLocatorInternationalDataSource = storeLocatorInternationalDataSource;
    }
}
