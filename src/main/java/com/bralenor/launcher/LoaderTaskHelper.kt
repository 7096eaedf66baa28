/*
 * Runs the app's start-up loading on coroutines and reports the outcome through
 * PrimaryLoadTaskCallback. The primary path first classifies the deep link, then loads
 * configuration and advertising data in parallel, treats any Status they return as fatal,
 * initializes remote configuration and finally tries to log in a remembered customer. The
 * configuration stored on MobileAppSession by the configuration step is read later by the customer
 * step, so that order must hold. Secondary loads run separately in GlobalScope, where one failure
 * does not stop the others.
 */
package com.bralenor.launcher

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.config.ConfigABTestKey
import com.bralenor.deeplink.BranchDeeplinkHelper
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.helper.ConfigurationHelper
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.PushHelper
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.OAuthUtil
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Returns null when loading should go on normally. The checks run in order: Branch links give 10
 * and recognised deep links give 20. Only other URIs are set up in DeepLinkManager and posted to
 * analytics.
 */
private fun deeplinkLoadTask(deeplinkUri: Uri?): Status? {
    if (deeplinkUri == null || deeplinkUri.toString().isNullOrEmpty()) {
        return null // No deep link to process
    }
    if (BranchDeeplinkHelper.isBranchUri(deeplinkUri.toString())) {
        return Status(10, null)
    }
    if (DeepLinkUtil.isDeeplink(deeplinkUri)) {
        return Status(20, null)
    }
    val deepLinkManager = DeepLinkManager.getInstance()
    deepLinkManager.setup(deeplinkUri)
    AnalyticsUtil.postDeepLinkSource(deeplinkUri)
    // Status 2 makes the caller report deeplinkFailure and stop loading. When DeepLinkManager
    // already holds a pending action, null is returned and loading continues.
    if (DeepLinkUtil.externalSupportedUri(deeplinkUri) && !deepLinkManager.containsPendingAction()) {
        return Status(2, null)
    }
    return null
}

/**
 * Returns 1 when no configuration was loaded, 3 when ordering is disabled and 4 when an upgrade is
 * required. It returns null only after SDK setup, and every return stops the trace.
 */
@AddTrace(name = "configurationLoadTask")
private suspend fun configurationLoadTask(
    session: MobileAppSession,
    applicationConfigVersion: ApplicationConfigVersion?
): Status? {
    val trace = FirebasePerformance.startTrace("configurationLoadTask")
    val applicationConfiguration = getApplicationConfiguration(BuildConfigUtil.getVersionName(), applicationConfigVersion)
    // The configuration is stored on the session before the checks, and customerLoadTask later
    // reads it back from there.
    session.setApplicationConfiguration(applicationConfiguration)
    if (session.getApplicationConfiguration() == null) {
        val status: Status = Status(1, null)
        trace.stop()
        return status
    }
    if (!session.getApplicationConfiguration().isOrderingEnabled()) {
        val status: Status = Status(3, null)
        trace.stop()
        return status
    }
    if (session.getApplicationConfiguration().isUpgradeRequired()) {
        val status: Status = Status(4, null)
        trace.stop()
        return status
    }

    SDKSetup.initialize()
    // The checks above read the configuration back from the session, and the !! relies on that
    // being the same non-null value that was just set.
    DominosSDK.getConfiguration().setCalculateNutritionEnabled(applicationConfiguration!!.isNutritionServiceEnabled())
    DominosSDK.getConfiguration()
        .setLoyaltyEnabled(applicationConfiguration.isLoyaltyEnabled())
    DominosSDK.getConfiguration()
        .setLoyaltyAvailable(applicationConfiguration.isLoyaltyAvailable())

    val sessionTimeOutHandler = SessionTimeOutHandler.getInstance()
    sessionTimeOutHandler.setInactiveTimeLimit(applicationConfiguration.getInactiveTimeLimit())

    ImageManagerCDN.handleCacheVersion(applicationConfiguration.getImageCacheVersion())
    trace.stop()
    return null
}

/**
 * Always returns status 9, which the caller ignores. Its extra carries the tracker order status
 * only when a remembered customer was authorized, so every other path ends in success(null).
 */
@AddTrace(name = "customerLoadTask")
private fun customerLoadTask(session: MobileAppSession, runTracker: Boolean): Status {
    val trace = FirebasePerformance.startTrace("customerLoadTask")
    val status: Status = Status(9, null)
    var runTracker = runTracker
    // Tracking runs only if the caller allows it, the configuration enables auto tracking and no
    // deep link action is pending.
    runTracker =
        runTracker && session.getApplicationConfiguration() != null && session.getApplicationConfiguration()
            .isAutoTrackingEnabled() && !DeepLinkManager.getInstance().containsPendingAction()
    val refreshToken: OAuthToken? = OAuthUtil.getRefreshOAuthToken()
    if (refreshToken == null) {
        trace.stop()
        return status
    }
    val oAuthTokenRequest = OAuthUtil.createOAuthTokenRequest(refreshToken)
    val profileLoader = ProfileLoader(session)
    profileLoader.loginRememberedCustomer(oAuthTokenRequest, runTracker, "Splash Screen")
    if (profileLoader.getAuthorizedCustomer() == null) {
        // Clearing an expired refresh token makes the next launch return early at the null-token
        // check instead of retrying the login.
        if (profileLoader.isRefreshTokenExpired) {
            OAuthUtil.setRefreshOAuthToken(null)
        }
        trace.stop()
        return status
    } else {
        val trackerStatus: Status = Status(9, profileLoader.getTrackerOrderStatus())
        trace.stop()
        return trackerStatus
    }
}

/**
 * loadPrimaryLoadTasks calls this with default arguments, so there it always takes the A/B test
 * branch. In the tracker flow, the store is updated only when storeId is non-blank.
 */
@AddTrace(name = "launchDarklyLoadTask")
fun launchDarklyLoadTask(
    activity: Activity,
    session: MobileAppSession,
    isTrackerFlow: Boolean = false,
    storeId: String? = null,
    serviceMethod: ServiceMethod? = null
) {
    val trace = FirebasePerformance.startTrace("launchDarklyLoadTask")
    // Initialize launch darkly
    Factory.remoteConfiguration.initialize(activity.getApplicationContext() as App)
    if (isTrackerFlow) {
        if (storeId != null && !storeId.isBlank()) {
            // Update with the store and service method provided
            Factory.remoteConfiguration.updateStoreIdAndServiceMethod(storeId, null, null, null, serviceMethod)
        }
    } else {
        // Get A/B test values
        Factory.remoteConfiguration.fetchTargetLocation(
            mutableListOf(
                ConfigABTestKey.TEST_LOCATOR_BY_PASS,
                ConfigABTestKey.YOU_TIP_WE_TIP,
                ConfigABTestKey.AA_TEST
            ),
            session,
            "Splash Screen"
        )
    }
    trace.stop()
}

@AddTrace(name = "loadGetAdvertisingIdData")
private fun loadGetAdvertisingIdData(): Status? {
    val trace = FirebasePerformance.startTrace("loadGetAdvertisingIdData")
    // The property is read only for its side effect. Returning null means this task can never be
    // fatal.
    Factory.appManager.advertisingIdData
    trace.stop()
    return null
}

/**
 * Returns null when the remote version object cannot be fetched. The cached configuration is
 * reused only if the stored version name equals appVersion and the stored version code equals the
 * remote one. For example, a stored code of 5 against a remote code of 6 forces a refetch and
 * clears the debug preferences.
 */
suspend fun getApplicationConfiguration(
    appVersion: String,
    applicationConfigVersionFromRedesign: ApplicationConfigVersion?
): ApplicationConfiguration? {
    val versionObject = DataSourceFactory.cdNMobileDataSource.getConfigVersion(appVersion) ?: return null
    val applicationConfigVersionName = PreferenceProvider.getPreferencesHelper().getApplicationConfigVersionName()
    var applicationConfiguration: ApplicationConfiguration? = ConfigProvider.getCachedConfiguration()
    if (applicationConfiguration != null && StringUtil.equals(appVersion, applicationConfigVersionName) && PreferenceProvider.getPreferencesHelper()
            .getApplicationConfigVersionCode() == versionObject.getConfigVersionCode()
    ) {
        return applicationConfiguration
    }
    PreferenceProvider.getDebugPreferenceHelper().clear()
    // When the fetch returns null, nothing is persisted, so the stored name and code still
    // mismatch and the next launch fetches again.
    applicationConfiguration = DataSourceFactory.cdNMobileDataSource.getConfig(appVersion) ?: return null
    PreferenceProvider.getPreferencesHelper().setApplicationConfigVersionName(appVersion)
    PreferenceProvider.getPreferencesHelper().setApplicationConfigJson(Gson().toJson(applicationConfiguration))
    PreferenceProvider.getPreferencesHelper().setApplicationConfigVersionCode(versionObject.getConfigVersionCode())
    return applicationConfiguration
}

fun loadPrimaryLoadTasks(
    activity: Activity,
    session: MobileAppSession,
    deeplinkUri: Uri?,
    bgCoroutineScope: CoroutineScope,
    applicationConfigVersion: ApplicationConfigVersion?,
    callback: PrimaryLoadTaskCallback
): Job {
    return bgCoroutineScope.launch {
        var isDeeplinkFromBranch = false
        // Check for deep link first
        val deeplinkStatus: Status? = deeplinkLoadTask(deeplinkUri)
        if (deeplinkStatus?.status == 10) {
            isDeeplinkFromBranch = true
        } else if (20 == deeplinkStatus?.status) {
            isDeeplinkFromBranch = true
        } else if (2 == deeplinkStatus?.status) {
            callback.deeplinkFailure(deeplinkUri!!)
            return@launch
        }


        // Both tasks are children of the launched coroutine, so an exception thrown in either one
        // fails the whole launch rather than producing a Status.
        val primaryLoadTasks = listOf<Deferred<Status?>>(
            async { configurationLoadTask(session, applicationConfigVersion) },
            async { loadGetAdvertisingIdData() }
        )
        // Wait for primary load tasks to complete
        val results = withTimeoutOrNull(10000L) {
            primaryLoadTasks.awaitAll()
        }

        // A timeout after 10000 ms is reported as the fatal status -1.
        if (results == null) {
            callback.fatalConfigStatus(-1)
            return@launch
        }

        // Any status returned by a primary load task is fatal
        for (deferred in primaryLoadTasks) {
            // getCompleted cannot throw here because awaitAll has returned. The first non-null
            // status in list order wins, so a configuration failure is reported before anything
            // from the advertising task.
            val completed = deferred.getCompleted()
            if (completed != null) {
                callback.fatalConfigStatus(completed.status)
                return@launch
            }
        }


        //launch darkly
        launchDarklyLoadTask(activity, session)

        // Runs on Dispatchers.IO because customerLoadTask performs its login synchronously.
        // Tracking is turned off for links flagged by the deep link step.
        val customerTask = async(Dispatchers.IO) { customerLoadTask(session, !isDeeplinkFromBranch) }
        // A timeout after 15000 ms yields a null status, so a slow customer load still ends in
        // success(null) rather than failure.
        val status = withTimeoutOrNull(15000L) {
            customerTask.await()
        }
        // A null status or a null extra both pass null to success.
        callback.success(status?.extra as TrackerOrderStatus?)
    }
}

/**
 * The job runs in GlobalScope, so it is not cancelled with the caller's scope. supervisorScope
 * keeps one failed child from cancelling its siblings.
 */
fun loadSecondaryLoadTasks(session: MobileAppSession, applicationContext: Context): Job {
    return GlobalScope.launch(Dispatchers.IO) {
        supervisorScope {
        val secondaryLoadTasks = listOf<Deferred<*>>(
            async { DominosSDK.getManagerFactory().getUpsellManager(session).loadUpsellVariants() },
            async {
                DominosSDK.getManagerFactory().getUpsellManager(session).loadUpsellProductsByCategory()
            },
            async {
                // Loyalty FAQs are loaded only when the session does not already hold any.
                if (session.getLoyaltyFaqs().isNullOrEmpty()) {
                    val configurationHelper = ConfigurationHelper(session)
                    configurationHelper.loadLoyaltyFaqConfiguration()
                }
            },
            async { PushHelper.getInstance().setup(applicationContext) }
        )
        // Wait for all the other load tasks, regardless of the outcome
        secondaryLoadTasks.joinAll()
        }
    }
}
