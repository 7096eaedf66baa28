/*
 * Backs the app's RemoteConfiguration with a LaunchDarkly client: initialize builds a device-keyed
 * context and starts the client, and the flag getters then read variations with fixed fallbacks.
 * The latest context is kept in ldContext, and each update copies it, adds attributes and a fresh
 * clientTime, stores the result and usually calls identify, blocking for a bounded time.
 * fetchTargetLocation resolves A/B tests by identifying with the test codes and reading each
 * test's JSON from the secondary "abtest" environment, caching LDVariation tokens on
 * MobileAppSession.targetTokenList. runningTests and runningTargetedOfferTests build ";"-joined
 * names for analytics. Methods that use client!! must run after initialize.
 */
package com.bralenor.config

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.digitalwallet.data.analytics.StringDataDivisor
import com.bralenor.ecommerce.order.json.deserializer.StringOrArrayDeserializer
import com.bralenor.ecommerce.order.models.coupon.StringOrArray
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.factory.Factory
import com.bralenor.utils.BuildConfigUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.launchdarkly.sdk.ContextBuilder
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.Components
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.json.LDGson
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class LaunchDarklyRemoteConfiguration : RemoteConfiguration, StringDataDivisor {

    /**
     * Stays null until initialize runs; isInitialized checks only this, and every client!! call
     * throws before then.
     */
    private var client: LDClient? = null

    /**
     * A ";"-joined list of experience names, null until the first append; for example, appending
     * "A" and then "B" gives "A;B".
     */
    private var runningTests: String? = null
    private var runningTargetedOfferTests: String? = null
    /**
     * Each update builds from this context, so attributes accumulate across calls; a storeId set
     * earlier survives a later paymentType update.
     */
    private var ldContext: LDContext? = null

    override fun isInitialized(): Boolean {
        return client != null
    }

    override fun initialize(app: Application) {
        // The A/B test environment is registered as a secondary mobile key
        val secondaryEnvironmentKey = HashMap<String, String>()
        // This map key must equal AB_TEST_KEY_ENV, because fetchToken looks up the secondary
        // client with LDClient.getForMobileKey under that name.
        secondaryEnvironmentKey["abtest"] = getABTestEnvironmentKey()

        val bgState = LDConfig.Builder.AutoEnvAttributes.Enabled

        val ldConfig: LDConfig = LDConfig.Builder(bgState)
                .mobileKey(getEnvironmentKey())
                .secondaryMobileKeys(secondaryEnvironmentKey)
                // Set the application metadata for analytics insights
                .applicationInfo(
                        Components.applicationInfo()
                                .applicationId("android.app.example")
                                .applicationVersionName(BuildConfigUtil.getVersionName())
                )
                .build()

        val clientId = Factory.getAppManager().androidId
        // The context key is the app manager's androidId, so flag assignments stay stable only for
        // as long as that id does.
        val userBuilder: ContextBuilder = LDContext.builder(ContextKind.DEFAULT, clientId)
        userBuilder.set("platform", "Android")
        userBuilder.set("version", BuildConfigUtil.getVersionName())
        userBuilder.set(OS_VERSION, Build.VERSION.SDK_INT)
        userBuilder.set(MARKET, MARKET_US)
        userBuilder.set(SOURCE_ORG_URI, "android.app.example")
        userBuilder.set(LANGUAGE, LocalizationUtil.getPhoneLang())
        // clientTime is refreshed each time a context is built, so it records when the context was
        // last rebuilt.
        userBuilder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
        val context: LDContext = userBuilder.build()
        ldContext = context

        val startWaitSeconds = 0
        // With a wait of 0 seconds, init returns without waiting for flags, so the getters may
        // return their fallbacks until data arrives.
        client = LDClient.init(app, ldConfig, context, startWaitSeconds)
    }

    private fun getABTestEnvironmentKey(): String {
        return ABTestEnvironment.PROD.key
    }

    private fun getEnvironmentKey(): String {
        return Environment.PROD.key
    }

    @SuppressLint("WrongConstant")
    override fun addExperienceAsGroupToAnalyticsEvents(builder: Analytics.Builder, session: MobileAppSession, testKey: ConfigABTestKey) {
        // A token without a non-blank experienceCode adds no group; the group recorded is the
        // token's experienceName, not its code.
        val ldToken: LDVariation? = getToken(session, testKey)
        if (!isTokenValid(ldToken)) {
            return
        }
        builder.group(ldToken!!.experienceName)
    }

    /**
     * Returns null, so fetchToken sets no AB_TEST_EXPERIENCE attribute.
     */
    private fun getDebugTestExperienceIfAny(): String? {
        return null
    }

    override fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession, pageName: String) {
        fetchTargetLocation(mutableListOf(key), session, pageName)
    }

    override fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession, pageName: String) {
        // A copy: the coin-flip check prunes the list it is given.
        val keyList = keyList.toMutableList()
        // A fetch runs for non-Spanish locales, or for Spanish only when YOU_TIP_WE_TIP is
        // requested, and only if some key still lacks a token. The && short-circuits, so pruning
        // happens only after the locale check passes; for example, [X, Y] with an X token already
        // cached fetches just [Y].
        if ((!LocalizationUtil.isSpanishLocale()
                        || keyList.contains(ConfigABTestKey.YOU_TIP_WE_TIP))
                && isCoinFlipNeededForTheGivenTests(keyList, session)) {
            fetchToken(session, keyList, pageName)
        }
    }

    /**
     * abTestCodes holds only codes that have no cached token, and their values are sent as the
     * abTest array attribute.
     */
    private fun fetchToken(mobileAppSession: MobileAppSession, abTestCodes: MutableList<ConfigABTestKey>, pageName: String) {
        val abTest = LDValue.buildArray()
        abTestCodes.forEach { abTestCode -> abTest.add(LDValue.of(abTestCode.value)) }
        val builder = LDContext.builderFromContext(ldContext)
        builder.set(AB_TEST, abTest.build())
        getDebugTestExperienceIfAny()?.let {
            if (it.isNotBlank()) {
                builder.set(AB_TEST_EXPERIENCE, it)
            }
        }
        builder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))

        ldContext = builder.build()

        client!!.identify(ldContext).let { task ->
            try {
                // Blocks for up to 10 seconds. On timeout the method returns before adding any
                // tokens, so a later call fetches the same codes again; other exceptions from get
                // are not caught here.
                task.get(10, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                LogUtil.e(TAG, "LD fetchToken Failure - $abTestCodes", e)
                CrashlyticsUtil.logException(e)
                return
            }
        }

        // Every code yields a token, even one built from the fallback, so the session treats that
        // test as fetched from then on.
        abTestCodes.forEachIndexed { _, abTestCode ->
            val json = LDClient.getForMobileKey(AB_TEST_KEY_ENV).jsonValueVariation(abTestCode.value, LDValue.ofNull())
            val ldToken: LDVariation = if (isValidLDJson(json)) {
                // Parsing uses LaunchDarkly's Gson adapters plus StringOrArrayDeserializer for the
                // Array<StringOrArray> fields. Only parsed tokens add their experienceName to
                // runningTests.
                GsonBuilder().registerTypeAdapterFactory(LDGson.typeAdapters()).registerTypeAdapter(Array<StringOrArray>::class.java, StringOrArrayDeserializer()).create()
                        .fromJson(json!!.toJsonString(), LDVariation::class.java).also {
                    if (runningTests.isNullOrBlank()) {
                        runningTests = it.experienceName
                    } else {
                        runningTests = runningTests + ";" + it.experienceName
                    }
                }
            } else {
                // The fallback token's name is the code followed by DEFAULT_CONTENT; for example,
                // the code "abc" gives "abc Default Value". This name is not added to
                // runningTests.
                LDVariation().apply {
                    this.experienceName = abTestCode.value + " " + DEFAULT_CONTENT
                }
            }

            // The key is set after parsing and overrides any value from the JSON, so getToken
            // matches by the requested key.
            ldToken.configABTestKey = abTestCode

            mobileAppSession.targetTokenList.add(ldToken)
        }
    }

    /**
     * Returns true at once when the session holds no tokens. Otherwise it removes from the
     * caller's list every code that already has a token, with removeAll also dropping duplicates,
     * and returns true if any codes remain.
     */
    private fun isCoinFlipNeededForTheGivenTests(abTestCodes: MutableList<ConfigABTestKey>, mobileAppSession: MobileAppSession) : Boolean {
        val existingTokens = mobileAppSession.targetTokenList
        if (existingTokens.isEmpty()) {
            return true
        }

        val overlapAbTestsToBeRemoved = ArrayList<ConfigABTestKey>()

        abTestCodes.forEach { abTestCode ->
            for (existingLdVar in existingTokens) {
                if (abTestCode == existingLdVar.configABTestKey) {
                    overlapAbTestsToBeRemoved.add(abTestCode)
                    break
                }
            }
        }

        if (!overlapAbTestsToBeRemoved.isNullOrEmpty()) {
            abTestCodes.removeAll(overlapAbTestsToBeRemoved)
        }

        return (!abTestCodes.isNullOrEmpty())
    }

    /**
     * Does a linear scan and returns the first token whose configABTestKey equals key, or null if
     * none matches.
     */
    override fun getToken(session: MobileAppSession, key: ConfigABTestKey): LDVariation? {
        if (session.targetTokenList.isEmpty()) {
            return null
        }
        for (i in session.targetTokenList) {
            if (i.configABTestKey == key) {
                return i
            }
        }
        return null
    }

    override fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray> {
        // A null token, a missing map or a missing key gives an empty array. A value that is not
        // an Array<StringOrArray> makes the cast throw.
        return token?.additionalContent?.get(key) as Array<StringOrArray>? ?: arrayOf()
    }

    private fun isTokenValid(token: LDVariation?): Boolean {
        // A token is valid only when it is non-null and its experienceCode is non-blank.
        return token != null && !token.experienceCode.isNullOrBlank()

    }

    override fun isUserOnThisTestExperience(session: MobileAppSession, key: ConfigABTestKey, vararg abExperiences: ABExperiences): Boolean {
        val ldToken: LDVariation? = getToken(session, key)
        if (!isTokenValid(ldToken)) {
            return false
        }
        // Matches experience codes case-insensitively against any of the given experiences; with
        // no experiences passed, any returns false.
        return abExperiences.any { it.value.equals(ldToken!!.experienceCode, true) }
    }

    override fun isControlExperience(session: MobileAppSession, key: ConfigABTestKey): Boolean {
        val ldToken: LDVariation? = getToken(session, key)
        if (!isTokenValid(ldToken)) {
            // A missing or invalid token counts as control. Otherwise control means the code
            // equals ABExperiences.A, ignoring case.
            return true
        }
        return ABExperiences.A.value.equals(ldToken!!.experienceCode, true)
    }

    override fun updateUserLoggedInStatus(customerId: String?) {
        val builder = LDContext.builderFromContext(ldContext)

        // anonymous is true exactly when customerId is null. A customerId set earlier is carried
        // over from ldContext, because it is only overwritten when non-null.
        builder.set(ANONYMOUS, LDValue.of(customerId == null))
        builder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
        if (customerId != null) {
            builder.set(CUSTOMER_ID, customerId)
        }
        ldContext = builder.build()

        // ldContext is already replaced before identify, so on a 5-second timeout the local
        // context and the client's last identified context differ.
        client!!.identify(ldContext).let { task ->
            try {
                task.get(5, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                LogUtil.e(TAG, "LD updateUserLoggedInStatus failure", e)
                CrashlyticsUtil.logException(e)
                return
            }
        }
    }

    override fun updateWalletGroupId(group: String) {
        val builder = LDContext.builderFromContext(ldContext)

        builder.set(DIGITAL_WALLET_GROUP, group)
        builder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
        ldContext = builder.build()
        val task = client!!.identify(ldContext)
        // Unlike its sibling methods, this catches any exception from get and only reports it to
        // Crashlytics, without logging it.
        try {
            task.get(5, TimeUnit.SECONDS)
        } catch (exception: Exception) {
            CrashlyticsUtil.logException(exception)
            return
        }
    }

    override fun updatePaymentType(payment: Payment) {
        val builder = LDContext.builderFromContext(ldContext)

        // Only the enum name of the payment type is sent.
        builder.set(PAYMENT_TYPE, payment.typeOfPayment.name)
        builder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
        ldContext = builder.build()

        client!!.identify(ldContext).let { task ->
            try {
                task.get(5, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                LogUtil.e(TAG, "LD updateUserLoggedInStatus failure", e)
                CrashlyticsUtil.logException(e)
                return
            }
        }
    }

    override fun updateStoreAndFetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession, storeId: String, storePostalCode: String?, storeRegion: String?, isNgss: Boolean?, pageName: String, serviceMethod: ServiceMethod?) {
        // In Spanish locales only the store attributes are updated and identified; no A/B fetch
        // runs, whatever keyList holds.
        if (LocalizationUtil.isSpanishLocale()) {
            updateStoreIdAndServiceMethod(
                    storeId = storeId,
                    storePostalCode = storePostalCode,
                    storeRegion = storeRegion,
                    isNgss = isNgss,
                    serviceMethod = serviceMethod
            )
            return
        }

        // The context is stored without its own identify call. The client receives it only if
        // fetchTargetLocation calls fetchToken, and otherwise at the next identify.
        ldContext = updateLDContextWithStoreInfo(storeId, storePostalCode, storeRegion, isNgss, serviceMethod)

        fetchTargetLocation(keyList, session, pageName)
    }

    override fun updateStoreIdAndServiceMethod(storeId: String, storePostalCode: String?, storeRegion: String?, isNgss: Boolean?, serviceMethod: ServiceMethod?) {
        // This path identifies right away and waits up to 5 seconds.
        ldContext = updateLDContextWithStoreInfo(storeId, storePostalCode, storeRegion, isNgss, serviceMethod)
        client!!.identify(ldContext).let { task ->
            try {
                task.get(5, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                LogUtil.e(TAG, "LD updateStoreId failure", e)
                CrashlyticsUtil.logException(e)
                return
            }
        }
    }

    /**
     * When the client is not initialized (or a string flag is unset) these getters return fixed
     * defaults: "", -1.0, -1 and false.
     */
    override fun getStringValue(key: ConfigKey): String {
        return if (isInitialized()) {
            client!!.stringVariation(key.value, null) ?: ""
        } else {
            ""
        }
    }

    override fun getDoubleValue(key: ConfigKey): Double {
        return if (isInitialized()) {
            client!!.doubleVariation(key.value, -1.0)
        } else {
            -1.0
        }
    }

    override fun getIntValue(key: ConfigKey): Int {
        return if (isInitialized()) {
            client!!.intVariation(key.value, -1)
        } else {
            -1
        }
    }

    override fun isFeatureEnabled(key: ConfigKey): Boolean {
        return if (isInitialized()) {
            client!!.boolVariation(key.value, false)
        } else {
            false
        }
    }

    override fun isFeatureEnabled(key: ConfigKey, defaultVal: Boolean): Boolean {
        return if (isInitialized()) {
            client!!.boolVariation(key.value, defaultVal)
        } else {
            defaultVal
        }
    }

    override fun <T : Any?> getJsonValue(key: ConfigKey, c: Class<T>): T? {
        // Returns null unless the client is initialized and the key appears in allFlags. The JSON
        // is parsed with a plain Gson instance, without the LaunchDarkly adapters used in
        // fetchToken.
        return if (isInitialized() && client!!.allFlags().containsKey(key.value)) {
            val json = client!!.jsonValueVariation(key.value, LDValue.ofNull())
            if (isValidLDJson(json)) {
                Gson().fromJson(json!!.toJsonString(), c)
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun isValidLDJson(ldValue: LDValue?): Boolean {
        // Rejects null, JSON null and an empty object, so only an object with content, such as
        // {"a":1}, counts as valid.
        return ldValue != null && ldValue != LDValue.ofNull() && ldValue.toJsonString() != "{}"
    }

    override fun getAllActiveABTestNames() : String {
        return runningTests ?: ""
    }

    override fun getAllTargetedOfferTestNames() : String {
        return runningTargetedOfferTests ?: ""
    }

    override fun addUserToLocatorExp(source: String?) {
        // A null source does nothing. Either marker is appended only when runningTests is already
        // non-null and does not contain it, ignoring case, so nothing is added before a test has
        // been fetched.
        source?.let {
            // The source "PLAT", in any case, selects the ExpB marker, and any other source
            // selects the control marker.
            if (source.equals(PLAT, true)) {
                val tests = runningTests
                if (tests != null && !tests.contains(ECOM_123456_EXP_B, true)) {
                    runningTests = runningTests.applyData(ECOM_123456_EXP_B, ";")
                }
            } else {
                val tests = runningTests
                if (tests != null && !tests.contains(ECOM_123456_CTRL, true)) {
                    runningTests = runningTests.applyData(ECOM_123456_CTRL, ";")
                }
            }
        }
    }

    override fun addUserMMTileExp() {
        // The marker depends on the MM_HOME_SCREEN_BANNER flag and is appended with no check for
        // an existing entry, so each call appends it again.
        if (isFeatureEnabled(ConfigKey.MM_HOME_SCREEN_BANNER)) {
            runningTests = runningTests.applyData(ECOM_112519_EXP_B, ";")
        } else {
            runningTests = runningTests.applyData(ECOM_112519_CTRL, ";")
        }
    }

    override fun addUserAppWithAppExp() {
        runningTests = runningTests.applyData(ORN_CTRL, ";")
    }

    override fun StringDataDivisor.updateDigitalWalletGroupToAnalyticsEvents(group: String) {
        // These three members are extensions on StringDataDivisor and can only be called with one
        // in scope; this one appends the group to the targeted-offer list.
        runningTargetedOfferTests = runningTargetedOfferTests.applyData(group, ";")
    }

    override fun StringDataDivisor.removeDigitalWalletExperienceFromAnalyticsEvents(prefix: String) {
        val tests = runningTests
        // Entries matching the prefix are removed from runningTests, and a null list stays null.
        runningTests = if (tests != null) {
            tests.removeDataWith(prefix, ";")
        } else {
            null
        }
    }

    override fun StringDataDivisor.removeDigitalWalletFlagFromAnalyticsEvents(prefix: String) {
        val offerTests = runningTargetedOfferTests
        // The same removal is applied to the targeted-offer list, and null again stays null.
        runningTargetedOfferTests = if (offerTests != null) {
            offerTests.removeDataWith(prefix, ";")
        } else {
            null
        }
    }

    companion object {

        /**
         * These names are the context attribute keys sent to LaunchDarkly; identical strings
         * overwrite each other when set on the same builder.
         */
        private const val TAG = "LD-init-load"
        private const val ANONYMOUS: String = "anonymous"
        private const val CUSTOMER_ID: String = "customerId"
        private const val STORE_ID: String = "storeId"
        private const val STORE_POSTAL_CODE: String = "storePostalCode"
        private const val STORE_REGION: String = "storeRegion"
        private const val STORE_NGSS: String = "IsNGSS"
        private const val PAYMENT_TYPE = "paymentType"
        private const val AB_TEST_KEY_ENV = "abtest"
        private const val AB_TEST = "abTest"
        private const val AB_TEST_EXPERIENCE = "abTestExperience"
        private const val CLIENT_TIME = "clientTime"
        private const val SERVICE_METHOD = "serviceMethod"
        private const val ECOM_112519_EXP_B = "ECOM-112519-ExpB"
        private const val ECOM_112519_CTRL = "ECOM-112519-Ctrl"
        private const val ECOM_123456_EXP_B = "ECOM-123456-ExpB"
        private const val ECOM_123456_CTRL = "ECOM-123456-Ctrl"
        private const val ORN_CTRL = "ORN-12345-Ctrl"
        private const val PLAT = "PLAT"
        private const val DIGITAL_WALLET_GROUP = "digitalWalletGroup"
        private const val LANGUAGE = "language"
        private const val DEFAULT_CONTENT = "Default Value"
        private const val DEFAULT_AB_TEST_CONTROL_SET_UP_VALUE = "{}"

        private const val MARKET = "market"
        private const val MARKET_US = "CANADA"
        private const val SOURCE_ORG_URI = "sourceOrganizationUri"
        private const val PLATFORM = "platform"
        private const val VERSION = "version"
        private const val OS_VERSION = "osVersion"
        private const val ANDRIOD = "Android"

        private const val API_TIMEOUT_IN_SEC = 5L
    }

    private fun logFlagsListener(changedFlagsList: List<String>) {
        // Logs the list of changed flag keys under TAG.
        LogUtil.d(TAG, "LD registerAllFlagsListener: " + changedFlagsList)
    }

    private fun updateLDContextWithStoreInfo(
            storeId: String,
            storePostalCode: String?,
            storeRegion: String?,
            storeNgss: Boolean?,
            serviceMethod: ServiceMethod?
    ) : LDContext {
        // Builds on the current ldContext but does not store the result, so callers must assign
        // it. Null optional arguments leave earlier values in place.
        val builder = LDContext.builderFromContext(ldContext)
        builder.set(STORE_ID, storeId)
        if (storePostalCode != null) {
            builder.set(STORE_POSTAL_CODE, storePostalCode)
        }
        if (storeRegion != null) {
            builder.set(STORE_REGION, storeRegion)
        }
        if (storeNgss != null) {
            builder.set(STORE_NGSS, LDValue.of(storeNgss))
        }
        if (serviceMethod != null) {
            // DELIVERY and HOTSPOT both map to DELIVERY's first name, and every other method maps
            // to CARRYOUT's first name.
            val modeType = if (serviceMethod == ServiceMethod.DELIVERY || serviceMethod == ServiceMethod.HOTSPOT) {
                ServiceMethod.DELIVERY.names[0]
            } else {
                ServiceMethod.CARRYOUT.names[0]
            }

            builder.set(SERVICE_METHOD, modeType)
        }
        builder.set(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
        return builder.build()
    }

    /**
     * Holds the primary mobile keys per environment; getEnvironmentKey selects PROD.
     */
    enum class Environment(internal var key: String) {

        PROD("PROD_MOBILE_KEY_PLACEHOLDER"),
        QA1("QA1_MOBILE_KEY_PLACEHOLDER"),
        QA2("QA2_MOBILE_KEY_PLACEHOLDER"),
        QA3("QA3_MOBILE_KEY_PLACEHOLDER"),
        QA4("QA4_MOBILE_KEY_PLACEHOLDER"),
        DEV("DEV_MOBILE_KEY_PLACEHOLDER"),
        PRE_PROD("PRE_PROD_MOBILE_KEY_PLACEHOLDER")
        ;
    }

    /**
     * Holds the mobile keys for the secondary "abtest" environment; getABTestEnvironmentKey
     * selects PROD.
     */
    enum class ABTestEnvironment(internal var key: String) {
        PROD("AB_TEST_PROD_MOBILE_KEY_PLACEHOLDER"),
        QA1("AB_TEST_QA1_MOBILE_KEY_PLACEHOLDER"),
        QA2("AB_TEST_QA2_MOBILE_KEY_PLACEHOLDER"),
        PRE_PROD("AB_TEST_PRE_PROD_MOBILE_KEY_PLACEHOLDER")
        ;
    }
}
