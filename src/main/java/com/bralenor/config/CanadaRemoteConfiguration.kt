/*
 * Serves RemoteConfiguration entirely from values fixed in code, with no remote fetch. Both
 * isFeatureEnabled overloads go through one when over ConfigKey. Numeric and string lookups read
 * the key's own value string. AB-test queries report no membership, no token and no JSON, while
 * isControlExperience picks control by test key. The only state that changes is the initialized
 * flag: initialize sets it and isInitialized reads it. Methods that would record users, stores,
 * payments or analytics groups have empty bodies.
 */
package com.bralenor.config

import android.app.Application

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.digitalwallet.data.analytics.StringDataDivisor
import com.bralenor.ecommerce.order.models.coupon.StringOrArray
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.Payment

/**
 * Canada RemoteConfiguration not using split.io and launch darkly for the feature flag enablement
 */
class CanadaRemoteConfiguration : RemoteConfiguration {

    /**
     * Starts false and is set true only by initialize; nothing resets it.
     */
    private var initialized: Boolean = false
    /**
     * Read only by getAllActiveABTestNames, where null becomes an empty string.
     */
    private var runningTests: String? = null

    /**
     * The Application is not used; repeated calls leave the flag true.
     */
    override fun initialize(app: Application) {
        initialized = true
        // No AB testing in Canada, app initializes
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    // Fixed set of flags enabled in Canada
    private fun getIsFeatureEnabled(key: ConfigKey): Boolean {
        // Matching is by enum constant, not by value string. So EMERGENCY_PIZZA_HOME_BANNER_REDEEM
        // is false even though it shares EMERGENCY_PIZZA_HOME_BANNER's value string, and
        // RE_CAPTCHA_V3_PAYMENT falls to else and yields false.
        return when (key) {
            // Twelve keys listed here answer true; adding a key to this list turns it on for both
            // isFeatureEnabled overloads.
            ConfigKey.CONTACTLESS_CARRYOUT,
            ConfigKey.CONTACTLESS_DELIVERY,
            ConfigKey.DRIVE_UP_CARRYOUT_ENABLED,
            ConfigKey.FEATURE_CUSTOMER_SUPPORT_MENU_LINK,
            ConfigKey.FUTURE_ORDER,
            ConfigKey.DCD_TIP_ENABLED,
            ConfigKey.GPS_MAP_OVERLAY,
            ConfigKey.GPS_CUSTOM_NOTIFICATION,
            ConfigKey.RE_CAPTCHA_V3_RESET_PASSWORD,
            ConfigKey.RE_CAPTCHA_V3_SIGNUP,
            ConfigKey.RE_CAPTCHA_V3_LOGIN,
            ConfigKey.EMERGENCY_PIZZA_HOME_BANNER -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun isUserOnThisTestExperience(
        session: MobileAppSession,
        key: ConfigABTestKey,
        vararg abExperiences: ABExperiences,
    ): Boolean {
        // Gives false whatever key and experiences are passed, including an empty vararg.
        return false
    }

    override fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray> {
        return arrayOf()
    }

    override fun getAllActiveABTestNames(): String {
        return runningTests ?: ""
    }

    override fun getAllTargetedOfferTestNames(): String {
        return ""
    }

    override fun <T> getJsonValue(key: ConfigKey, c: Class<T>): T? {
        return null // Nothing defined
    }

    override fun getIntValue(key: ConfigKey): Int {
        // Parses the key's own identifier rather than a fetched value; for example
        // "feature-aaa".toIntOrNull() is null, so the result is 0.
        return key.value.toIntOrNull() ?: 0
    }

    override fun getDoubleValue(key: ConfigKey): Double {
        return key.value.toDoubleOrNull() ?: 0.0
    }

    override fun getStringValue(key: ConfigKey): String {
        // Returns the identifier itself; for example GPS_MAP_OVERLAY gives
        // "feature-gps-map-overlay".
        return key.value
    }

    override fun isFeatureEnabled(key: ConfigKey): Boolean {
        return getIsFeatureEnabled(key)
    }

    override fun fetchTargetLocation(
        keyList: List<ConfigABTestKey>,
        session: MobileAppSession,
        pageName: String
    ) {
        // Nothing to do, Setting In Canada
    }

    override fun fetchTargetLocation(
        key: ConfigABTestKey,
        session: MobileAppSession,
        pageName: String
    ) {
        // Nothing to do, Setting In Canada
    }

    override fun isControlExperience(
        session: MobileAppSession,
        key: ConfigABTestKey
    ): Boolean {

        // Five keys answer true; AA_TEST is the one ConfigABTestKey constant that reaches else and
        // gets false.
        return when (key) {
            ConfigABTestKey.TEST_LOCATOR_BY_PASS,
            ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION,
            ConfigABTestKey.TEST_DEFAULT_PREVIOUS_PAYMENT,
            ConfigABTestKey.TEST_RECENTLY_ORDERED_ITEMS_IN_MM,
            ConfigABTestKey.YOU_TIP_WE_TIP -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun updateStoreAndFetchTargetLocation(
        keyList: List<ConfigABTestKey>,
        session: MobileAppSession,
        storeId: String,
        storePostalCode: String?,
        storeRegion: String?,
        isNgss: Boolean?,
        pageName: String,
        serviceMethod: ServiceMethod?
    ) {
    }

    override fun addUserAppWithAppExp() {

    }

    override fun addUserMMTileExp() {

    }

    override fun addUserToLocatorExp(source: String?) {

        // Nothing to do, Setting In Canada
    }

    override fun getToken(session: MobileAppSession, key: ConfigABTestKey): LDVariation? {
        return null // Nothing Defined
    }

    override fun isFeatureEnabled(key: ConfigKey, aDefaultValue: Boolean): Boolean {
        // aDefaultValue does not change the answer, so a key absent from the fixed list is false
        // even when true is passed.
        return getIsFeatureEnabled(key)
    }

    override fun addExperienceAsGroupToAnalyticsEvents(builder: Analytics.Builder, session: MobileAppSession, testKey: ConfigABTestKey) {
        // Nothing to do, Setting In Canada
    }

    override fun StringDataDivisor.updateDigitalWalletGroupToAnalyticsEvents(group: String) {
    }

    override fun StringDataDivisor.removeDigitalWalletExperienceFromAnalyticsEvents(prefix: String) {
    }

    override fun StringDataDivisor.removeDigitalWalletFlagFromAnalyticsEvents(prefix: String) {
    }

    override fun updateWalletGroupId(group: String) {
    }

    override fun updateStoreIdAndServiceMethod(storeId: String, storePostalCode: String?, storeRegion: String?, isNgss: Boolean?,
        serviceMethod: ServiceMethod?) {
        // Nothing to do, Setting In Canada
    }

    override fun updatePaymentType(payment: Payment) {
        // Nothing to do, Setting In Canada
    }

    override fun updateUserLoggedInStatus(customerId: String?) {
        // Nothing to do, Setting In Canada
    }

    companion object {
        private const val DEFAULT_CONTENT = "Default Value"
        private const val FUTURE_TIMEOUT_IN_SEC = 20
    }

}
