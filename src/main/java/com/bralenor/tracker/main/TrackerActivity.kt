/*
 * Runs the order tracker screen. onAfterViews reads the order data from the launching Intent,
 * creates the TrackerViewModel and sets up status polling, then hands the activity and that data
 * to a series of feature delegates, and finally asks the view model to load the store profile.
 * Polling and the status pill run only between onStart and onStop. The toolbar Home button and
 * back presses are offered to the GPS/hotspot delegate and then the DTM delegate before the screen
 * is left. IntentBuilder launches the screen by writing extras under the companion keys that
 * onAfterViews reads back.
 */
package com.bralenor.tracker.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.adobe.AdobeProcessor
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.navigateToInitialLaunchWithClearTask
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.customer.Coordinates
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.TrackerFeedbackFragment
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.AlertType
import java.io.Serializable

/**
 * Tracker screen.
 */
class TrackerActivity : BaseActivity() {

  /**
   * Null when the screen is launched without putPlaceOrderData, and every consumer here receives
   * it as possibly null.
   */
  private var placeOrderTrackerInfo: PlaceOrderTrackerInfo? = null

  /**
   * These lateinit fields are only assigned in onAfterViews, so onStart, onStop and the Home/back
   * handlers rely on it having run first.
   */
  private lateinit var placeOrderFeaturesDelegate: PlaceOrderFeaturesDelegate
  private lateinit var trackerStatusPill: TrackerStatusPill
  private lateinit var gpsOrHotspotDelegateDelegate: GpsOrHotspotDelegateDelegate
  private lateinit var dtmDelegate: DtmDelegate
  private lateinit var trackerInfo: TrackerInfo

  /**
   * Assigned in initializeViewModel and internal, so other code in the module can reach it through
   * the activity.
   */
  internal lateinit var trackerViewModel: TrackerViewModel

  // Falls back to the cached configuration when the session has none yet
  override fun getApplicationConfiguration(): ApplicationConfiguration =
    if (session.applicationConfiguration == null) {
      // Only on this fallback path is the Adobe processor set up with the application context
      // before the cached configuration is returned.
      AdobeProcessor.getInstance().setup(applicationContext)
      ConfigProvider.getCachedConfiguration()
    } else session.applicationConfiguration

  /**
   * Registered as a property initializer so it exists before the activity is STARTED, as the
   * Activity Result API requires. Its result goes to placeOrderFeaturesDelegate, the same delegate
   * that receives this launcher in onAfterViews.
   */
  private val launchDelayedAccountCreation =
    registerForActivityResult(StartActivityForResult()) { result ->
      placeOrderFeaturesDelegate.handleDelayedAccountActivityResult(result)
    }

  internal var trackerFeedbackFragment: TrackerFeedbackFragment? = null

  override fun onAfterViews() {
    setContentView(R.layout.activity_tracker)

    onBackPresOverride { handleOnBackPress() }
    setUpActivityToolBar(R.drawable.ic_home_white)

    // Get the intent bundle
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      // API 33+ uses the typed overload and older versions use the untyped one with a safe cast.
      // In either case the !! throws NullPointerException when the extra is missing or of another
      // type, so tracker info is a required launch input.
      trackerInfo = intent.getParcelableExtra(EXTRA_TRACKER_INFO, TrackerInfo::class.java)!!
    else
      trackerInfo = (intent.getParcelableExtra<Parcelable>(EXTRA_TRACKER_INFO) as? TrackerInfo)!!

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      // Unlike tracker info, this is optional and stays null when absent or of another type.
      placeOrderTrackerInfo =
        intent.getSerializableExtra(EXTRA_PLACE_ORDER_DATA, PlaceOrderTrackerInfo::class.java)
    else
      placeOrderTrackerInfo =
        intent.getSerializableExtra(EXTRA_PLACE_ORDER_DATA) as? PlaceOrderTrackerInfo

    val extraStoreProfile: StoreProfile? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      intent.getSerializableExtra(EXTRA_STORE_PROFILE, StoreProfile::class.java)
    else
      intent.getSerializableExtra(EXTRA_STORE_PROFILE) as? StoreProfile

    // A profile passed in the Intent wins. Without one the session's profile is used, which may
    // itself be null.
    val storeProfile = extraStoreProfile ?: session.storeProfile

    val trackerOrderStatus: TrackerOrderStatus? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      intent.getSerializableExtra(EXTRA_TRACKER_ORDER_STATUS, TrackerOrderStatus::class.java)
    else
      intent.getSerializableExtra(EXTRA_TRACKER_ORDER_STATUS) as? TrackerOrderStatus

    // Defaults to false when the launcher did not call putDelayedEnrolledAndPoints.
    val isEnrolledToLoyalty = intent.getBooleanExtra(EXTRA_ENROLLED, false)

    //  Initialize view model without waiting
    initializeViewModel(trackerOrderStatus)

    //  Start polling data for tracker
    startTrackerStatusPolling()

    // Setup and show rate application functionality
    RateAppDelegate(this, placeOrderTrackerInfo, session, isEnrolledToLoyalty)

    // True only when IntentBuilder.putIsFromDelayedAccountCreation was called.
    val isFromDelayedAccountCreation = intent.getBooleanExtra(EXTRA_FROM_DELAYED_ACCOUNT, false)

    placeOrderFeaturesDelegate = PlaceOrderFeaturesDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      session = session,
      showEnrolledDialog = isEnrolledToLoyalty,
      launchDelayedAccountCreation = launchDelayedAccountCreation,
      isFromDelayedAccount = isFromDelayedAccountCreation
    )

    // The list is written as a plain Serializable by putDelayedEnrolledAndPoints, so on API 33+ it
    // is read back as Serializable and cast without a check. A missing extra gives null, which is
    // turned into an empty list below.
    val infoDetails: List<ActivityDetail>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      @Suppress("UNCHECKED_CAST")
      intent.getSerializableExtra(EXTRA_POINTS_DETAILS, Serializable::class.java) as List<ActivityDetail>?
    else
      @Suppress("UNCHECKED_CAST")
      intent.getSerializableExtra(EXTRA_POINTS_DETAILS) as List<ActivityDetail>?


    LoyaltyUiDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      mobileSession = session,
      appConfig = appConfiguration,
      trackerInfo = trackerInfo,
      postOrderPoints = infoDetails ?: emptyList(),
      updateNoPoints = isEnrolledToLoyalty
    )

    // Delegates not stored in a field are not reachable from this class once constructed.
    ContactlessDelegate(this, placeOrderTrackerInfo)

    // Kept in a field because onStart and onStop forward to it.
    trackerStatusPill = TrackerStatusPill(this, trackerInfo, placeOrderTrackerInfo)

    // Kept so the Home button and back handlers can ask it first.
    gpsOrHotspotDelegateDelegate = GpsOrHotspotDelegateDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      session = session,
      appConfig = appConfiguration,
      trackerInfo = trackerInfo
    )

    dtmDelegate = DtmDelegate(activity = this, placeOrderTrackerInfo)

    StoreCheckInDelegate(
      activity = this,
      trackerInfo = trackerInfo,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      showEnrolledDialog = isEnrolledToLoyalty
    )

    StJudeDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      session = session,
      appConfig = appConfiguration
    )

    DeliveryInsuranceDelegate(
      activity = this,
      trackerInfo = trackerInfo,
      appConfig = appConfiguration
    )

    SavedEasyOrderDelegate(this, placeOrderTrackerInfo)

    StoreReviewDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      session = session
    )

    StoreAddressDelegate(this)

    OrderDetailsDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      session = session
    )

    // The feedback card goes into the place the activity keeps for it (trackerFeedbackFragment).
    FeedBackDelegate(this, trackerInfo)

    // The group-order panel goes into its container (tracker_fl_dinner_bell); a push or the group
    // flow passes the group ids.
    DinnerBellDelegate(
      activity = this,
      placeOrderTrackerInfo = placeOrderTrackerInfo,
      appConfig = session.applicationConfiguration,
      trackerInfo = trackerInfo,
      dinnerBellGroupOrderId = intent.getStringExtra(EXTRA_DINNER_BELL_GROUP_ORDER_ID),
      dinnerBellGroupId = intent.getStringExtra(EXTRA_DINNER_BELL_GROUP_ID)
    )

    // Runs last, with the Intent-or-session profile chosen above and the store id from the tracker
    // info.
    trackerViewModel.loadStoreProfile(session, storeProfile, trackerInfo.storeId)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // android.R.id.home is the toolbar navigation icon set up with ic_home_white. Either delegate
    // can consume the tap and keep the screen; otherwise the app navigates onward and this
    // activity finishes.
    if (item.itemId == android.R.id.home) {
      // Navigate back to the Home Screen
      if (gpsOrHotspotDelegateDelegate.isDelegateHandlingBackPress(isFromOptionMenu = true)) return true
      if (dtmDelegate.isDelegateHandlingBackPress()) return true
      // Without a session configuration the app restarts from the initial launch with a cleared
      // task rather than opening HomeActivity.
      if (session.applicationConfiguration == null) {
        navigateToInitialLaunchWithClearTask(this)
      } else {
        HomeActivity.openActivity(this)
      }
      // Finishing keeps the tracker from staying beneath the screen just opened.
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onStart() {
    super.onStart()
    // The page view is sent on every start, so returning to this screen logs it again.
    trackPageLoad()

    trackerStatusPill.onStart()
    // Polling is paired with stopTrackerPolling in onStop, so status is only fetched while the
    // screen is visible.
    trackerViewModel.startTrackerPolling()
  }

  override fun onStop() {
    trackerStatusPill.onStop()
    trackerViewModel.stopTrackerPolling()
    // Pill and polling are stopped before the superclass stop runs.
    super.onStop()
  }

  /**
   * Sets up the toolbar with the given navigation icon and an optional title.
   *
   * @param drawableId ID of the back button
   */
  fun setUpActivityToolBar(@DrawableRes drawableId: Int, titleString: String? = null) {
    // Thin wrapper so code holding a TrackerActivity can set the toolbar through a public method.
    setUpToolBar(drawableId, titleString)
  }

  /**
   * The constructor writes the required tracker info, and each put call returns the same builder
   * for chaining. build returns the same Intent instance every time, so later put calls still
   * change an already built Intent.
   */
  class IntentBuilder(context: Context, trackerInfo: TrackerInfo) {

    private var intent: Intent = Intent(context, TrackerActivity::class.java)
      .putExtra(EXTRA_TRACKER_INFO, trackerInfo)

    fun putPlaceOrderData(placeOrderTrackerInfo: PlaceOrderTrackerInfo): IntentBuilder {
      intent.putExtra(EXTRA_PLACE_ORDER_DATA, placeOrderTrackerInfo)
      return this
    }

    fun putStoreProfile(storeProfile: StoreProfile?): IntentBuilder {
      // A null profile reads back as null, which makes onAfterViews fall back to the session
      // profile.
      intent.putExtra(EXTRA_STORE_PROFILE, storeProfile)
      return this
    }

    fun putTrackerOrderStatus(trackerOrderStatus: TrackerOrderStatus): IntentBuilder {
      intent.putExtra(EXTRA_TRACKER_ORDER_STATUS, trackerOrderStatus)
      return this
    }

    fun putDelayedEnrolledAndPoints(
      enrolled: Boolean,
      pointsDetails: List<ActivityDetail>?): IntentBuilder {
      intent.putExtra(EXTRA_ENROLLED, enrolled)
      // Points are written only when non-null, and the cast requires the list's runtime class to
      // implement Serializable, otherwise it throws ClassCastException.
      pointsDetails?.let {
        intent.putExtra(EXTRA_POINTS_DETAILS, pointsDetails as Serializable)
      }
      return this
    }

    fun putIsFromDelayedAccountCreation(): IntentBuilder {
      intent.putExtra(EXTRA_FROM_DELAYED_ACCOUNT, true)
      return this
    }

    fun putExtraDinnerBellGroupOrderId(groupId: String?, groupOrderId: String?): IntentBuilder {
      // The first parameter is stored as the group id and the second as the group order id.
      intent.putExtra(EXTRA_DINNER_BELL_GROUP_ID, groupId)
      intent.putExtra(EXTRA_DINNER_BELL_GROUP_ORDER_ID, groupOrderId)
      return this
    }

    fun build(): Intent = intent
  }

  /**
   * Used to track whenever user arrives on the screen.
   */
  internal fun trackPageLoad() {
    // Analytics expects the strings "True" or "False", not a Boolean.
    val loyaltyStatus = if (DominosSDK.getManagerFactory()
        .getCustomerManager(session)
        .isCustomerEnrolledInLoyalty) {
      "True"
    } else {
      "False"
    }

    val builder = Analytics.Builder("Order Confirmation", "/order_confirmation")
      .hasLoyalty(loyaltyStatus)

    // Location, store and wait-time fields are added only for orders with a delivery hotspot. For
    // such an order, a non-null resolvedCustomerId turns loyalty to "True" even if the customer
    // manager reported "False".
    placeOrderTrackerInfo?.let {
      it.orderDto?.let {
        orderDto ->
        if (orderDto.deliveryHotspot != null) {
          val customerAddress = orderDto.address

          // Coordinates come from the order's customer address, while the store id comes from the
          // hotspot, not the tracker info.
          val coordinates: Coordinates = customerAddress.coordinates
          builder.customerLatitude(coordinates.latitude.toString())
          builder.customerLongitude(coordinates.longitude.toString())
          builder.storeId(orderDto.deliveryHotspot.storeId)
          AnalyticsUtil.getLowAndHighWaitingTime(
            builder,
            orderDto.estimatedWaitMinutes,
            true
          )

          if (orderDto.pricePlaceLoyalty?.resolvedCustomerId != null) {
            builder.hasLoyalty("True")
          }
        }
      }
    }

    Analytics.trackPageView(builder.build())
  }

  private fun initializeViewModel(trackerOrderStatus: TrackerOrderStatus?) {
    // ViewModelProvider returns the same TrackerViewModel for this activity across configuration
    // changes.
    trackerViewModel = ViewModelProvider(this)[TrackerViewModel::class]
    trackerViewModel.loadInitialTrackerStatus(trackerOrderStatus)
    // The observer follows this activity's lifecycle. Each failure emission logs an error and
    // shows the alert, and its positive button shows a toast, then sets up polling again and
    // restarts it.
    trackerViewModel.trackerFailureData.observe(this) {
      Analytics.trackError("Order Confirmation", "Tracker Unavailable")
      generateSimpleAlertDialog(AlertType.TRACKER_UNAVAILABLE)
        .setPositiveButtonListener {
          Toast.makeText(this, getString(R.string.traking_restarted_message),
            Toast.LENGTH_LONG).show()

          startTrackerStatusPolling()
          trackerViewModel.startTrackerPolling()
        }
        .show(supportFragmentManager, "TRACKER_UNAVAILABLE")
    }
  }

  private fun startTrackerStatusPolling() {
    // Passes the view model's current status, which is null if none has been stored. The method
    // reads trackerViewModel, so initializeViewModel must run before the first call in
    // onAfterViews.
    trackerViewModel.setUpTrackerPolling(
      session,
      trackerInfo,
      trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
    )
  }

  /**
   * Returns false as soon as the GPS/hotspot delegate, and then the DTM delegate, reports it is
   * handling the press. Returns true only when neither does. The GPS delegate is asked with false
   * here and with true from the Home button.
   */
  private fun handleOnBackPress(): Boolean {
    // If GpsOrHotspotDelegate is handling Back Press, return false
    if (gpsOrHotspotDelegateDelegate.isDelegateHandlingBackPress(false)) return false

    // If DtmDelegate is handling Back Press, return false
    if (dtmDelegate.isDelegateHandlingBackPress()) return false

    return true

  }

  companion object {
    /**
     * Public so other code can name this key. The remaining keys are private and written only
     * through IntentBuilder.
     */
    const val EXTRA_TRACKER_INFO = "EXTRA_TRACKER_INFO"
    private const val EXTRA_PLACE_ORDER_DATA = "EXTRA_PLACE_ORDER_DATA"
    private const val EXTRA_STORE_PROFILE = "EXTRA_STORE_PROFILE"
    private const val EXTRA_TRACKER_ORDER_STATUS = "EXTRA_TRACKER_ORDER_STATUS"
    private const val EXTRA_ENROLLED = "com.bralenor.activities.enrolled.info"
    private const val EXTRA_POINTS_DETAILS = "com.bralenor.activities.points.info_details"
    private const val EXTRA_FROM_DELAYED_ACCOUNT = "tracker.extra.from.delayed.account"
    private const val EXTRA_DINNER_BELL_GROUP_ID = "tracker.extra.dinner.bell.group.id"
    private const val EXTRA_DINNER_BELL_GROUP_ORDER_ID = "tracker.extra.dinner.bell.group.order.id"
  }
}
