/*
 * Runs the launch screen: it starts background app-data loading and the Branch session through
 * InitialLaunchViewModel, then reacts to the view model's LiveData streams by opening the tracker,
 * the home screen, a browser or an alert dialog. Opening home or the tracker waits for two flags,
 * one set when loading succeeds and one set when Branch finishes, so whichever event arrives
 * second does the navigation. A store-locator deep link takes a separate chain: parse city and
 * street from the URI, load configuration if the session lacks it, locate stores through
 * StoreListViewModel, create a carryout or delivery order, then open HomeActivity. Calls to this
 * class's startActivity set a flag that onPause reads to tell navigation apart from an interrupted
 * launch.
 */
package com.bralenor.loadingscreen

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.App
import com.bralenor.activities.viewmodel.StoreListViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.adobe.AdobeProcessor
import com.bralenor.analytics.ccpaButtonMerchantTrackIntent
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.ConnectionUtilProvider
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.animation.FadeInOutAnimation
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.loadingscreen.viewmodel.InitialLaunchViewModel
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CanadaFirebaseABUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.PermissionUtil
import com.bralenor.utils.isDominosHost
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.branch.referral.util.LinkProperties

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap

import kotlin.Pair

/**
 * First Activity to launch for the application. It waits until the app data is loaded and then
 * navigates to the next screen.
 *
 *
 * If no network connection is available it will notify the user with a dialog and all they can do
 * is exit the application.
 *
 *
 * If a server connection error occurs, it will notify the user with a dialog and give them
 * the option to retry loading the app, or exit the application.
 */
class InitialLaunchActivity : BaseActivity(), SimpleAlertDialog.OnAlertDialogListener {
    /**
     * Created in onCreate before anything else uses it; every later access asserts it is non-null
     * with !!.
     */
    private var mViewModel: InitialLaunchViewModel? = null
    /**
     * Set only by handleAppInitSuccess; onLoadingComplete needs this and mBranchInitializationDone
     * both true before it navigates.
     */
    private var mLoaderTaskDoneForHomeScreen = false
    /**
     * Set by onBranchInitialized whatever status it receives, so a false status still counts as
     * finished.
     */
    private var mBranchInitializationDone = false
    /**
     * Checked together with mBranchInitializationDone in navigateToRedesignExp, which returns
     * early until both are true.
     */
    private var mRedesignLDInitializationComplete = false
    /**
     * Stays null until onRedesignExpInitialized runs; onRedesignLDInitialized acts only when it is
     * exactly true, so null and false behave the same.
     */
    private var mIsOnRedesignExp: Boolean? = null
    /**
     * Stored by onAutoTrackerStatus; non-null sends onLoadingComplete to the tracker, null sends
     * it to the home path.
     */
    private var mAutoTrackerStatus: TrackerOrderStatus? = null
    /**
     * Kept so clearLoadingTimer can stop the welcome text animation; the safe call means nothing
     * happens if it was never started.
     */
    private var mFadeInOutAnimation: FadeInOutAnimation? = null
    /**
     * Set by the startActivity override and read by onPause, so leaving for another screen is not
     * logged as an interrupted load.
     */
    private var mTransitionDueNavigation = false
    /**
     * Service method read from the deep link's type parameter; locateStores compares it with
     * CARRYOUT and DELIVERY to choose which order to create.
     */
    private var bypassLocatorServiceMethod: ServiceMethod? = null
    /**
     * City and street decoded from the deep link; the delivery branch of locateStores asserts both
     * non-null, and they are set only after both decoded to non-empty strings.
     */
    private var citySegment: String? = null
    private var streetSegment: String? = null
    /**
     * Street and city joined with one space, for example "1 Main St" and "Toronto" give "1 Main St
     * Toronto"; it is passed as both address arguments of locateStores.
     */
    private var deepLinkAddress: String? = null

    /**
     * Observers
     */
    private var mStoreListViewModel: StoreListViewModel? = null
    /**
     * Ignores null values, so only a posted URI reaches onDeeplinkFailure.
     */
    private val mDeeplinkFailureObserver: Observer<Uri?> = Observer { uri: Uri? -> uri?.let { onDeeplinkFailure(it) } }

    /**
     * Ignores null codes; any non-null code goes to clearLoadingAndShowAlertDialog, which hides
     * the loading views even for codes it has no dialog for.
     */
    private val mFatalConfigObserver: Observer<Int?> = Observer { errorCode: Int? -> errorCode?.let { clearLoadingAndShowAlertDialog(it) } }

    /**
     * Passes null through as well, which onAutoTrackerStatus treats as no order to track.
     */
    private val mInitSuccessObserver: Observer<TrackerOrderStatus?> = Observer { status: TrackerOrderStatus? -> onAutoTrackerStatus(status) }

    /**
     * Observers
     */
    private val pushNotificationTrackerObserver: Observer<Bundle?> = Observer { bundle: Bundle? -> startTrackerFromBundle(bundle) }

    /**
     * Registered in onCreate before startLegacyApp so the Branch completion is seen however early
     * the view model posts it.
     */
    private val onBranchFinishObserver: Observer<Boolean?> = Observer { status: Boolean? -> onBranchInitialized(status) }

    /**
     * Routes to onRedesignExpInitialized, which runs setupLegacy and startLegacyApp again and
     * removes every observer on the view model's redesign LiveData.
     */
    private val onRedesignExpInitializeFinishObserver: Observer<Boolean?> = Observer { status: Boolean? -> onRedesignExpInitialized(status) }

    /**
     * Non-nullable Boolean, unlike the other observers; its handler removes all observers on its
     * LiveData after the first value.
     */
    private val onRedesignLDInitializeFinishObserver: Observer<Boolean> = Observer { status: Boolean -> onRedesignLDInitialized(status) }

    /**
     * Returns a new default ApplicationConfiguration on each call.
     */
    override fun getApplicationConfiguration(): ApplicationConfiguration {
        return ApplicationConfiguration()
    }

    /**
     * Window features must be requested before setContentView, so the no-title and fullscreen
     * setup comes first; the spinner's indeterminate drawable is then tinted white with MULTIPLY.
     */
    override fun onAfterViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.acitivity_initial_launch)
        (findViewById<View>(R.id.initial_loading_pb_spinner) as ProgressBar).indeterminateDrawable
            .setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.MULTIPLY
            )
    }

    /**
     * Order matters here: the view model must exist before any observer is attached, and
     * startLegacyApp creates mStoreListViewModel, which observeLocateStoresStatus dereferences
     * with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Setup View Model
         */
        mViewModel = ViewModelProvider(this).get(
            InitialLaunchViewModel::class.java
        )
        mViewModel!!.getOnBranchFinishLiveData().observe(this, onBranchFinishObserver)
        (application as App).setupLegacy()
        // May call finish and return early when the activity is not the task root and has no
        // intent data, or show the no-network dialog; the observers below are still registered in
        // both cases.
        startLegacyApp()

        observeLocateStoresStatus()
        observeCreateOrderCarryoutStatus()
        observeCreateOrderDeliveryStatus()
        observeApplicationConfiguration()
        observeUtmLinkProperties()

        // Runs after all status observers are attached, so the configuration, locate and order
        // statuses started by handleStoreLocatorIntent reach their handlers.
        if (isStoreLocatorURI) {
            handleStoreLocatorIntent()
        }
    }

    /**
     * Each status pair goes to onLocateStoresStatus, which casts the second element on success.
     */
    private fun observeLocateStoresStatus() {
        mStoreListViewModel!!.locateStoresStatus
            .observe(this) { pair: Pair<LoadingDataStatus, Any?> ->
                onLocateStoresStatus(pair)
            }
    }

    /**
     * Each pair goes to onCreateOrderCarryoutStatus.
     */
    private fun observeCreateOrderCarryoutStatus() {
        mViewModel!!.getCreateOrderCarryoutStatus()
            .observe(this) { pair: Pair<LoadingDataStatus, Response<*>?> ->
                onCreateOrderCarryoutStatus(pair)
            }
    }

    /**
     * Each pair goes to onCreateOrderDeliveryStatus.
     */
    private fun observeCreateOrderDeliveryStatus() {
        mViewModel!!.getCreateOrderDeliveryStatus()
            .observe(this) { pair: Pair<LoadingDataStatus, Response<*>?> ->
                onCreateOrderDeliveryStatus(pair)
            }
    }

    /**
     * Only requested from handleStoreLocatorIntent when the session has no configuration; success
     * stores it and continues to store lookup.
     */
    private fun observeApplicationConfiguration() {
        mViewModel!!.appConfig
            .observe(this) { pair: Pair<LoadingDataStatus, ApplicationConfiguration?> ->
                onApplicationConfigurationStatus(
                    pair
                )
            }
    }

    /**
     * postUtmAppOpen lives in the companion object and sends "Not set" for a null LinkProperties
     * or any empty field.
     */
    private fun observeUtmLinkProperties() {
        mViewModel!!.getLinkProperties()
            .observe(this) { linkProperties: LinkProperties? ->
                postUtmAppOpen(
                    linkProperties
                )
            }
    }

    /**
     * True only when the intent's data URI string contains the locations path; a null intent or
     * null data gives false.
     */
    private val isStoreLocatorURI: Boolean
        get() {
            if (intent != null) {
                val data = intent.data
                return if (data != null) {
                    data.toString().contains("/pages/order/#/locations/")
                } else false
            }
            return false
        }

    /**
     * Reads c (city), s (street) and type from the deep link query, then either requests
     * configuration or locates stores; any missing or undecodable value sends the user to the
     * landing screen instead.
     */
    private fun handleStoreLocatorIntent() {
        val intent = intent
        if (intent != null && intent.data != null) {
            var street = ""
            var city = ""
            this.intent = intent
            val uri = intent.data
            if (isStoreLocatorURI) {
                // Takes everything after the first "?"; with no "?" indexOf gives -1, so the whole
                // URI string is split. For "...?c=Toronto&s=1%20Main%20St&type=x" the pieces are
                // c=Toronto, s=1%20Main%20St and type=x.
                val params =
                    uri.toString().substring(uri.toString().indexOf("?") + 1).split("&")
                // Pieces without "=" are skipped, and a repeated key keeps its last value because
                // put overwrites.
                val keyValuePairs = HashMap<String, String>()
                for (param in params) {
                    if (param.contains("=")) {
                        val keyValue = param.indexOf("=")
                        keyValuePairs.put(
                            param.substring(0, keyValue),
                            param.substring(keyValue + 1)
                        )
                    }
                }
                val cityFromParam = keyValuePairs["c"]
                val streetFromParam = keyValuePairs["s"]

                // Both parameters must be present; otherwise city and street stay empty and the
                // check below sends the user to landing.
                if (cityFromParam != null && streetFromParam != null) {
                    try {
                        street = URLDecoder.decode(streetFromParam, "UTF-8")
                        city = URLDecoder.decode(cityFromParam, "UTF-8")
                    } catch (ex: UnsupportedEncodingException) {
                        navigateToLanding()
                    } catch (ex: IllegalArgumentException) {
                        // URLDecoder throws IllegalArgumentException on a bad escape such as
                        // "%G1"; blanking both values makes the following check go to landing.
                        street = ""
                        city = ""
                    }
                }

                // Continues only when both decoded values are non-empty, for example "1 Main St"
                // and "Toronto".
                if (city.isNotEmpty() && street.isNotEmpty()) {
                    // The type value is read through UrlQuerySanitizer, separately from the
                    // hand-built map used for c and s.
                    val sanitizer = UrlQuerySanitizer(uri.toString())
                    bypassLocatorServiceMethod =
                        ServiceMethod.fromNameString(sanitizer.getValue("type"))

                    citySegment = city
                    streetSegment = street
                    deepLinkAddress = "$street $city"
                    // The session's service method is set now so later order creation sees the
                    // deep link's choice.
                    session.orderData.serviceMethod = bypassLocatorServiceMethod
                    // Without configuration the store lookup waits:
                    // onApplicationConfigurationStatus stores the loaded configuration and then
                    // calls locateStores itself.
                    if (session.applicationConfiguration == null) {
                        mViewModel!!.getApplicationConfiguration()
                    } else {
                        mStoreListViewModel!!.locateStores(
                            session,
                            deepLinkAddress!!,
                            deepLinkAddress!!
                        )
                    }
                } else {
                    navigateToLanding()
                }
            }
        }
    }

    /**
     * Attaches a LocateStoreCallback to the view model's response and executes it; found stores
     * start order creation, while not-found and request failure start nothing from here.
     */
    private fun locateStores(pair: Pair<Response<LocateStoreCallback>, String>) {
        hideLoading()
        pair.first.setCallback(object : LocateStoreCallback {
            override fun onStoresFound(
                locatorStores: List<LocatorStore>,
                customerAddress: CustomerAddress
            ) {
                // An empty store list starts no order here.
                if (!locatorStores.isNullOrEmpty()) {
                    // Carryout uses the id of the first store in the list; delivery passes the
                    // deep link's city and street instead of a store id; any other service method
                    // starts nothing.
                    if (bypassLocatorServiceMethod == ServiceMethod.CARRYOUT) {
                        mViewModel!!.createOrderForCarryout(
                            session,
                            locatorStores.stream().findFirst().get().id
                        )
                    } else if (bypassLocatorServiceMethod == ServiceMethod.DELIVERY) {
                        mViewModel!!.createOrderForDelivery(session, citySegment!!, streetSegment!!)
                    }
                }
            }

            override fun onStoresNotFound(customerAddress: CustomerAddress) {
                LogUtil.d("OnStoresNotFound", "CustomerAddress:" + customerAddress);
            }

            override fun onStoreRequestFailure() {}
        }).execute()

    }

    /**
     * Executes the carryout order response; only a created order navigates, while offline,
     * unavailable, closed and failure results are only logged.
     */
    private fun onCarryoutStoreListSelected(response: Response<NewCarryoutOrderCallback>) {
        hideLoading()
        response.setCallback(object : NewCarryoutOrderCallback {
            override fun onOrderCreated(
                isMenuInCompatible: Boolean,
                removedCarryoutProducts: List<OrderProduct>,
                couponsNotAppliedToOrder: List<OrderCoupon>
            ) {
                // The callback's isMenuInCompatible flag decides whether HomeActivity opens on the
                // menu or on order timing.
                handleOnOrderCreated(isMenuInCompatible)
            }

            override fun onStoreOffline(nextAvailableDate: String) {
                LogUtil.d(TAG, "onStoreOffline:$nextAvailableDate")
            }

            override fun onStoreCarryoutUnavailable(nextAvailableDate: String) {
                LogUtil.d(TAG, "onStoreCarryoutUnavailable:$nextAvailableDate")
            }

            override fun onStoreClosed() {
                LogUtil.d(TAG, "onStoreClosed:")
            }

            override fun onNewOrderRequestFailure() {
                LogUtil.d(TAG, "onNewOrderRequestFailure:")
            }
        }).execute()
    }

    /**
     * Shared status pattern: IN_PROGRESS shows loading, FAILED hides it and goes to landing, and
     * any other status is treated as success with the second element cast to the carryout
     * response.
     */
    private fun onCreateOrderCarryoutStatus(pair: Pair<LoadingDataStatus, Response<*>?>) {
        if (pair.first === LoadingDataStatus.IN_PROGRESS) {
            // show loading
            showLoading()
        } else if (pair.first === LoadingDataStatus.FAILED) {
            // hide loading
            hideLoading()
            navigateToLanding()
        } else {
            onCarryoutStoreListSelected(
                pair.second as Response<NewCarryoutOrderCallback>)
        }
    }

    /**
     * Executes the delivery order response; as with carryout, only onOrderCreated navigates and
     * the other outcomes are only logged.
     */
    private fun onStoreListSelected(response: Response<NewDeliveryOrderCallback>) {
        hideLoading()
        response.setCallback(object : NewDeliveryOrderCallback {
            override fun onOrderCreated(
                isMenuInCompatible: Boolean,
                removedCarryoutProducts: List<OrderProduct>,
                couponsNotAppliedToOrder: List<OrderCoupon>
            ) {
                // Same navigation as the carryout path, chosen by isMenuInCompatible.
                handleOnOrderCreated(isMenuInCompatible)
            }

            override fun onStoreOffline(contactStore: String, customerAddress: CustomerAddress) {
                LogUtil.d(TAG, "onStoreOffline:$contactStore $customerAddress")
            }

            override fun onStoreClosed(address: CustomerAddress) {
                LogUtil.d(TAG, "onStoreClosed:$address")
            }

            override fun onStoreDeliveryUnavailable(
                address: String,
                customerAddress: CustomerAddress
            ) {
                LogUtil.d(TAG, "onStoreOffline:$address $customerAddress")
            }

            override fun onStoreNotFoundForDelivery(customerAddress: CustomerAddress) {
                LogUtil.d(TAG, "onStoreOffline:$customerAddress")
            }

            override fun onNewOrderRequestFailure() {
                LogUtil.d(TAG, "onNewOrderRequestFailure")
            }

            override fun onAddressInvalid() {
                LogUtil.d(TAG, "onAddressInvalid")
            }
        }).execute()
    }

    /**
     * Same pattern as the carryout handler, but success casts to the delivery response.
     */
    private fun onCreateOrderDeliveryStatus(pair: Pair<LoadingDataStatus, Response<*>?>) {
        if (pair.first === LoadingDataStatus.IN_PROGRESS) {
            // show loading
            showLoading()
        } else if (pair.first === LoadingDataStatus.FAILED) {
            // hide loading
            hideLoading()
            navigateToLanding()
        } else {
            onStoreListSelected(
                pair.second as Response<NewDeliveryOrderCallback>)
        }
    }


    /**
     * On success the configuration is stored in the session before store lookup, so a later launch
     * of handleStoreLocatorIntent takes the direct locateStores branch.
     */
    private fun onApplicationConfigurationStatus(pair: Pair<LoadingDataStatus, ApplicationConfiguration?>) {
        if (pair.first === LoadingDataStatus.IN_PROGRESS) {
            // show loading
            showLoading()
        } else if (pair.first === LoadingDataStatus.FAILED) {
            // hide loading
            hideLoading()
            navigateToLanding()
        } else {
            // hide loading
            hideLoading()
            session.applicationConfiguration =
                pair.second as ApplicationConfiguration
            // Asserts deepLinkAddress is non-null, which holds only when handleStoreLocatorIntent
            // requested this load after setting it.
            mStoreListViewModel!!.locateStores(session, deepLinkAddress!!, deepLinkAddress!!)
        }
    }

    /**
     * Logs the launch as interrupted when the screen pauses without a startActivity call from this
     * class, for example when the user leaves during loading.
     */
    override fun onPause() {
        if (!mTransitionDueNavigation) {
            Analytics.trackError("Splash Screen", "Loading Interrupted", "None", "None", "Background")
        }
        super.onPause()
    }

    /**
     * Branch session setup runs on every start with the current intent; completion reaches
     * onBranchInitialized through the observer added in onCreate.
     */
    override fun onStart() {
        super.onStart()
        // After clearDeeplinkIntent the intent has no data or action, so a later start passes the
        // cleared intent.
        mViewModel!!.initBranchSession(intent, this)
    }

    /**
     * Sets up analytics and the session timeout handler, then starts loading the app data
     */
    private fun startLegacyApp() {
        AdobeProcessor.getInstance().setup(applicationContext)
        setupUseButton()
        postDeviceAnalyticsEvents()

        // The timeout callback is registered before loading starts; clearSessionOnTimeout
        // unregisters it again.
        SessionTimeOutHandler.getInstance()
            .setTimeOutInterface { clearSessionOnTimeout() }
        // Created before the task-root check so observeLocateStoresStatus can use it even when
        // this method returns early.
        mStoreListViewModel = ViewModelProvider(this).get(
            StoreListViewModel::class.java
        )

        // A non-root launch without a URI finishes immediately; a launch carrying data continues
        // so the deep link can be handled.
        if (!isTaskRoot && intent.data == null) { // App Reopened in a weird way, but was not the root activity, finish safely
            finish()
            return
        }

        // Code 0 shows the no-network dialog, whose only button finishes the activity; no loading
        // starts and no result observers are attached.
        if (!ConnectionUtilProvider.getInstance().connectionUtil.isNetworkAvailable(this)) {
            clearLoadingAndShowAlertDialog(0)
            return
        } else {
            // Loading starts before the result observers attach; LiveData gives a newly attached
            // observer the latest value, so a result posted in between is still delivered.
            mViewModel!!.initializeAppDataInBG(this@InitialLaunchActivity, session, intent)
            mViewModel!!.getDeeplinkFailureData().observe(
                this@InitialLaunchActivity,
                mDeeplinkFailureObserver
            )
            mViewModel!!.getFatalConfigStatusData().observe(
                this@InitialLaunchActivity,
                mFatalConfigObserver
            )
            mViewModel!!.getInitSuccessStateData().observe(
                this@InitialLaunchActivity,
                mInitSuccessObserver
            )
            mViewModel!!.getLaunchDarklyLoadedLiveData().observe(
                this@InitialLaunchActivity,
                pushNotificationTrackerObserver
            )
            // Fires after onBranchInitialized calls mViewModel.onLoadingComplete;
            // onLoadingComplete then navigates only if loading has also finished.
            mViewModel!!.getOnLoadingComplete().observe(this@InitialLaunchActivity) {
                onLoadingComplete()
            }
            // Starts the welcome text animation shown while data loads.
            startWelcomeTimer()
        }
    }

    /**
     * Handles logic that should be run after the logic to determine if the business can be
     * ordered from has occurred.
     */
    private fun handleAppInitSuccess() {
        // Set task done variable
        mLoaderTaskDoneForHomeScreen = true
        // Runs on success and also when the user declines a recommended upgrade, because the
        // dialog's negative button calls this method.
        CanadaFirebaseABUtils.trackAppOpen(session)
        // Log App Open to Analytics
        Analytics.trackPageView(
            Analytics.Builder("Splash Screen", "/splash_screen").build()
        )
        // Initiate secondary tasks
        (application as App).initializeAppSecondaryTasks()

        // Navigate to the next screen
        onLoadingComplete()
    }

    /**
     * Called from both completion paths, and whichever event comes second navigates. For example,
     * if Branch finishes first, this returns early; when handleAppInitSuccess later sets the
     * loader flag and calls this, both flags are true and navigation proceeds.
     */
    private fun onLoadingComplete() {
        if (mLoaderTaskDoneForHomeScreen && mBranchInitializationDone) {
            // Handle Session Time out
            SessionTimeOutHandler.getInstance().startSessionTimer()
            // Reads the session's configuration without a null check, so configuration must be
            // loaded before this point.
            if (session.applicationConfiguration.isCountEnabled) {
                initializeKount()
            }
            // Navigate to Tracker or Home Activity
            if (mAutoTrackerStatus != null) {
                // A pending tracked order takes priority over the home or deep-link path.
                navigateToTracker(mAutoTrackerStatus!!)
            } else {
                navigateToHomeScreen()
            }
        }
    }

    /**
     * Opens the home screen, on the menu when the flag is set and on the order timing otherwise.
     */
    private fun handleOnOrderCreated(navigateToMenu: Boolean) {
        // NEW_TASK with CLEAR_TASK removes the existing back stack so HomeActivity becomes the new
        // root.
        val homeIntent = Intent(this, HomeActivity::class.java)
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Menu when the menu was incompatible, order timing otherwise; the value goes under
        // STORE_LOCATOR_DEEPLINK_TO.
        if (navigateToMenu) {
            homeIntent.putExtra(STORE_LOCATOR_DEEPLINK_TO, STORE_LOCATOR_DEEPLINK_DESTINATION_OPEN)
        } else {
            homeIntent.putExtra(STORE_LOCATOR_DEEPLINK_TO, STORE_LOCATOR_DEEPLINK_DESTINATION_CLOSE)
        }
        // Clearing the deep link first makes isStoreLocatorURI false if the intent is read again.
        clearDeeplinkIntent(intent)
        startActivity(homeIntent)
        finish()
    }

    /**
     * Data and action are both nulled and the intent is reassigned to the activity, so the
     * store-locator check and onStart's Branch setup see a plain intent.
     */
    private fun clearDeeplinkIntent(intent: Intent) {
        intent.data = null
        intent.action = null
        setIntent(intent)
    }

    private fun initializeKount() {
    }

    /**
     * Requires a non-null bundle because of the !! assertion; the bundle's extras are copied into
     * the TrackerActivity intent.
     */
    private fun startTrackerFromBundle(bundle: Bundle?) {
        // The session timer starts here too, since this path skips onLoadingComplete where it
        // usually starts.
        SessionTimeOutHandler.getInstance().startSessionTimer()
        val trackerIntent = Intent(this, TrackerActivity::class.java)
        trackerIntent.putExtras((bundle)!!)
        startActivity(trackerIntent)
        finish()
    }

    /**
     * Opens a deeplink that could not be handled in the browser, or keeps loading the app data
     * when no browser is available.
     */
    private fun onDeeplinkFailure(uri: Uri) {
        try {
            // A URI that fails the host check is ignored here and the launch stays on this screen.
            if (uri.isDominosHost(this)) {
                navigateToBrowser(uri)
            }
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(TAG, "No browser found", e)
            // With no browser, loading restarts with a null intent so the failing deep link is not
            // processed again.
            mViewModel!!.initializeAppDataInBG(this, session, null)
        }
    }

    /**
     * Opens the URI as HTML in an external viewer and finishes; startActivity throws
     * ActivityNotFoundException when nothing can handle it, which onDeeplinkFailure catches.
     */
    private fun navigateToBrowser(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.setDataAndType(uri, "text/html")
        startActivity(intent)
        finish()
    }

    private fun navigateToHomeScreen() {
        // User is new here, we can take them to the home activity
        // But Wait! // They may have a deeplink that will take them where they need to be!
        if (DeepLinkManager.getInstance().containsAction(2)) {
            // The pending action with id 2 is run with this activity as context, and then this
            // screen finishes without opening landing.
            DeepLinkActionHandler.getInstance().executePendingActionKt(
                2,
                this
            )
            finish()
            return
        }
        // Without that pending action the user lands on HomeActivity's launch entry point.
        navigateToLanding()
    }

    /**
     * Used for every failure in the store-locator chain as well as the normal home path; this
     * screen always finishes afterwards.
     */
    private fun navigateToLanding() {
        HomeActivity.openActivityFromInitialLaunch(this)
        finish()
    }

    /**
     * Finishes this screen once Branch and the redesign flags are initialized
     */
    private fun navigateToRedesignExp() {
        // Same non-root guard as startLegacyApp, repeated because this path can be reached from
        // the redesign flag callbacks.
        if (!isTaskRoot && intent.data == null) { // App Reopened in a weird way, but was not the root activity, finish safely
            finish()
            return
        }
        if (!mBranchInitializationDone || !mRedesignLDInitializationComplete) {
            // Wait until both Branch and the LaunchDarkly initialization are done
            return
        }
        // Crashlytics collection is turned off before this screen finishes.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        finish()
    }

    /**
     * Clears the customer details and pending deeplink actions when the session times out
     */
    private fun clearSessionOnTimeout() {
        // Customer details and pending deep link actions are cleared only when remote
        // configuration is initialized; the callback is unregistered either way.
        if (Factory.remoteConfiguration.isInitialized()) {
            CustomerUtil.clearCustomerDetails(session)
            DeepLinkManager.getInstance().clearActionList()
            CrashlyticsUtil.logEvent("On Session Time Out - InitialLaunch")
        }
        SessionTimeOutHandler.getInstance().clearTimeOutInterface()
    }

    /**
     * Sends the user to a tracker activity with details on their order
     *
     * @param status tracker details to track order
     */
    private fun navigateToTracker(status: TrackerOrderStatus) {
        // The tracker needs the order key, store id, pulse order GUID and service method, plus the
        // full status passed to the builder.
        val info = TrackerInfo(
            status.orderKey,
            status.storeId,
            status.pulseOrderGuid,
            status.serviceMethod
        )
        startActivity(
            TrackerActivity.IntentBuilder(this, info)
                .putTrackerOrderStatus(status)
                .build()
        )
        // Done with this activity
        finish()
    }

    /**
     * Maps a fatal or status code to a dialog: 0 no network, 1 server error, -1 timeout, 3
     * ordering unavailable, 4 forced upgrade, 5 recommended upgrade. Any other code, such as 2,
     * only hides the loading views and shows nothing.
     */
    private fun clearLoadingAndShowAlertDialog(errorCode: Int) {
        // Loading views are hidden before the dialog so the spinner and the alert never show
        // together.
        clearLoadingTimer()
        var simpleAlertDialog: SimpleAlertDialog? = null
        when (errorCode) {
            0 -> {
                simpleAlertDialog = generateSimpleAlertDialog(AlertType.NO_NETWORK)
                Analytics.trackError("Splash Screen", "No Network Connection")
            }
            1 -> {
                simpleAlertDialog = generateSimpleAlertDialog(AlertType.SERVER_CONNECTION_ERROR)
                Analytics.trackError("Splash Screen", "Contoso's Unavailable")
            }
            -1 -> {
                // The timeout dialog is the only one whose neutral button restarts loading instead
                // of finishing.
                simpleAlertDialog =
                    generateSimpleAlertDialog(AlertType.SERVER_CONNECTION_ERROR_TIMEOUT)
                Analytics.trackError("Splash Screen", "Contoso's Unavailable - Timeout")
            }
            // Codes 3, 4 and 5 show the configuration's upgrade message and log no error event.
            3 -> {
                // order unavailable
                simpleAlertDialog = generateSimpleAlertDialog(
                    AlertType.APP_ORDER_UNAVAILABLE,
                    ConfigUtil.getUpgradeMessage(session)
                )
            }
            4 -> {
                // forced upgrade required
                simpleAlertDialog = generateSimpleAlertDialog(
                    AlertType.APP_FORCE_UPGRADE,
                    ConfigUtil.getUpgradeMessage(session)
                )
            }
            5 -> {
                // recommended upgrade
                simpleAlertDialog = generateSimpleAlertDialog(
                    AlertType.APP_UPGRADE_RECOMMENDED,
                    ConfigUtil.getUpgradeMessage(session)
                )
            }
        }
        if (simpleAlertDialog != null) {
            simpleAlertDialog.setOnAlertDialogListener(this).show(supportFragmentManager)
            // Non-cancelable, so the user must pick a button; dismissing with back calls
            // onSimpleAlertDismissed, which does nothing.
            simpleAlertDialog.setCancelable(false)
        }
    }

    override fun onSimpleAlertDismissed(type: AlertType, objectData: Any?) { // Default response if you press back button
    }

    /**
     * Both upgrade alerts open the app's store listing through a market URI; the order-unavailable
     * alert opens the web URL in a browser.
     */
    override fun onSimpleAlertPositiveButtonClicked(type: AlertType, objectData: Any?) {
        val intent = Intent(Intent.ACTION_VIEW)
        when (type) {
            AlertType.APP_FORCE_UPGRADE, AlertType.APP_UPGRADE_RECOMMENDED -> {
                intent.data = Uri.parse("market://details?id=$packageName")
                startActivity(intent)
                finish()
            }
            AlertType.APP_ORDER_UNAVAILABLE -> {
                navigateToBrowser(Uri.parse(DOMINOS_WEB_URL))
            }
            else -> {}
        }
    }

    /**
     * Declining a recommended upgrade continues the normal launch via handleAppInitSuccess; forced
     * upgrade and order-unavailable finish the app.
     */
    override fun onSimpleAlertNegativeButtonClicked(type: AlertType, objectData: Any?) {
        when (type) {
            AlertType.APP_FORCE_UPGRADE, AlertType.APP_ORDER_UNAVAILABLE -> finish()
            AlertType.APP_UPGRADE_RECOMMENDED -> handleAppInitSuccess()
            else -> {}
        }
    }

    /**
     * No network and server error can only exit; a timeout reloads data with the original intent
     * and shows the loading views again.
     */
    override fun onSimpleAlertNeutralButtonClicked(type: AlertType, objectData: Any?) {
        when (type) {
            AlertType.NO_NETWORK, AlertType.SERVER_CONNECTION_ERROR -> finish()
            AlertType.SERVER_CONNECTION_ERROR_TIMEOUT -> {
                // Re-start the data loader
                mViewModel!!.initializeAppDataInBG(this, session, intent)
                findViewById<View>(R.id.initial_loading_pb_spinner).visibility = View.VISIBLE
                findViewById<View>(R.id.initial_loading_tv_text).visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Any navigation started through this method marks the pause that follows as intended, so
     * onPause logs nothing.
     */
    override fun startActivity(intent: Intent) {
        mTransitionDueNavigation = true
        super.startActivity(intent)
    }

    /**
     * Shows the welcome text with a fade in/out animation while the app data loads.
     */
    private fun startWelcomeTimer() {
        // The text starts empty and the animation shows the welcome string.
        val loadingTextView = findViewById<View>(R.id.initial_loading_tv_text) as TextView
        loadingTextView.text = ""

        mFadeInOutAnimation = FadeInOutAnimation(this)
        // ONE_SECOND is 1000 and is passed as a Long timing argument; the animation is kept in a
        // field so clearLoadingTimer can stop it.
        mFadeInOutAnimation!!.startTextViewFadeInOut(loadingTextView, getString(R.string.loading_welcome), null, ONE_SECOND.toLong())
    }

    /**
     * Hides the spinner and welcome text and stops the animation; the timeout retry makes the
     * views visible again but does not restart the animation.
     */
    private fun clearLoadingTimer() {
        findViewById<View>(R.id.initial_loading_pb_spinner).visibility = View.GONE
        findViewById<View>(R.id.initial_loading_tv_text).visibility = View.GONE
        mFadeInOutAnimation?.stop()
    }

    /**
     * Hands the launch intent to the CCPA button tracking helper; the result callback ignores both
     * of its arguments.
     */
    private fun setupUseButton() {
        ccpaButtonMerchantTrackIntent(
            this, intent
        ) { _, _ -> }
    }

    /**
     * Tracks whether the location permission was granted, denied or never requested.
     */
    private fun postDeviceAnalyticsEvents() {
        // Yields "Granted" or "Denied" only when fine location was requested before, and "unknown"
        // otherwise.
        val permissionStatus: String
        permissionStatus =
            if (PermissionUtil.hasPermissionRequestedBefore(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (PermissionUtil.isLocationPermissionGranted(this)) {
                    "Granted"
                } else {
                    "Denied"
                }
            } else {
                "unknown"
            }

        // The status goes out through trackError with "None" in the three remaining fields.
        Analytics.trackError(
            "Location Permission Status",
            permissionStatus,
            "None", "None", "None"
        )
    }

    override fun autoCheckNetworkConnection(): Boolean {
        /* This Activity needs to handle network connection differently than other
         * Activities.  The @autoCheckNetworkConnection flag needs to be set to false
         * so that there is only one alert dialog rather than two when
         * the network is not available.
         */
        return false
    }

    /**
     * On success the second element is cast to a pair of the store response and a String, and only
     * the response is used.
     */
    private fun onLocateStoresStatus(pair: Pair<LoadingDataStatus, Any?>) {
        if (pair.first === LoadingDataStatus.IN_PROGRESS) {
            // show loading
            showLoading()
        } else if (pair.first === LoadingDataStatus.FAILED) {
            // hide loading
            hideLoading()
            navigateToLanding()
        } else {
            locateStores(pair.second as Pair<Response<LocateStoreCallback>, String>)
        }
    }

    /**
     * Records the tracker status first so it survives the upgrade dialog: if the user declines,
     * handleAppInitSuccess still navigates with it.
     */
    private fun onAutoTrackerStatus(status: TrackerOrderStatus?) {
        mAutoTrackerStatus = status
        // Version Check
        if (session.applicationConfiguration.isUpgradeRecommended) { // Show update available alert
            // Returns early; navigation then depends on which dialog button the user presses.
            clearLoadingAndShowAlertDialog(5)
            return
        }
        // Log points with Braze
        CanadaUtils.logPointsWithBraze(session, this)

        // Marks loading done and calls onLoadingComplete, which still waits for Branch if it has
        // not finished.
        handleAppInitSuccess()
    }

    /**
     * Removes every observer from the view model's redesign LiveData so this runs once per
     * registration, then reruns setupLegacy and startLegacyApp.
     */
    private fun onRedesignExpInitialized(isOnRedesignExp: Boolean?) {
        mIsOnRedesignExp = isOnRedesignExp
        mViewModel!!.getOnRedesignExpLiveData().removeObservers(this)
        (application as App).setupLegacy()
        startLegacyApp()
    }

    /**
     * Stores completion, removes the observers and continues to navigateToRedesignExp only when
     * the redesign experiment flag is true.
     */
    private fun onRedesignLDInitialized(isComplete: Boolean) {
        mRedesignLDInitializationComplete = isComplete
        mViewModel!!.getOnRedesignLDInitCompleteLiveData().removeObservers(this)
        if (mIsOnRedesignExp == true) {
            navigateToRedesignExp()
        }
    }

    /**
     * Sets the Branch flag and asks the view model to post loading complete, which reaches
     * onLoadingComplete through the observer in startLegacyApp.
     */
    private fun onBranchInitialized(status: Boolean?) {
        mBranchInitializationDone = true
        // We can attempt onto navigate
        mViewModel!!.onLoadingComplete()
    }

    companion object {
        /**
         * Extra key that handleOnOrderCreated writes on the HomeActivity intent; the two values
         * below choose order timing or menu.
         */
        const val STORE_LOCATOR_DEEPLINK_TO = "com.bralenor.loadingscreen.store_locator_deeplink_to"
        const val STORE_LOCATOR_DEEPLINK_DESTINATION_CLOSE =
            "com.bralenor.loadingscreen.OrderTiming"
        const val STORE_LOCATOR_DEEPLINK_DESTINATION_OPEN = "com.bralenor.loadingscreen.Menu"

        private const val TAG = "InitialLaunchActivity"
        private const val SHORTCUT_REDESIGN = "android.intent.action.VIEW.REDESIGN"
        private const val SHORTCUT_LEGACY = "android.intent.action.VIEW.LEGACY"
        private const val SHORTCUT_COINFLIP = "android.intent.action.VIEW.COINFLIP"
        private const val DOMINOS_WEB_URL = "https://www.contoso.example/"
        /**
         * Milliseconds passed to the welcome text animation.
         */
        private const val ONE_SECOND = 1000

        /**
         * Logs the deeplink link properties for the app open event
         *
         * @param linkProperties - Link subscriber properties, that contains deeplink data
         */
        private fun postUtmAppOpen(linkProperties: LinkProperties?) {
            // Each field defaults to "Not set" and keeps it when LinkProperties is null or the
            // field is null or empty.
            var utmMedium = "Not set"
            var utmCampaign = "Not set"
            var utmSource = "Not set"
            if (linkProperties != null) {
                // Branch feature becomes utm medium, campaign stays campaign, and channel becomes
                // utm source; for example feature "email", campaign "" and channel null give
                // medium "email", campaign "Not set" and source "Not set".
                utmMedium = if (linkProperties.feature != null && !linkProperties.feature.isEmpty()) {
                    linkProperties.feature
                } else {
                    "Not set"
                }
                utmCampaign = if (linkProperties.campaign != null && !linkProperties.campaign.isEmpty()) {
                    linkProperties.campaign
                } else {
                    "Not set"
                }
                utmSource = if (linkProperties.channel != null && !linkProperties.channel.isEmpty()) {
                    linkProperties.channel
                } else {
                    "Not set"
                }
            }
            // The argument order is source, medium, campaign, which differs from the order the
            // values are computed in.
            CanadaAnalyticsUtils.postAppOpen(
                utmSource, utmMedium, utmCampaign
            )
        }
    }
}
