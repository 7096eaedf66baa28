/*
 * Builds the post-order tracker extras on a TrackerActivity, and all of it starts from the
 * constructor. When tracker info is present, it always sets up the emergency pizza and tip tiles.
 * It then picks one offer flow from the enrolled flag, the session's service method and remote
 * feature flags: a loyalty dialog, driver safety, an "aaa" or "cobb" eligibility check, or the pie
 * pass pickup dialog. Network-backed flows go through the activity-scoped TargetOffersViewModel:
 * the delegate fires a request, observes the matching LiveData on the activity, toggles the
 * activity's loading indicator and shows dialog fragments by result. Dialog answers return through
 * fragment result listeners, and the delayed-account activity's result must be forwarded by the
 * activity to handleDelayedAccountActivityResult; the isAccountCreated flag it sets changes later
 * claim routing.
 */
package com.bralenor.tracker.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.activities.ProfileActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.breadburn.EligibilityResponse
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigKey
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.digitalwallet.data.analytics.StringDataDivisor
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity
import com.bralenor.loyalty.datasource.dto.CustomerAttributes
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import com.bralenor.loyalty.datasource.dto.OfferToDisplay
import com.bralenor.loyalty.datasource.dto.OrderAttributes
import com.bralenor.loyalty.datasource.dto.OrderState
import com.bralenor.loyalty.model.EmergencyPizzaDialogShowState
import com.bralenor.loyalty.model.EmergencyPizzaShowState
import com.bralenor.loyalty.model.asState
import com.bralenor.loyalty.view.dialogs.LoyaltyDelayedAccountCreationDialogFragment
import com.bralenor.loyalty.view.emergencypizza.EmergencyPizzaDialog
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.fragment.AaaDialogFragment
import com.bralenor.tracker.fragment.CarryoutTipsDialog
import com.bralenor.tracker.fragment.CobbDialogFragment
import com.bralenor.tracker.fragment.DriverSafetyDialog
import com.bralenor.tracker.fragment.EmergencyPizzaActivateLoyaltyDialog
import com.bralenor.tracker.fragment.EmergencyPizzaDialogFragment
import com.bralenor.tracker.fragment.YouTipWeTipDialogFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepasspickup.PiePassPickupDialogFragment
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CarryoutTipsTrackerTileView
import com.bralenor.views.EmergencyPizzaView
import com.bralenor.views.YouTipWeTipTrackerView

/**
 * Implements EmergencyPizzaView's listener so taps on the inline tile route back into the same
 * claim and wallet logic as the popup. Since init does all the work, the activity's tracker
 * containers must already be findable and its fragment manager usable when this is constructed.
 */
class PlaceOrderFeaturesDelegate(private val activity: TrackerActivity,
                                 private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
                                 private val session: MobileAppSession,
                                 private val showEnrolledDialog: Boolean,
                                 private val launchDelayedAccountCreation: ActivityResultLauncher<Intent>,
                                 private val isFromDelayedAccount: Boolean) : EmergencyPizzaView.EmergencyPizzaListener {

    /**
     * Scoped to the activity, so this shares the view model instance with anything else in the
     * activity that asks for it; lazy means it is only created once a flow needs it.
     */
    private val targetOffersViewModel by lazy {
        ViewModelProvider(activity)[TargetOffersViewModel::class.java]
    }

    /**
     * Each tile view is a single lazily built instance, which is why every setup step detaches it
     * from any previous parent before adding it to a container.
     */
    private val emergencyPizzaView by lazy { EmergencyPizzaView(activity) }
    private val youTipWeTipView by lazy { YouTipWeTipTrackerView(activity) }
    private val carryoutTipsTrackerTileView by lazy { CarryoutTipsTrackerTileView(activity) }

    private var isNewAccount = false
    /**
     * Set only when the delayed-account activity returns result code 8; once true,
     * handleClaimEmergencyPizza sends the next claim to loyalty activation or login instead of
     * claiming directly.
     */
    private var isAccountCreated = false

    /**
     * Runs during construction, so dialogs and tiles appear as soon as the activity creates the
     * delegate.
     */
    init {
        setUpUI()
    }

    /**
     * Only called from setUpUI inside its null check, which is what makes the !! on tracker info
     * hold. The observer gets a pair of result and offer type. Any offer type other than "aaa" is
     * treated as Cobb on success.
     */
    private fun checkTargetedOffersEligibility(offerName: String) {
        with(targetOffersViewModel) {
            checkTargetedOffers(
                offerName,
                OfferEligibilityRequest(
                    emailAddress = placeOrderTrackerInfo!!.orderDto.email,
                    ecommOrderId = placeOrderTrackerInfo.orderDto.orderId,
                    pulseOrderGuid = placeOrderTrackerInfo.orderDto.pulseOrderGUID
                )
            )
            // Registered after the request is fired; LiveData hands the latest value to a new
            // observer, so a response that arrives first still reaches this block.
            targetedOfferResponse.observe(activity) { pair ->
                val offerType = pair.second
                when (pair.first) {
                    is Result.InProgress -> { activity.showLoading() }
                    is Result.OnFailure -> {
                        activity.hideLoading()
                        // Only the "aaa" path falls back to driver safety on failure, and only
                        // when showDriverSafety is set; a failed Cobb check shows nothing.
                        if (offerType == "aaa" && placeOrderTrackerInfo.showDriverSafety) {
                            DriverSafetyDialog.newInstance().show(activity.supportFragmentManager, "DriverSafetyDialog")
                        }
                    }
                    is Result.OnSuccess -> {
                        activity.hideLoading()
                        if (offerType == "aaa") {
                            val response = (pair.first as Result.OnSuccess<EligibilityResponse>).value
                            // Whether the response carries an aaa offer is passed to the dialog as
                            // a boolean.
                            setUpAAA(response)
                        } else {
                            setUpCobb()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows the dialog in FLOW mode right away, then shows it again each time the view model emits
     * an offer type, using the same fragment tag and the same aaa-present flag.
     */
    private fun setUpAAA(response: EligibilityResponse) {
        AaaDialogFragment.newInstance(
            TargetOfferTypes.FLOW,
            placeOrderTrackerInfo!!.orderDto.pulseOrderGUID,
            placeOrderTrackerInfo.orderDto.email,
            response.offers.aaa != null
        ).show(activity.supportFragmentManager, "AaaDialogFragment")

        with(targetOffersViewModel) {
            targetOfferTypes.observe(activity) { offerType ->
                AaaDialogFragment.newInstance(
                    offerType!!,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email,
                    response.offers.aaa != null
                ).show(activity.supportFragmentManager, "AaaDialogFragment")
            }
            aaaCobbLoading.observe(activity) {
                when (it) {
                    LoadingDataStatus.SUCCESS -> { activity.hideLoading() }
                    LoadingDataStatus.IN_PROGRESS -> { activity.showLoading() }
                    // A failed AAA load falls back to driver safety in the same way a failed
                    // eligibility check does.
                    LoadingDataStatus.FAILED -> {
                        activity.hideLoading()
                        if (placeOrderTrackerInfo.showDriverSafety) {
                            DriverSafetyDialog.newInstance().show(activity.supportFragmentManager, "DriverSafetyDialog")
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Mirrors setUpAAA, but eligibility for the dialog comes from the order metadata through
     * MetaDataUtil rather than from the eligibility response.
     */
    private fun setUpCobb() {
        val metaData = placeOrderTrackerInfo!!.orderDto.metaData

        CobbDialogFragment.newInstance(
            TargetOfferTypes.FLOW,
            placeOrderTrackerInfo.orderDto.pulseOrderGUID,
            placeOrderTrackerInfo.orderDto.email,
            MetaDataUtil.isCobb2Eligible(metaData)
        ).show(activity.supportFragmentManager, "CobbDialogFragment")

        with(targetOffersViewModel) {
            targetOfferTypes.observe(activity) { offerType ->
                CobbDialogFragment.newInstance(
                    offerType!!,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email,
                    MetaDataUtil.isCobb2Eligible(placeOrderTrackerInfo.orderDto.metaData)
                ).show(activity.supportFragmentManager, "CobbDialogFragment")
            }
            aaaCobbLoading.observe(activity) {
                when (it) {
                    // Unlike AAA, every non-progress, non-success state only hides the loader,
                    // with no fallback dialog.
                    LoadingDataStatus.SUCCESS -> activity.hideLoading()
                    LoadingDataStatus.IN_PROGRESS -> activity.showLoading()
                    else -> activity.hideLoading()
                }
            }
        }
    }

    /**
     * Does nothing when tracker info is null. Emergency pizza and You Tip We Tip are set up before
     * the branch, so they run in every case. After that, exactly one flow is chosen, and the
     * enrolled dialog takes priority. For example, a carryout order with isPiePassPickupOrder set
     * shows the pie pass dialog and never checks Cobb, even with FEATURE_COBB on.
     */
    private fun setUpUI() {
        placeOrderTrackerInfo?.let {
            setupEmergencyPizza()
            setupYouTipWeTip()
            if (showEnrolledDialog) {  // Loyalty
                showLoyaltyNewProfileDialog()
            } else if (!OrderUtil.isCarryOutOrder(session.orderData.serviceMethod)) { // Delivery Order
                // A non-carryout service method other than DELIVERY gets none of these dialogs.
                if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
                    // AAA needs both the app's aaaConfig and the remote flag; without either, the
                    // code falls back to driver safety when the order allows it.
                    if (activity.appConfiguration.aaaConfig != null && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_AAA)) {
                        checkTargetedOffersEligibility("aaa")
                    } else if (it.showDriverSafety) {
                        DriverSafetyDialog.newInstance().show(activity.supportFragmentManager, "DriverSafetyDialog")
                    }
                }
            } else if (it.isPiePassPickupOrder) {  // Pie Pass Order
                PiePassPickupDialogFragment().show(activity.supportFragmentManager, "PiePassPickupDialogFragment")
            } else if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_COBB)) {
                checkTargetedOffersEligibility("cobb")  // Cobb
            }
        }
    }

    private fun setupCarryoutTips() {
        val carryoutTipsAutoClaim = placeOrderTrackerInfo?.orderDto?.metaData?.carryoutTipsAutoClaim ?: false

        if (carryoutTipsAutoClaim) {
            var promoCode: String? = placeOrderTrackerInfo!!.orderDto.metaData?.carryoutTips3PromoCode
            if (!promoCode.isNullOrBlank()) {
                if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CARRYOUT_TIPS_OCP_TILE)) {
                    val container = activity.findViewById<FrameLayout>(R.id.tracker_fl_cot)
                    carryoutTipsTrackerTileView.bind(promoCode, placeOrderTrackerInfo.orderDto.email)
                    container.addView(carryoutTipsTrackerTileView)
                    container.setViewVisible()
                }

                if (!showEnrolledDialog) {
                    if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CARRYOUT_TIPS_OCP_POPUP)) {
                        CarryoutTipsDialog.newInstance(promoCode, placeOrderTrackerInfo.orderDto.email)
                            .show(activity.supportFragmentManager, "CarryoutTipsDialog")
                    }
                }
            }
        }
    }

    /**
     * Takes one of two paths. With auto-claim in the order metadata, it shows the tile in
     * auto-claim mode and the post-claim dialog, with no request. Otherwise it registers its
     * observers and the dialog result listener, and then fires the eligibility check.
     */
    private fun setupEmergencyPizza() {
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.EMERGENCY_PIZZA_ENABLED)) {
            return
        }

        var offerToDisplay: OfferToDisplay? = null

        // Missing metadata or a missing flag counts as no auto-claim.
        val emergencyPizzaAutoClaim = placeOrderTrackerInfo?.orderDto?.metaData?.emergencyPizzaAutoClaim ?: false
        if (emergencyPizzaAutoClaim) {
            Analytics.trackButton("Order Confirmation", "EMG_AUTOCLAIM")
            val container = activity.findViewById<FrameLayout>(R.id.tracker_fl_emergency_pizza)
            // A View can have only one parent, and addView throws if it already has one, so the
            // tile is detached first.
            if (emergencyPizzaView.parent != null) {
                (emergencyPizzaView.parent as ViewGroup).removeView(emergencyPizzaView)
            }
            container.addView(emergencyPizzaView)
            container.setViewVisible()
            emergencyPizzaView.setupAutoClaim(this)
            showEmergencyPizzaDialog(isPostClaim = true, isAutoClaim = true)
        } else {
            // eligibility will trigger a callback
            with(targetOffersViewModel) {
                // Any state other than in-progress or success is treated as no offer, and
                // analytics records the control group instead of experiment B.
                emergencyPizzaOfferResponse.observe(activity) { response ->
                    when(response) {
                        is Result.InProgress -> activity.showLoading()
                        is Result.OnSuccess -> {
                            activity.hideLoading()
                            // EXPERIMENT B
                            with(Factory.remoteConfiguration) { StringDataDivisor.updateDigitalWalletGroupToAnalyticsEvents(EMG_EXP_B) }

                            val container = activity.findViewById<FrameLayout>(R.id.tracker_fl_emergency_pizza)
                            if (emergencyPizzaView.parent != null) {
                                (emergencyPizzaView.parent as ViewGroup).removeView(emergencyPizzaView)
                            }
                            container.addView(emergencyPizzaView)
                            container.setViewVisible()
                            val offerResponse = response.value!! as OfferResponse
                            // Stored in the enclosing local so the claim observer below can reopen
                            // the dialog with the same offer after a successful claim.
                            offerToDisplay = offerResponse.offersToDisplay!![0]
                            offerToDisplay?.let {
                                emergencyPizzaView.bind(this@PlaceOrderFeaturesDelegate, it)
                                showEmergencyPizzaDialog(it)
                            }
                        }
                        else -> {
                            activity.hideLoading()
                            with(Factory.remoteConfiguration) { StringDataDivisor.updateDigitalWalletGroupToAnalyticsEvents(EMG_CTRL) }
                        }
                    }
                }

                // On success the tile switches to its post-claim look, and the dialog is reshown
                // only if eligibility produced an offer; any other non-progress state shows a
                // generic error.
                claimEmergencyPizzaOfferResponse.observe(activity) {
                    when (it) {
                        LoadingDataStatus.IN_PROGRESS -> activity.showLoading()
                        LoadingDataStatus.SUCCESS -> {
                            activity.hideLoading()
                            emergencyPizzaView.setupPostClaim()
                            offerToDisplay?.let { offer -> showEmergencyPizzaDialog(offer, true) }
                        } else -> {
                            activity.hideLoading()
                            activity.generateSimpleAlertDialog(AlertType.GENERIC_ERROR).show(activity.supportFragmentManager)
                        }
                    }
                }

                // Receives the outcome of showActivateLoyalty's enrollment. Success continues
                // straight into the claim, WARNING asks the user to log in without claiming, and
                // anything else shows the activation error.
                enrollLoyaltyStatus.observe(activity) {
                    when (it) {
                        LoadingDataStatus.IN_PROGRESS -> activity.showLoading()
                        LoadingDataStatus.SUCCESS -> {
                            activity.hideLoading()
                            claimEmergencyPizza()
                        }
                        LoadingDataStatus.WARNING -> {
                            activity.hideLoading()
                            popUpLogin(false)
                        }
                        else -> {
                            activity.hideLoading()
                            activity.generateSimpleAlertDialog(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR).show(activity.supportFragmentManager)
                        }
                    }
                }

                // The listener key is the same string used as the dialog's tag. The wallet flag is
                // checked first, so a bundle with both flags true navigates rather than claims.
                activity.supportFragmentManager.setFragmentResultListener(
                    "EmergencyPizzaDialogFragment",
                    activity
                ) { _, result ->
                    if (result.getBoolean("result.go.to.wallet")) {
                        goToDigitalWalletFromDialog()
                    } else if(result.getBoolean("result.claim")) {
                        // The typed getParcelable needs API 33. Older versions use the untyped
                        // call with a safe cast, so a value of the wrong type gives null and
                        // nothing is claimed.
                        val pizza = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            result.getParcelable("result.offer.to.display", OfferToDisplay::class.java)
                        } else {
                            result.getParcelable<Parcelable>("result.offer.to.display") as? OfferToDisplay
                        }
                        pizza?.let { claimEmergencyPizzaOfferFromDialog(it) }
                    }
                }

                val email = placeOrderTrackerInfo!!.orderDto.email
                val orderId = placeOrderTrackerInfo.orderDto.orderId
                val pulseOrderGUID = placeOrderTrackerInfo.orderDto.pulseOrderGUID
                // Eligibility sends only the email with a null customer id and
                // sendForAnalytics false. The claim sends the signed-in customer's id and
                // email with sendForAnalytics true.
                checkEmergencyPizzaEligibility(EMERGENCY_PIZZA_EMG_PROGRAM,
                    GetOfferRequest(customerAttributes = CustomerAttributes(null, email),
                        orderAttributes = OrderAttributes(orderState = OrderState(orderId, pulseOrderGUID)),
                        sendForAnalytics = false))
            }
        }
    }

    private fun setupEmergencyPizzaDialog() {
        val emergencyRedemptionBouncebackOffer = placeOrderTrackerInfo?.orderDto?.metaData?.emergencyRedemptionBouncebackOffer
        val dialogShowState = EmergencyPizzaShowState(emergencyRedemptionBouncebackOffer.orEmpty()).asState()
        if (dialogShowState !is EmergencyPizzaDialogShowState.Eligible) {
            Analytics.trackEvent(Analytics.Builder("Order Confirmation").custom("abtest_1", "DW_GROUP_1_NO_OFFER").build())
            return
        }
        EmergencyPizzaDialog.instance().show(activity.supportFragmentManager, EmergencyPizzaDialog::class.simpleName)
    }

    /**
     * Needs both the remote flag and a promo code in the metadata; with no code, neither the tile
     * nor the popup appears.
     */
    private fun setupYouTipWeTip() {
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.YOU_TIP_WE_TIP_POST_ORDER)) return

        val orderDto = placeOrderTrackerInfo!!.orderDto
        val promoCode: String? = orderDto.metaData?.ytwtPizzaPromoCode
        promoCode?.let {
            val container = activity.findViewById<FrameLayout>(R.id.tracker_fl_you_tip_we_tip)
            if (youTipWeTipView.parent != null) {
                (youTipWeTipView.parent as ViewGroup).removeView(youTipWeTipView)
            }
            container.addView(youTipWeTipView)
            // The tile's action opens the page only through a browser intent.
            youTipWeTipView.bind(it, orderDto.email) {
                activity.openOnlyBrowserImplicitIntent(YOU_TIP_WE_TIP_URL)
            }
            container.setViewVisible()

            // The popup is skipped when arriving from delayed account creation, while the tile is
            // still shown.
            if (!isFromDelayedAccount) showYouTipWeTipDialog(it, orderDto.email)
        }
    }

    //region Helpers
    private fun thisKeyIsFalse(metaData: Map<String, String>, key: String) = metaData.containsKey(key) && metaData[key].equals("False", ignoreCase = true)

    /**
     * The claimOffer flag is handed to PopUpLoginListener together with this delegate:
     * handleClaimEmergencyPizza passes true for a signed-out user on the default path, and the
     * other call sites pass false.
     */
    private fun popUpLogin(claimOffer: Boolean) {
            LoginDialogFragment.newInstanceEmgPizza(activity.getString(R.string.emergency_pizza_login_claim_pizza),
                false, false, placeOrderTrackerInfo!!.orderDto.email, PopUpLoginListener(claimOffer, this@PlaceOrderFeaturesDelegate)).show(activity.supportFragmentManager)
    }
    //endregion Helpers

    // region Loyalty
    fun handleDelayedAccountActivityResult(result: ActivityResult) {
        // The activity must forward the delayed-account launcher's result here. RESULT_OK claims
        // at once, code 8 only records isAccountCreated, and any other code is ignored.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                isNewAccount = true
                claimEmergencyPizza()
            }
            8 -> isAccountCreated = true
        }
    }

    /**
     * The session's customer must be an AuthorizedCustomer, as the cast requires, because the
     * claim sends its OAuth token, id and email. The outcome arrives through
     * claimEmergencyPizzaOfferResponse, which is only observed on the non-auto-claim path.
     */
    internal fun claimEmergencyPizza() {
        val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer

        with(targetOffersViewModel) {
            claimEmergencyPizza(
                session = session,
                token = customer.oauthToken,
                offerName = EMERGENCY_PIZZA_EMG_PROMO_CODE,
                requestBody = GetOfferRequest(customerAttributes = CustomerAttributes(customer.customerId, customer.email),
                    orderAttributes = OrderAttributes(orderState = OrderState(placeOrderTrackerInfo!!.orderDto.orderId, placeOrderTrackerInfo.orderDto.pulseOrderGUID)),
                    sendForAnalytics = true)
            )
        }
    }

    internal fun showLoginFailure() {
        activity.generateSimpleAlertDialog(AlertType.SIGN_IN_FAILURE).show(activity.supportFragmentManager)
    }

    /**
     * The listener is registered before the dialog is shown so its result is not missed. Any
     * result enrolls the signed-in customer, and enrollLoyaltyStatus then continues to the claim.
     */
    internal fun showActivateLoyalty() {
        activity.supportFragmentManager.setFragmentResultListener(
            "EmergencyPizzaActivateLoyaltyDialog",
            activity
        ) { _, _ ->
            with(targetOffersViewModel) {
                val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
                enrollCustomerInLoyalty(customer, session)
            }
        }

        EmergencyPizzaActivateLoyaltyDialog.newInstance().show(activity.supportFragmentManager, "EmergencyPizzaActivateLoyaltyDialog")
    }

    /**
     * Tile and popup claims share handleClaimEmergencyPizza and differ only in the analytics they
     * send.
     */
    override fun claimEmergencyPizzaOffer(offerToDisplay: OfferToDisplay) {
        Analytics.trackEvent(
            Analytics.Builder("Order Confirmation")
            .eventName("Emergency Pizza Claimed")
            .build()
        )
        handleClaimEmergencyPizza(offerToDisplay)
    }

    /**
     * Finishing the activity removes the tracker from the back stack once the wallet opens.
     */
    override fun goToDigitalWallet() {
        Analytics.trackButton("Order Confirmation", "Take Me There")
        HomeActivity.openActivityEmgPizza(activity)
        activity.finish()
    }

    private fun claimEmergencyPizzaOfferFromDialog(offerToDisplay: OfferToDisplay) {
        Analytics.trackButton("EMGClaimPopup", "Save to My Deals & Rewards")
        handleClaimEmergencyPizza(offerToDisplay)
    }

    private fun goToDigitalWalletFromDialog() {
        Analytics.trackButton("EMGClaimPopup", "Take Me There PU")
        HomeActivity.openActivityEmgPizza(activity)
        activity.finish()
    }

    /**
     * The offer id must contain "EMG", or a generic error is shown. With metadata present,
     * branches are tried in order: profiled and enrolled claims directly; isProfiledCustomer
     * "false" (any case) launches delayed account creation; an earlier account creation or
     * isLoyaltyCustomer "false" goes to activation or login without claiming. For example,
     * isProfiledCustomer "True" with isLoyaltyCustomer "FALSE" for a profiled, unenrolled user
     * shows loyalty activation. A missing key never counts as false. Null metadata, or no branch
     * matching, ends in a direct claim or a login that claims.
     */
    private fun handleClaimEmergencyPizza(offerToDisplay: OfferToDisplay) {
        if (StringUtil.contains(offerToDisplay.id, "EMG")) {
            val metaData = offerToDisplay.metaData
            if (metaData != null) {
                if (CustomerUtil.isProfiledCustomer(session) && DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty) {
                    claimEmergencyPizza()
                    return
                } else if (thisKeyIsFalse(metaData, EMERGENCY_PIZZA_IS_PROFILED_KEY)) {
                    // The tracker info travels in the intent, and the result returns through
                    // handleDelayedAccountActivityResult.
                    launchDelayedAccountCreation.launch(DelayedAccountCreationActivity.getDelayedAccountIntent(activity, placeOrderTrackerInfo!!))
                    return
                } else if (isAccountCreated || thisKeyIsFalse(metaData, EMERGENCY_PIZZA_IS_LOYALTY_KEY)) {
                    if (CustomerUtil.isProfiledCustomer(session)) {
                        showActivateLoyalty()
                    } else {
                        popUpLogin(false)
                    }
                    return
                }
            }
            if (CustomerUtil.isProfiledCustomer(session)) {
                claimEmergencyPizza()
            } else {
                popUpLogin(true)
            }
        } else {
            activity.generateSimpleAlertDialog(AlertType.GENERIC_ERROR).show(activity.supportFragmentManager)
        }
    }

    /**
     * isAutoClaim defaults to true, so the eligibility and post-claim calls that omit it pass true
     * as well.
     */
    private fun showEmergencyPizzaDialog(
        offerToDisplay: OfferToDisplay? = null,
        isPostClaim: Boolean = false,
        isAutoClaim: Boolean = true
    ) {
        EmergencyPizzaDialogFragment.newInstance(
            offerToDisplay, isPostClaim, isAutoClaim
        ).show(activity.supportFragmentManager, "EmergencyPizzaDialogFragment")
    }

    /**
     * Any result from the dialog opens the profile screen on the rewards section, and the tracker
     * stays in place underneath.
     */
    private fun showLoyaltyNewProfileDialog() {
        activity.supportFragmentManager.setFragmentResultListener(
            "LoyaltyDelayedAccountCreationDialogFragment",
            activity
        ) { _, _ ->
            val intent = ProfileActivity.IntentBuilder(activity).navigateToRewards().build()
            activity.startActivity(intent)
        }

        LoyaltyDelayedAccountCreationDialogFragment.newInstance().show(activity.supportFragmentManager, "LoyaltyDelayedAccountCreationDialogFragment")
    }
    // endregion Loyalty

    // region YouTipWeTip
    private fun showYouTipWeTipDialog(promoCode: String, email: String) {
        // The analytics event is recorded after show is requested, not when the user acts on the
        // popup.
        YouTipWeTipDialogFragment.newInstance(promoCode, email, YOU_TIP_WE_TIP_URL).show(activity.supportFragmentManager, "YouTipWeTipDialogFragment")

        Analytics.trackEvent(Analytics.Builder("You Tip We Tip Pop Up").build())
    }
    // endregion YouTipWeTip

    companion object {
        /**
         * Program name passed to the eligibility check; the claim uses the promo-code name below.
         */
        private const val EMERGENCY_PIZZA_EMG_PROGRAM = "emgeligibility"

        private const val EMERGENCY_PIZZA_EMG_PROMO_CODE = "emgpromocode"

        //region Emergency Pizza Keys
        private const val EMERGENCY_PIZZA_IS_PROFILED_KEY = "isProfiledCustomer"
        /**
         * Metadata keys read by thisKeyIsFalse, which matches only a present key whose value
         * equals "False" ignoring case.
         */
        private const val EMERGENCY_PIZZA_IS_LOYALTY_KEY = "isLoyaltyCustomer"
        //endregion

        private const val YOU_TIP_WE_TIP_URL = "https://pizza.example/youtipwetip"

        /**
         * Analytics group values: control is recorded when eligibility does not succeed, and
         * experiment B is recorded on success.
         */
        private const val EMG_CTRL = "EMG_CTRL"
        private const val EMG_EXP_B = "EMG_EXPB"
    }
}
