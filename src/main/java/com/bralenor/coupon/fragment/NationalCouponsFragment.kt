/*
 * Shows the national coupon list inside a parent fragment and shares a CouponsViewModel scoped to
 * that parent. onAfterViews sets up the optional search bar, the list and the local-coupons
 * button, then observes the view model's national coupon result, while onResume starts the load
 * once. Each non-null list builds a new CouponsAdapter. Coupon taps and search-bar submissions
 * both log analytics and pass the code to handleCouponSelected, and the local-coupons button posts
 * an empty fragment result to the parent's fragment manager.
 */
package com.bralenor.coupon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.config.model.CouponConfig
import com.bralenor.coupon.adapter.CouponsAdapter
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.factory.Factory
import com.bralenor.helper.OrderHelper
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.CouponSearchBar

class NationalCouponsFragment() : BaseFragment(), CouponSearchBar.OnSubmitButtonClicked {

    // Shared with the parent fragment.
    private val activityViewModel: CouponsViewModel by lazy {
        // requireParentFragment throws when there is no parent, so the first access to this lazy
        // value must come after the fragment is attached; fragments that read it from the same
        // parent get the same CouponsViewModel instance.
        val parent = requireParentFragment()
        ViewModelProvider(
            parent.viewModelStore,
            parent.defaultViewModelProviderFactory,
            parent.defaultViewModelCreationExtras,
        )[CouponsViewModel::class.java]
    }

    /**
     * This flag lives only in the instance and is not saved, so a recreated fragment loads the
     * list again on its first resume.
     */
    private var couponLoaded = false

    private val orderHelper by lazy { OrderHelper(session) }

    override fun onAfterViews() {
        // The search bar is shown only when the feature flag is on and either a non-profiled
        // customer is eligible or the session marks an eligible profiled user; otherwise it keeps
        // the visibility set in the layout.
        if (Factory.getRemoteConfiguration()
                .isFeatureEnabled(ConfigKey.FEATURE_APP50)
            && ((!CustomerUtil.isProfiledCustomer(session)
                        && CustomerUtil.isCustomerEligibleApp50())
                        || session.isApp50EligibleProfiledUser)
        ) {
            requireView().findViewById<CouponSearchBar>(R.id.national_coupons_search_bar_top).apply {
                visibility = View.VISIBLE
                // Registers this fragment as the submit listener, so codes entered in the bar
                // arrive in onSubmitClicked.
                bind(this@NationalCouponsFragment)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.national_coupon_rv_coupon_list).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            ViewCompat.setNestedScrollingEnabled(this, false)
        }

        requireView().findViewById<Button>(R.id.national_coupons_btn_local_coupons)
            .setOnClickListener(this::onLocalCouponsClick)

        // Each result pairs a status with an optional list. Any status other than IN_PROGRESS
        // hides the loader, but only a non-null list replaces the adapter, so a result without a
        // list leaves the old one showing.
        activityViewModel.loadNationalCouponListResponse.observe(viewLifecycleOwner) { result ->
            when(result.first){
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                else -> {
                    hideLoading()
                    result.second?.let {
                        setCouponList(it)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_national_coupons, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (!couponLoaded) {
            couponLoaded = true
            activityViewModel.loadNationalCouponList(session, orderHelper)
        }
    }

    private fun onLocalCouponsClick(view: View) {
        Analytics.trackEvent(
            Analytics.Builder(
                "Coupons",
                "See Local Coupons",
                "Tap"
            ).build()
        )
        // The bundle is empty, so the parent's listener receives only the key and no data.
        parentFragmentManager.setFragmentResult(FRAGMENT_RESULT, Bundle())
    }

    /**
     * When the feature codes are empty, every coupon counts as featured whenever the list is
     * non-empty. For example, with codes [] and three coupons the result is true, and
     * setCouponList always passes an empty list.
     */
    private fun isFeatured(
        couponList: List<Coupon>,
        featureCouponCodes: List<String>,
        coupon: Coupon,
    ): Boolean = if (featureCouponCodes.isEmpty()) couponList.isNotEmpty()
    else featureCouponCodes.contains(coupon.code)

    private fun onCouponClick(coupon: Coupon, isFeatured: Boolean) {
        Analytics.trackEvent(
            Analytics.Builder(
                "National Coupons",
                "Featured Coupon Selected - ${coupon.code}",
                "Tap"
            ).apply { eventLabel("National Coupons") }.build()
        )

        // The event above is sent for every tap, but the select-coupon post is sent only for
        // featured coupons.
        if (isFeatured) {
            CanadaAnalyticsUtils.postSelectCoupon(session, coupon.code, couponMethod = "national")
        }

        activityViewModel.handleCouponSelected(
            session, coupon.code
        )
    }

    private fun setCouponList(couponList: List<Coupon>) {
        val couponConfig =
            Factory.getRemoteConfiguration().getJsonValue(
                ConfigKey.PRIORITY_COUPON_CONFIG,
                CouponConfig::class.java
            )?.takeUnless {
                // The config is dropped to null when it is not flagged for national coupons or
                // when no loaded coupon has its code. For example, couponCode "X" with coupons "A"
                // and "B" gives null.
                !it.showInNationalCoupons || couponList.none { code -> code.code == it.couponCode }
            }

        val featureCouponCodes = emptyList<String>()
        requireView().findViewById<RecyclerView>(R.id.national_coupon_rv_coupon_list).apply {
            adapter = CouponsAdapter(
                couponList,
                true,
                featureCouponCodes,
                couponConfig,
                session
            ) { coupon -> onCouponClick(coupon, isFeatured(couponList, featureCouponCodes, coupon)) }
        }
    }

    /**
     * The code is forwarded exactly as it arrives, marked as manual entry for both the analytics
     * call and the view model.
     */
    override fun onSubmitClicked(formatPromoCode: String) {
        CanadaAnalyticsUtils.postSelectCoupon(
            session,
            formatPromoCode,
            couponMethod = "national",
            manualEntry = true
        )
        activityViewModel.handleCouponSelected(session, formatPromoCode, manualEntry = true)
    }

    companion object {
        const val FRAGMENT_RESULT = "FRAGMENT_RESULT"
    }
}
