/*
 * Hosts a two-tab coupon screen (store and national) and turns the view model's coupon-loading
 * results into navigation or alert dialogs. onAfterViews must run setupViewModel first, then
 * registers fragment result listeners and asks the view model for the featured coupon; the tab
 * pager is built only once that load reports SUCCESS. A loaded coupon's add-to-order result either
 * routes to the coupon wizard, the menu or the cart, or goes to showCouponErrorAlert, which picks
 * an alert type and attaches the coupon line as dialog data. This fragment is the listener for
 * those alerts: button clicks clear exclusive coupons and reload, or queue a deep-link re-add and
 * open service-method setup. Loyalty failures show alerts or open login, whose result re-selects
 * the coupon.
 */
package com.bralenor.coupon.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.HotspotActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.OrderTimingActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.cart.CartMainActivity
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.deeplink.DeepLinkAddCouponAction
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.futureorder.fragments.OrderTimingDialogFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlertUtil
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.ViewUtil

/**
 * Fragment for controlling coupons that are being displayed and the actions that the user can
 * execute on the active coupon.
 *
 */
class CouponsFragment : BaseFragment(), // Handles any of the coupon actions from the coupon list.
    SimpleAlertDialog.OnAlertDialogListener {
    /**
     * Assigned in setupViewModel, which onAfterViews calls before anything else; the launcher
     * callback, observers, result listeners and alert handlers all read it, so none of them may
     * run before that call.
     */
    private lateinit var couponsViewModel: CouponsViewModel
    /**
     * Set only at the end of setupViewPager, which runs after the featured coupon load reports
     * SUCCESS; the FRAGMENT_RESULT listener in onAfterViews reads it to switch tabs.
     */
    private lateinit var tabLayout: TabLayout

    /**
     * Created on first use, so session is only read when a handler first needs the helper.
     */
    private val orderHelper: OrderHelper by lazy { OrderHelper(session) }
    private val couponWizardHelper: CouponWizardHelper by lazy { CouponWizardHelper(session) }

    // region Launcher
    private val activityForResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            // Result codes returned by the login screen for loyalty redemptions
            if (result.resultCode == 3 ||
                result.resultCode == 4
            ) {
                // Only result codes 3 and 4 get here; any other code, including a cancelled login,
                // leaves the coupon unselected. The code is read under the same extra key
                // goToLogin sends it with, and a null or blank value is ignored.
                val couponCode = result.data?.getStringExtra(EXTRA_COUPON_CODE)
                if (!couponCode.isNullOrBlank()) {
                    couponsViewModel.handleCouponSelected(session, couponCode)
                }
            }
        }
    // endregion

    private fun goToCouponWizard() {
        // Runs before either branch, so both the menu and the coupon wizard start after this
        // reset.
        DomProductHelper(session).clearPartialProductsResetProductController()
        // The receiver is the literal, so a null pulseCode compares as false and goes to the
        // wizard; matching ignores case, although digits have no case.
        when {
            "8878".equals(
                couponWizardHelper.coupon.pulseCode,
                ignoreCase = true
            ) -> {
                // This pulse code goes straight to the menu.
                orderHelper.clearPrices()
                startActivity(MenuActivity.getActivityIntent(requireContext(), null, false))
            }

            else -> {
                // Opens the coupon wizard.
                CouponWizardActivity.openActivityFromCouponList(requireContext())
            }
        }
        // Called after the next screen is started in both branches, so the coupon list's host
        // activity is removed and Back does not return to it.
        requireActivity().finish()
    }

    private fun goToLogin(couponCode: String) {
        // The coupon code travels with the login intent; the launcher callback reads it back from
        // the result so the same coupon can be selected again after login.
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra(EXTRA_COUPON_CODE, couponCode)
        activityForResultLauncher.launch(intent)
    }

    /**
     * Generic fallback for a coupon that could not be loaded or added. It only sends the extra
     * COBB alert when the pending code contains "cobb" in any case (for example "XCobb5" matches).
     * It always tracks the error and shows COUPON_NOT_VALID.
     */
    private fun onCouponDetailsError() {
        couponsViewModel.pendingCouponCode?.let {
            if (it.contains(COBB, ignoreCase = true)) {
                Analytics.trackAlert(
                    "Coupons",
                    "COBB Redeem Error \u2013 Coupon Not Available",
                )
            }
        }
        Analytics.trackError(
            "Coupons",
            "Coupon not valid",
        )
        generateSimpleAlertDialog(AlertType.COUPON_NOT_VALID).show(parentFragmentManager)
    }

    /**
     * Routes a coupon line that was added to the order. VALID_COUPON always opens the wizard;
     * FULFILLED opens the wizard again only while the coupon is not done editing, otherwise it
     * clears prices and opens the cart. Any other status does nothing here.
     */
    private fun onCouponDetailsSuccess(
        couponLine: OrderCoupon,
        couponStatusType: CouponWizardHelper.CouponErrorType,
    ) {
        // Looked up before the branch, but only the FULFILLED case reads it.
        val coupon = CouponUtil.getCouponFromCouponCode(couponLine.couponCode, session)
        if (couponStatusType == CouponWizardHelper.CouponErrorType.VALID_COUPON) {
            // the coupons doesn't have any errors for it
            couponWizardHelper.initialize(couponLine)
            goToCouponWizard()
        } else if (couponStatusType == CouponWizardHelper.CouponErrorType.FULFILLED) {
            // the coupon is applied
            if (!coupon.isDoneEditing) {
                couponWizardHelper.initialize(couponLine)
                goToCouponWizard()
            } else {
                orderHelper.clearPrices()
                CartMainActivity.openWithClearTop(requireContext())
            }
        }
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        couponsViewModel = ViewModelProvider(this).get(CouponsViewModel::class.java)

        // IN_PROGRESS shows loading, and SUCCESS deliberately leaves it showing; the
        // addCouponToOrderResponse observer below hides it when the add result arrives.
        couponsViewModel.loadStoreCouponResponse.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.SUCCESS -> Unit
                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    // A non-null payload on FAILED is treated as a loyalty rejection pair of cause
                    // and coupon. A null payload falls back to the generic not-valid alert.
                    if (it.second != null) {
                        val (cause, coupon) = it.second as Pair<LoyaltyHelper.InvalidRedemptionCause, Coupon>
                        onLoyaltyRedemptionValidationFailed(cause, coupon)
                    } else {
                        onCouponDetailsError()
                    }
                }
                else -> Unit
            }
        }

        couponsViewModel.addCouponToOrderResponse.observe(this) {
            // Hides loading for every status, before branching, since this response ends the
            // load-then-add sequence.
            hideLoading()

            when (it.first) {
                LoadingDataStatus.SUCCESS -> {
                    // On SUCCESS both the coupon line and its status must be present; the !! here
                    // and on the status below throw if either is null.
                    val couponAndStatus = it.second as Pair<OrderCoupon?, CouponWizardHelper.CouponErrorType?>
                    val couponLine = couponAndStatus.first!!
                    CrashlyticsUtil.setCoupon(couponLine.couponCode)
                    // A coupon that was added can still fail this check; it is then removed from
                    // the cart again and the restricted-toppings alert replaces the wizard.
                    if (!CanadaUtils.isCouponValid(session, couponLine)) {
                        // Generate alert and exit.
                        CartHelper(session).removeCoupon(couponLine)
                        val alert = generateSimpleAlertDialog(AlertType.COUPON_RESTRICTED_TOPPINGS_EXCEEDED)
                        alert.show(parentFragmentManager)
                    } else {
                        onCouponDetailsSuccess(couponLine, couponAndStatus.second!!)
                    }
                }
                LoadingDataStatus.FAILED -> {
                    // On FAILED either half may be null. The analytics error code is the status
                    // enum's name, for example "USAGE_COUNT_VIOLATION", or "Coupon not valid" when
                    // no status came back; a missing line logs an empty coupon code.
                    val couponAndStatus = it.second as Pair<OrderCoupon?, CouponWizardHelper.CouponErrorType?>
                    val couponLine = couponAndStatus.first
                    val couponStatusType = couponAndStatus.second
                    val errorReasonForAlert = couponStatusType?.name ?: "Coupon not valid"

                    Analytics.trackFirebaseEvent(
                        Analytics.Builder("Firebase")
                            .eventName("Coupon Added")
                            .couponCode(couponLine?.couponCode ?: "")
                            .custom("error_code", errorReasonForAlert)
                            .build(),
                    )

                    // A known status gets its specific alert; without one the generic not-valid
                    // path runs.
                    if (couponStatusType != null) {
                        showCouponErrorAlert(couponLine, couponStatusType)
                    } else {
                        onCouponDetailsError()
                    }
                }
                else -> Unit
            }
        }
    }

    private fun setupViewPager() {
        val vpCoupon = requireView().findViewById<ViewPager>(R.id.coupons_vp_coupon_list_fragments)
        // TAB_COUNT is 2, so once created both pages stay retained and switching tabs does not
        // rebuild them.
        vpCoupon.offscreenPageLimit = TAB_COUNT
        vpCoupon.adapter = CouponPagerAdapter()

        val tlCouponTabs = requireView().findViewById<View>(R.id.coupons_tl_coupon_tabs) as TabLayout
        // setupWithViewPager creates one tab per adapter page, two here, so getTabAt for indices 0
        // and 1 below returns non-null. The adapter supplies no page titles, so labels are set
        // afterwards.
        tlCouponTabs.setupWithViewPager(vpCoupon)
        ViewUtil.addDividerToTabs(tlCouponTabs)

        tlCouponTabs.getTabAt(LOCAL_COUPONS_TAB_INDEX)!!.text =
            getString(R.string.your_store_coupons)
        tlCouponTabs.getTabAt(NATIONAL_COUPONS_TAB_INDEX)!!.text =
            getString(R.string.national_full_coupons)
        // Added after the tabs are built, so only taps after setup are tracked. Position 0 reports
        // "Local Coupons", and any other position reports "National Coupons".
        tlCouponTabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val label =
                        if (tab.position == LOCAL_COUPONS_TAB_INDEX) {
                            "Local Coupons"
                        } else {
                            "National Coupons"
                        }
                    Analytics.trackEvent(
                        "Coupons",
                        label,
                        "Tap",
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            },
        )
        // Kept so the FRAGMENT_RESULT listener can reselect the local tab later.
        tabLayout = tlCouponTabs
    }

    override fun onAfterViews() {
        // Must come first: both result listeners and the featured-coupon observer below use
        // couponsViewModel.
        setupViewModel()
        // Upsell results arrive on childFragmentManager, so only fragments hosted inside this one
        // can post them. Both branches reload the coupon named under UPSELL_COUPON, and the !!
        // requires that key. Only an accepted upsell shows loading here and stores the product in
        // session.pendingProduct.
        childFragmentManager.setFragmentResultListener(
            UPSELL_KEY,
            this,
        ) { _, result ->
            if (result.getBoolean(UPSELL_ACCEPTED, false)) {
                showLoading()
                // On API 33 and above the typed getSerializable is used; older versions use the
                // untyped call with a safe cast, so a value that is not a Product becomes null.
                val acceptedProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) result.getSerializable(UPSELL_PRODUCT, Product::class.java) else result.getSerializable(UPSELL_PRODUCT) as? Product
                session.pendingProduct = acceptedProduct
                couponsViewModel.loadStoreCoupon(session, result.getString(UPSELL_COUPON)!!)
            } else {
                couponsViewModel.loadStoreCoupon(session, result.getString(UPSELL_COUPON)!!)
            }
        }
        // Switches back to the local coupons tab.
        childFragmentManager.setFragmentResultListener("FRAGMENT_RESULT", this) { _, _ ->
            tabLayout.getTabAt(LOCAL_COUPONS_TAB_INDEX)?.select()
        }

        // The pager and tabs are built only on SUCCESS; FAILED hides loading and sets up no pages.
        // Any status not listed keeps loading visible.
        couponsViewModel.loadFeaturedCoupon.observe(this) {
            when (it) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    setupViewPager()
                }
                LoadingDataStatus.FAILED -> hideLoading()
                else -> showLoading()
            }
        }
        // Called after the observer is registered, so its status updates reach the handler above.
        couponsViewModel.loadFeaturedCouponIfHidden(session)
    }

    /**
     * Inflated without attaching; views are looked up later through requireView in setupViewPager.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_coupons, container, false)

    /**
     * Maps each loyalty rejection cause to analytics and a dialog. The when has no else branch, so
     * every cause must be listed. CUSTOMER_AUTH_REQUIRED opens login and yields null, so no dialog
     * is shown. The redemption-limit dialog also receives the coupon's per-order limit.
     */
    fun onLoyaltyRedemptionValidationFailed(cause: LoyaltyHelper.InvalidRedemptionCause, coupon: Coupon) {
        val errorDialog = when (cause) {
            LoyaltyHelper.InvalidRedemptionCause.STORE_NOT_POP -> {
                Analytics.trackError("Coupons", "Not a loyalty store")
                generateSimpleAlertDialog(AlertType.NON_LOYALTY_STORE)
            }
            LoyaltyHelper.InvalidRedemptionCause.REDEMPTION_COUPON_LIMIT -> {
                Analytics.trackError("Coupons", "Loyalty redemption limit exceeded")
                generateSimpleAlertDialog(AlertType.LOYALTY_REDEMPTION_LIMIT, coupon.tags.limitPerOrder)
            }
            LoyaltyHelper.InvalidRedemptionCause.REDEMPTION_NOT_AVAILABLE -> {
                Analytics.trackError("Coupons", "Loyalty redemption not available")
                generateSimpleAlertDialog(AlertType.LOYALTY_CANNOT_REDEEM)
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_AUTH_REQUIRED -> {
                goToLogin(coupon.code)
                null
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_NOT_ENOUGH_POINTS -> {
                Analytics.trackError("Coupons", "Not enough loyalty points to redeem")
                generateSimpleAlertDialog(AlertType.LOYALTY_NOT_ENOUGH_POINTS)
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_NOT_ENROLLED -> {
                Analytics.trackError("Coupons", "Customer not enrolled in loyalty")
                val errorDialog = generateSimpleAlertDialog(AlertType.LOYALTY_CANNOT_REDEEM)
                // For a customer not enrolled, the neutral button opens login only when the
                // current customer is not an AuthorizedCustomer; a signed-in customer just closes
                // the dialog.
                errorDialog.setNeutralButtonListener {
                    if (CustomerAgent.getCustomer(session) !is AuthorizedCustomer) {
                        goToLogin(coupon.code)
                    }
                }
                errorDialog
            }
        }
        errorDialog?.show(parentFragmentManager)
    }

    /**
     * Method is not applicable, we handle this in onSimpleAlertNeutralButtonClicked(AlertType type, Object data);
     */
    override fun onSimpleAlertDismissed(
        alertType: AlertType?,
        any: Any?,
    ) = Unit

    /**
     * Method is not applicable, we handle this in onSimpleAlertNeutralButtonClicked(AlertType type, Object data);
     */
    override fun onSimpleAlertNegativeButtonClicked(
        alertType: AlertType?,
        any: Any?,
    ) = Unit

    /**
     * Retry the add coupon operation from the first run.
     */
    override fun onSimpleAlertNeutralButtonClicked(
        alertType: AlertType,
        any: Any?,
    ) {
        // Only the wrong-service-method alert is handled here; other alert types are ignored. The
        // analytics label names the other service method: a carryout order reports "Order
        // Delivery", and any other order reports "Order Carryout".
        if (alertType == AlertType.COUPON_WRONG_SERVICE_METHOD) {
            val orderType = if (OrderUtil.isCarryOutOrder(orderHelper.serviceMethod)) "Order Delivery" else "Order Carryout"
            Analytics.trackEvent(Analytics.Builder("Coupon with Wrong Service Method", orderType, "Tap").build())

            val deepLinkManager = DeepLinkManager.getInstance()
            // Clears the queue before adding, so the add-coupon action 8 is the only action
            // waiting. It uses the pending code first and falls back to the code of the
            // OrderCoupon attached to the alert.
            deepLinkManager.clearActionList()

            couponsViewModel.pendingCouponCode?.let {
                deepLinkManager.addAction(8, DeepLinkAddCouponAction(it))
            } ?: run {
                if (any is OrderCoupon) {
                    deepLinkManager.addAction(8, DeepLinkAddCouponAction(any.couponCode))
                }
            }

            // Sends the user to set up the first valid service method of the coupon.
            when (CouponUtil.getValidServiceMethodsFromCouponCode(session, (any as OrderCoupon).couponCode)!![0]) {
                ServiceMethod.DELIVERY -> {
                    // For delivery, an existing saved address opens the saved-address list;
                    // otherwise the address-type screen opens. Any method other than delivery or
                    // hotspot goes to the store list.
                    if (CustomerUtil.isSavedAddressExists(session)) {
                        startActivity(Intent(requireContext(), SavedAddressActivity::class.java))
                    } else {
                        startActivity(Intent(requireContext(), AddressTypeActivity::class.java))
                    }
                }
                ServiceMethod.HOTSPOT -> startActivity(Intent(requireContext(), HotspotActivity::class.java))
                else -> startActivity(Intent(requireContext(), StoreListActivity::class.java))
            }
            return
        }
    }

    /**
     * For an exclusivity violation, removes all existing non-bundled coupons and loads the
     * coupon from the alert again.
     */
    override fun onSimpleAlertPositiveButtonClicked(
        alertType: AlertType?,
        any: Any?,
    ) {
        // For an exclusivity violation, the alert data must be an OrderCoupon. Non-bundled coupons
        // are removed before the reload, so the reload goes through the load and add observers
        // again. For the wrong-service-method alert the positive button is the decline and is only
        // tracked.
        when (alertType) {
            AlertType.COUPON_EXCLUSIVITY_VIOLATION -> {
                CanadaAnalyticsUtils.postSwitchCoupon(session)
                val couponLine = any as OrderCoupon
                CartHelper(session).removeNonBundleCoupons()
                couponsViewModel.loadStoreCoupon(session, couponLine.couponCode)
            }
            AlertType.COUPON_WRONG_SERVICE_METHOD -> {
                Analytics.trackEvent("Coupon with Wrong Service Method", "No Thanks", "Tap")
            }
            AlertType.LOYALTY_MEMBER_COUPON_UNAVAILABLE_FOR_CUSTOMER -> {
                startActivity(
                    ProfileActivity.IntentBuilder(activity)
                        .navigateToRewards().build(),
                )
            }
            AlertType.LOYALTY_MEMBER_COUPON_UNAVAILABLE_FOR_CUSTOMER_NOT_AUTHENTICATED -> {
                // Starts login directly rather than through the launcher, so no coupon is
                // re-selected when it returns.
                startActivity(Intent(context, LoginActivity::class.java))
            }
            else -> Unit
        }
    }

    override fun onStart() {
        super.onStart()
        val deepLinkManager = DeepLinkManager.getInstance()
        // Runs on every start while action 6 is still queued; the host activity must be a
        // BaseActivity or the cast throws.
        if (deepLinkManager.containsAction(6)) {
            DeepLinkActionHandler.getInstance()
                .executePendingActionKt(6, requireActivity() as BaseActivity)
        }
    }

    /**
     * Shows error specific alert dialog based on the caught coupon error
     *
     * @param couponErrorType - Error type of the target alert dialog to be shown
     */
    @SuppressLint("WrongConstant")
    fun showCouponErrorAlert(couponLine: OrderCoupon?, couponErrorType: CouponWizardHelper.CouponErrorType) {
        // Runs extra work for some error types, then maps the error to an alert type. The alert
        // has this fragment as listener and the coupon line as data, which the button handlers
        // above rely on.
        Analytics.trackError("Coupons", couponErrorType.getName())
        var alertTitle: String? = null
        var alertMessage: String? = null
        when (couponErrorType) {
            CouponWizardHelper.CouponErrorType.BELOW_MINIMUM_ORDER_AMOUNT -> {
                // Needs a non-null coupon line. The message is the coupon's minimum amount, then a
                // space, then the resource text; for a minimum rendered as 15.00 it starts "15.00
                // ".
                val coupon = CouponUtil.getCouponFromCouponCode(couponLine!!.couponCode, session)
                alertMessage = "${CouponUtil.getMinimumOrderAmount(coupon)} " +
                    requireContext().getString(R.string.coupon_err_below_minimum_amount_msg2)
            }
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                Analytics.trackAlert(
                    "Coupons",
                    "Store is closed for future order delivery",
                )
            }
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                Analytics.trackAlert(
                    "Coupons",
                    "Store is closed for future order carryout",
                )
            }
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_ERROR -> {
                // FUTURE_TIME_ERROR shows the order-timing dialog instead of an alert and returns
                // early. The listener is keyed by the dialog's class name, and each call replaces
                // the previous one. A true result clears the future order time; false or a missing
                // value opens the order-timing screen.
                childFragmentManager.setFragmentResultListener(OrderTimingDialogFragment::class.java.name, this) { _, result ->
                    val overrideFutureTimeRequired = result.getBoolean("OrderTimingDialogFragment_result_key", false)
                    if (overrideFutureTimeRequired) {
                        orderHelper.clearFutureOrderTime()
                    } else {
                        startActivity(Intent(requireContext(), OrderTimingActivity::class.java))
                    }
                }
                OrderTimingDialogFragment.show(childFragmentManager, null, null)
                return
            }
            CouponWizardHelper.CouponErrorType.PROMO_CODE_INVALIDATED_VIOLATION -> {
                // This COBB check and the three below match "cobb" anywhere in the code, in any
                // case, and only add an alert event; the alert itself is still chosen below.
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert(
                            "Coupons",
                            "COBB Redeem Error \u2013 No Qualifying Order",
                        )
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.PROMO_CODE_INACTIVE_VIOLATION -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert(
                            "Coupons",
                            "COBB Redeem Error \u2013 Date Not Valid",
                        )
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.STORE_OPTED_OUT_FOR_COBB -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert(
                            "Coupons",
                            "COBB Redeem Error \u2013 Coupon Not Available",
                        )
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.USAGE_COUNT_VIOLATION -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert(
                            "Coupons",
                            "COBB Redeem Error \u2013 Offer Already Redeemed",
                        )
                    }
                }
            }
            else -> Unit
        }
        // The error mapping decides the alert type; the !! at the dialog below requires it to be
        // non-null.
        var alertType = AlertUtil.getAlertTypeFromCouponError(couponLine, couponErrorType)
        // An invalid service method is shown as COUPON_WRONG_SERVICE_METHOD, whose neutral button
        // is handled by onSimpleAlertNeutralButtonClicked above. Title and message are built for
        // this coupon's code.
        if (alertType == AlertType.COUPON_INVALID_SERVICE_METHOD) {
            alertType =
                AlertType.COUPON_WRONG_SERVICE_METHOD // update alertType here because we have more data to populate in alert
            couponLine?.couponCode?.let {
                if (it.contains(COBB, ignoreCase = true)) {
                    Analytics.trackAlert(
                        "Coupons",
                        "COBB Redeem Error \u2013 Wrong Service Method",
                    )
                }
            }
            alertTitle =
                AlertUtil.getCouponInvalidServiceMethodAlertMessage(session, requireContext(), couponLine?.couponCode)
            alertMessage = alertTitle // Title and message is same for this one

            // Drive-up Carryout message breaks its first space into a new line
            if (alertTitle == getString(R.string.drive_up_carryout)) {
                // Only the first space is replaced, so a title "A B C" becomes "A", a line break,
                // then "B C".
                alertMessage = alertTitle?.replaceFirst(" ", "\n", false)
            }
            Analytics.trackPageView("Coupon with Wrong Service Method")
        } else if (alertType == AlertType.COUPON_TIME_NOT_VALID &&
            "EMERPZ".equals(couponLine?.couponCode, ignoreCase = false)
        ) {
            // Special case for EMERPZ
            alertType = AlertType.STORE_TIME_COUPON_EXPIRED
        }
        // The EMERPZ check above is case-sensitive and only swaps COUPON_TIME_NOT_VALID for
        // STORE_TIME_COUPON_EXPIRED. Title and message stay null except for the minimum-amount and
        // service-method cases.
        val alertDialog = generateSimpleAlertDialog(alertType!!, alertMessage, alertTitle)
        alertDialog.setOnAlertDialogListener(this)
        alertDialog.data = couponLine
        alertDialog.show(parentFragmentManager)
    }

    /**
     * ViewPagerAdapter For Coupon screens
     */
    @SuppressLint("WrongConstant")
    inner class CouponPagerAdapter :
        FragmentPagerAdapter(
            childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
        ) {
        // Returns total number of pages
        override fun getCount() = TAB_COUNT

        /**
         * Position 0 creates the store coupons page and every other position creates the national
         * page. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
         */
        override fun getItem(position: Int): Fragment =
            if (position == LOCAL_COUPONS_TAB_INDEX) {
                // Fragment for store coupons page
                StoreCouponsFragment()
            } else {
                NationalCouponsFragment() // Fragment for national coupons page
            }
    }

    companion object {
        /**
         * Bundle keys read by the UPSELL_KEY listener in onAfterViews. The result must be set on
         * this fragment's childFragmentManager, for example by a page fragment through its
         * parentFragmentManager.
         */
        const val UPSELL_COUPON = "upsell-coupon"
        const val UPSELL_PRODUCT = "upsell-product"
        const val UPSELL_ACCEPTED = "upsell-accepted"

        const val UPSELL_KEY = "upsell-key"
        /**
         * Drives both the adapter's page count and the pager's offscreen limit.
         */
        private const val TAB_COUNT = 2
        /**
         * The local index is also the tab the FRAGMENT_RESULT listener returns to, and the one the
         * tab listener reports as "Local Coupons".
         */
        private const val LOCAL_COUPONS_TAB_INDEX = 0
        private const val NATIONAL_COUPONS_TAB_INDEX = 1
        /**
         * Used both to send the coupon code to login and to read it back from the login result.
         */
        private const val EXTRA_COUPON_CODE = "com.bralenor.coupon.activity.EXTRA_COUPON_CODE"
        /**
         * Matched as a case-insensitive substring of coupon codes, only to decide whether extra
         * COBB analytics alerts are sent.
         */
        private const val COBB = "cobb"
        fun newInstance() = CouponsFragment()
    }
}
