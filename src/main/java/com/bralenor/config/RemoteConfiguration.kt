/*
 * Declares the feature-flag and AB-test contract the app queries, with CanadaRemoteConfiguration
 * as a fixed-value implementation. Callers run initialize with the Application and can check
 * isInitialized before reading. Lookups use ConfigKey for flags and typed values, and
 * ConfigABTestKey for tests and tokens. The update and add methods pass store, payment, login and
 * wallet context to an implementation, which may ignore it.
 */
package com.bralenor.config

import android.app.Application

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.digitalwallet.data.analytics.StringDataDivisor
import com.bralenor.ecommerce.order.models.coupon.StringOrArray
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.Payment

interface RemoteConfiguration {

    fun initialize(app: Application)

    fun isInitialized(): Boolean

    fun getToken(session: MobileAppSession, key: ConfigABTestKey): LDVariation?

    fun isUserOnThisTestExperience(
        session: MobileAppSession,
        key: ConfigABTestKey,
        vararg abExperiences: ABExperiences,
    ): Boolean

    fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray>

    fun getAllActiveABTestNames(): String

    fun getAllTargetedOfferTestNames(): String

    /**
     * Returns null when no JSON is defined for the key, as CanadaRemoteConfiguration does for
     * every key; c fixes the result type T.
     */
    fun <T> getJsonValue(key: ConfigKey, c: Class<T>): T?

    fun isControlExperience(session: MobileAppSession, key: ConfigABTestKey): Boolean

    fun getIntValue(key: ConfigKey): Int

    fun getDoubleValue(key: ConfigKey): Double

    fun getStringValue(key: ConfigKey): String

    fun isFeatureEnabled(key: ConfigKey): Boolean

    /**
     * The Canada implementation ignores defaultValue, so callers cannot count on getting it back.
     */
    fun isFeatureEnabled(key: ConfigKey, defaultValue: Boolean): Boolean

    fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession, pageName: String)

    fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession, pageName: String)

    fun updateStoreAndFetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession, storeId: String, storePostalCode: String?, storeRegion: String?, isNgss: Boolean?, pageName: String, serviceMethod: ServiceMethod?)

    fun addUserToLocatorExp(source: String?)

    fun addUserMMTileExp()

    fun addUserAppWithAppExp()

    fun addExperienceAsGroupToAnalyticsEvents(builder: Analytics.Builder, session: MobileAppSession, testKey: ConfigABTestKey)

    /**
     * These three are extension members on StringDataDivisor, so they can be called only with an
     * implementation in scope, for example inside with(config) { ... }.
     */
    fun StringDataDivisor.updateDigitalWalletGroupToAnalyticsEvents(group: String)

    fun StringDataDivisor.removeDigitalWalletExperienceFromAnalyticsEvents(prefix: String)

    fun StringDataDivisor.removeDigitalWalletFlagFromAnalyticsEvents(prefix: String)

    fun updateWalletGroupId(group: String)

    fun updateStoreIdAndServiceMethod(storeId: String, storePostalCode: String?, storeRegion: String?, isNgss: Boolean?, serviceMethod: ServiceMethod?)

    fun updatePaymentType(payment: Payment)

    fun updateUserLoggedInStatus(customerId: String?)
}
