/*
 * Builds and shows the list of local store coupons and forwards coupon choices to a view model
 * shared with the parent fragment. onAfterViews drives the work: it picks which CouponSearchBar to
 * show from a remote feature flag and customer eligibility, gathers featured codes and valid
 * coupons, moves the featured, timer or informational coupons to the end of the list, and hands
 * the list to CouponsAdapter. Coupon taps and submitted codes both end in
 * activityViewModel.handleCouponSelected, so onAfterViews must run before either callback. When
 * hosted in CouponsFragment, it also sets the scroll container's bottom margin to clear the
 * calorie view.
 */
package com.bralenor.coupon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConversionUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.models.utils.getTimerBasedCouponAssetCouponCode
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.config.model.CouponConfig
import com.bralenor.coupon.adapter.CouponsAdapter
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.dsl.extension.hideKeyboard
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.factory.Factory
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.CouponSearchBar

class StoreCouponsFragment : BaseFragment(), CouponSearchBar.OnSubmitButtonClicked {
    companion object {
        /**
         * Compared exactly and case-sensitively against each menu coupon category code in
         * getAllCategoryCoupons.
         */
        private const val SEE_ALL_CATEGORY_CODE = "All"
    }

    /**
     * Assigned only in onAfterViews; a tap or submit that arrives before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityViewModel: CouponsViewModel

    /**
     * Lazy, so each helper is built from session on first use rather than when the fragment is
     * constructed.
     */
    private val menuHelper by lazy { MenuHelper(session) }
    private val orderHelper by lazy { OrderHelper(session) }
    private var mCalorieView : View?= null

    /**
     * Returns the product codes of the first category whose code matches; an empty result makes
     * getAllValidCoupons fall back to the menu coupons.
     */
    private fun getAllCategoryCoupons(): List<String> {
        for (category in menuHelper.couponCategoryList) {
            if (category.code == SEE_ALL_CATEGORY_CODE) {
                return category.productsCodes
            }
        }
        return emptyList()
    }

    /**
     * get list of all coupons valid in the All category, or the coupons from the menu if that category is empty.
     * @param featuredCouponCode from the featured section. helps alter treatment of slug coupons.
     */
    private fun getAllValidCoupons(featuredCouponCode: List<String>?): List<Coupon> {
        val allCategoryCoupons = getAllCategoryCoupons().toMutableList()
        if (allCategoryCoupons.isEmpty()) {
            // The fallback list is returned as is, without the per-coupon isCouponValid check or
            // featured handling done below.
            return CouponWizardHelper(session).getCouponsFromMenu(orderHelper)
        }
        val validCoupons = ArrayList<Coupon>()
        for (code in allCategoryCoupons) {
            val coupon = menuHelper.getCoupon(code)
            // A null featured list counts as not featured; with featured codes ["A"], code "A"
            // gives true and "B" gives false.
            val isFeaturedCoupon = (featuredCouponCode?.contains(code) == true)
            if (CouponUtil.isCouponValid(coupon, orderHelper, session, isFeaturedCoupon)) {
                validCoupons.add(coupon)
            }
        }
        return validCoupons
    }

    /**
     * get featured coupon codes to show. this will be
     * 1) only the priority coupon (if exists).
     * 2) otherwise the valid coupons of the Featured coupon list.
     */
    private fun getFeaturedCouponToShow(): List<String> {
        // A priority coupon short-circuits the method, so only its code is returned even when
        // other featured coupons are valid.
        ConfigUtil.getPriorityCoupon(menuHelper, orderHelper, session, false)?.let {
            return listOf(it.code)
        }
        val couponList = mutableListOf<String>()

        ConfigUtil.getFeaturedCoupons(session)?.forEach {
            val coupon = menuHelper.getCoupon(it)
            val isMixMatch = CouponUtil.isJustMixAndMatchCoupon(it)
            // Codes with no menu coupon are skipped; mix-and-match codes are validated as
            // non-featured, all others as featured.
            if (coupon != null && CouponUtil.isCouponValid(coupon, orderHelper, session, isMixMatch.not())) {
                couponList.add(it)
            }
        }
        return couponList
    }


    /**
     * Featured codes are computed first because getAllValidCoupons uses them to decide how each
     * coupon is validated; first holds the coupons, second the featured codes.
     */
    private fun getStoreCouponsList(): Pair<List<Coupon>, List<String>> {
        val featuredList = getFeaturedCouponToShow()
        val couponList = getAllValidCoupons(featuredList)
        return Pair(couponList, featuredList)
    }

    /**
     * returned list will have the coupons not in [featuredCouponCodes] first and the matching ones after them.
     * @param featuredCouponCodes featured coupon codes
     * @param couponList list of all coupons
     */
    private fun getUpdatedCouponList(
        featuredCouponCodes: List<String>,
        couponList: List<Coupon>
    ): List<Coupon> {
        // A set is used only for lookup, so the order of the given codes does not matter: both
        // groups keep couponList order, e.g. codes [B] with coupons [A, B, C] gives [A, C, B];
        // codes with no matching coupon are ignored.
        val featureListForPosition = featuredCouponCodes.toSet()

        val featuredCoupons = mutableListOf<Coupon>()
        val nonFeaturedCoupons = mutableListOf<Coupon>()

        for (coupon in couponList) {
            if (featureListForPosition.contains(coupon.code)) {
                featuredCoupons.add(coupon)
            } else {
                nonFeaturedCoupons.add(coupon)
            }
        }

        return nonFeaturedCoupons + featuredCoupons
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; onAfterViews looks up its views by ids from this
        // layout.
        val rootView = inflater.inflate(R.layout.fragment_store_coupons, container, false)
        return rootView
    }

    override fun onAfterViews() {
        // Activate ViewModels
        activityViewModel = ViewModelProvider(requireParentFragment())[CouponsViewModel::class.java]
        val isApp50Enabled = Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FEATURE_APP50)
        // The top bar is used when the flag is on and the customer is either unprofiled but
        // eligible or flagged eligible in the session; the bottom bar is then hidden.
        if (isApp50Enabled
            && ((!CustomerUtil.isProfiledCustomer(session) && CustomerUtil.isCustomerEligibleApp50()) ||
                    session.isApp50EligibleProfiledUser)) {
            Analytics.trackEvent(Analytics.Builder("Coupons")
                .eventName("Coupon code field at the top").build())
            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar_top).let {
                it.visibility = View.VISIBLE
                it.bind(this)
            }
            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar).visibility = View.GONE
        } else {
            // The bottom placement is tracked only for flag-on users, so the event is not sent
            // when the feature is off.
            if (isApp50Enabled) {
                Analytics.trackEvent(Analytics.Builder("Coupons")
                    .eventName("Coupon code field at the bottom").build())
            }
            requireView().findViewById<CouponSearchBar>(R.id.store_coupons_search_bar).bind(this)
        }
        val (couponList, featuredCouponCoodes) = getStoreCouponsList()
        requireView().findViewById<RecyclerView>(R.id.store_coupons_rv_coupon_list).run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            addItemDecoration(dividerItemDecoration)

            // Turned off so the list scrolls with the enclosing NestedScrollView instead of on its
            // own.
            ViewCompat.setNestedScrollingEnabled(this, false)
            // The priority config reaches the adapter only when showInLocalCoupons is set and its
            // coupon code is among the featured codes; otherwise null.
            val priorityCoupon =
                Factory.getRemoteConfiguration().getJsonValue(ConfigKey.PRIORITY_COUPON_CONFIG, CouponConfig::class.java)
                    ?.takeIf { it.showInLocalCoupons }
                    ?.takeIf { featuredCouponCoodes.contains(it.couponCode) }
            // List of Asset coupon for timer
            var assetCouponList: List<String> = featuredCouponCoodes.getTimerBasedCouponAssetCouponCode(session)
            val informationalCouponList = activityViewModel.getInformationalCouponList(session, false)
            // informational coupons replace the timer asset coupons
            if (informationalCouponList.isNotEmpty()) {
                assetCouponList = emptyList()
            }
            val isUpdatedList: Boolean
            // Timer ordering applies only when every asset code is in couponList; with assets [X]
            // and no X in the list, the code falls through to the other branches.
            if(assetCouponList.isNotEmpty()){
                isUpdatedList = couponList.map { it.code }.containsAll(assetCouponList)
            }else {
                isUpdatedList = false
            }
            val timerCouponsList: List<String>
            // The chosen timerCouponsList decides both which coupons move to the end and which
            // taps count as featured.
            val parentList = if (assetCouponList.isNotEmpty() && isUpdatedList) {
                timerCouponsList = assetCouponList
                getUpdatedCouponList(assetCouponList, couponList)
            } else if (informationalCouponList.isNotEmpty()) {
                timerCouponsList = informationalCouponList.map { it.code }
                // works on a copy, couponList itself stays unchanged
                val filteredCouponList = couponList.toMutableList().apply { removeAll { featuredCouponCoodes.contains(it.code) } }
                getUpdatedCouponList(timerCouponsList, filteredCouponList + informationalCouponList)
            } else {
                timerCouponsList = featuredCouponCoodes
                getUpdatedCouponList(featuredCouponCoodes, couponList)
            }
            val allCoupons = parentList.toList()
            // Each tap reports whether its code is in timerCouponsList, so featured analytics
            // follows whichever branch built the list.
            adapter = CouponsAdapter(allCoupons, false,
                timerCouponsList, priorityCoupon, session) { coupon ->
                onCouponClick(coupon, timerCouponsList.contains(coupon.code))
            }
        }
        mCalorieView  = requireView().findViewById(R.id.include_calorie_guidelineline)
        // Margin handling runs only when the parent is CouponsFragment; in other hosts the calorie
        // view keeps its layout visibility.
        if(requireParentFragment() is CouponsFragment) {
            mCalorieView?.let { calorieView ->
                calorieView.visibility = View.VISIBLE
                // If the view is already measured, its height is usable now; otherwise the margin
                // waits for the first layout pass.
                if (calorieView.isLaidOut &&  calorieView.isLayoutRequested.not()) {
                    val containerView = requireView().findViewById<NestedScrollView>(R.id.container)!!
                    val categoryParams = containerView.layoutParams as RelativeLayout.LayoutParams
                    // Calorie height plus 20 raw pixels, e.g. height 120 gives a margin of 140;
                    // the 70dp fallback applies only when mCalorieView is null.
                    categoryParams.bottomMargin = mCalorieView?.let {
                        it.height + 20
                    } ?: ConversionUtil.dpToPixels(containerView.context, 70f)
                    containerView.layoutParams = categoryParams
                }else{
                    calorieView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removed on the first callback so the margin is set once, not on
                            // every later relayout.
                            v.removeOnLayoutChangeListener(this)
                            val containerView = requireView().findViewById<NestedScrollView>(R.id.container)!!
                            val categoryParams = containerView.layoutParams as RelativeLayout.LayoutParams
                            categoryParams.bottomMargin = mCalorieView?.let { it.height + 20 }
                                ?: ConversionUtil.dpToPixels(containerView.context, 70f)
                            containerView.layoutParams = categoryParams
                        }
                    })
                }
            }
        }
    }

    private fun onCouponClick(coupon: Coupon, isFeaturedCoupon: Boolean) {
        val eventName: String
        if (isFeaturedCoupon) {
            // Featured taps are also posted through CanadaAnalyticsUtils with the "store" source;
            // other taps send only the generic event.
            CanadaAnalyticsUtils.postSelectCoupon(session, coupon.code, false, null, "store")
            eventName = "Featured Coupon Selected - " + coupon.code
        } else {
            eventName = "Coupon Added"
        }
        val builder = Analytics.Builder("Coupons", eventName, "Tap")
        builder.eventLabel("Local Coupons")
        Analytics.trackEvent(builder.build())
        activityViewModel.handleCouponSelected(session, coupon.code)
    }

    /**
     * Typed codes are posted with the flag true, the keyboard is hidden, and the code goes to the
     * view model with the extra true argument, unlike list taps.
     */
    override fun onSubmitClicked(formatPromoCode: String) {
        CanadaAnalyticsUtils.postSelectCoupon(session, formatPromoCode, true, null,"store")
        activity?.hideKeyboard()
        activityViewModel.handleCouponSelected(
            session,
            formatPromoCode,
            true
        )
    }
}
