/*
 * Shows the order timing screen. It displays a store-closed message when the chosen service method
 * cannot be ordered now or future ordering is switched off. It also shows the future-order
 * fragment when the remote flag allows it, and the current store's info. Views are rebuilt in
 * onStart only when the store's as-of time has changed, and again after an optional store profile
 * reload through the view model. Choosing a future time stores it on the order, posts analytics
 * and sets result 1, then runs a pending deep-link action or opens the cart and finishes.
 */
package com.bralenor.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.cart.CartMainActivity
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.StoreUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.futureorder.fragments.OrderTimingFragment
import com.bralenor.futureorder.viewmodel.OrderTimingViewModel
import com.bralenor.utils.CanadaStringUtils
import com.bralenor.views.StoreInfoView

class OrderTimingActivity : BaseActivity(), OrderTimingFragment.OrderTimingFragmentListener {

    /**
     * Set only from the launch extra. When true, the store profile is reloaded once in
     * onAfterViews.
     */
    private var mFetchStoreProfile = false
    /**
     * The as-of time the views were last built for. It starts null, and onStart rebuilds the views
     * whenever StringUtil.equalsIgnoreCase reports that the session value differs from it.
     */
    private var mStoreAsOfTime: String? = null

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_timing)
        setTitle(R.string.order_timing_title)
        toolbarView.setHomeButtonVisible(false)
        if (intent.extras != null && intent.extras!!.containsKey(EXTRA_FETCH_STORE_PROFILE)) {
            mFetchStoreProfile = intent.extras!!.getBoolean(EXTRA_FETCH_STORE_PROFILE)
        }
        if (mFetchStoreProfile) {
            loadStoreProfile()
        }
    }

    override fun onUseFutureOrderingClicked(orderTime: String) {
        mOrderHelper.updateOrderTime(orderTime)
        // Falls back to an empty string when the session has no delivery address.
        val addressType =
            if (mSession.currentDeliveryAddress != null) mSession.currentDeliveryAddress.addressType else ""

        AnalyticsUtil.postUseFutureTimeTap(
            orderTime,
            mSession.storeProfile.storeAsOfTime,
            mSession.storeProfile.storeId,
            mOrderHelper.serviceMethod.name,
            addressType
        )
        setResult(1)
        // A pending action 1 takes precedence over 8. With neither pending, the cart opens with
        // clear-top and this activity finishes.
        if (mDeepLinkManager.containsAction(1)) {
            DeepLinkActionHandler.getInstance()
                .executePendingAction(1, this)
        } else if (mDeepLinkManager.containsAction(8)) {
            DeepLinkActionHandler.getInstance()
                .executePendingAction(8, this)
        } else {
            CartMainActivity.openWithClearTop(this)
            this.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        val storeAsOfTime = mSession.storeProfile.storeAsOfTime
        // Skips rebuilding the views, and so replacing the fragment, on each return to the screen
        // while the store data is unchanged.
        if (!StringUtil.equalsIgnoreCase(mStoreAsOfTime, storeAsOfTime)) {
            mStoreAsOfTime = storeAsOfTime
            setUpViews()
        }
        Analytics.trackPageView(
            Analytics.Builder(
                "Order Timing",
                "/order_timing"
            )
                .group("Future Order")
                .build()
        )
    }

    private fun loadStoreProfile() {
        val viewModel =
            ViewModelProvider(this).get(OrderTimingViewModel::class.java)
        // Null statuses are ignored.
        viewModel.loadingDataStatus.observe(
            this,
            { status -> status?.let { onStoreLoadStatusChanged(it) } }
        )
        viewModel.loadStoreProfile(mSession)
    }


    private fun onStoreLoadStatusChanged(status: LoadingDataStatus) {
        when (status) {
            LoadingDataStatus.IN_PROGRESS ->  showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                LogUtil.d(TAG, "Store Load Success: refreshing views")
                setUpViews()
            }
            else -> {
                hideLoading()
                LogUtil.d(TAG, "Store Load Failed: Not refreshing views")
            }
        }

    }

    private fun setUpViews() {
        val tvStoreClosedMsg = getViewById(R.id.order_timing_tv_store_closed) as TextView
        val storeInfoView = getViewById(R.id.order_timing_cv_store_info) as StoreInfoView


        // Computed first because it may set the closed-message text, which the branch below can
        // then overwrite.
        val isFutureOrderEnabled = checkFutureOrderEnabled(tvStoreClosedMsg)
        if (!StoreUtil.isStoreAcceptingOrdersCurrently(
                mSession.orderData.serviceMethod,
                mSession.storeProfile
            ) || !isFutureOrderEnabled
        ) {
            // Tries the opposite method: carryout is checked against delivery, and any other
            // method against carryout. If that method is accepting orders, the message names both
            // methods.
            var checkOtherServiceMethod = mSession.orderData.serviceMethod
            checkOtherServiceMethod = if (checkOtherServiceMethod == ServiceMethod.CARRYOUT) ServiceMethod.DELIVERY else ServiceMethod.CARRYOUT
            if (StoreUtil.isStoreAcceptingOrdersCurrently(checkOtherServiceMethod,
                    mSession.storeProfile)){
                tvStoreClosedMsg.text = getString(
                    R.string.order_timing_store_closed_message_service_canada,
                    CanadaStringUtils.getServiceMethodForOrderTimingDialog(
                        tvStoreClosedMsg.context,
                        mSession.orderData.serviceMethod
                    ), CanadaStringUtils.getServiceMethodForOrderTimingDialog(
                        tvStoreClosedMsg.context, checkOtherServiceMethod)
                )
            }
            // If neither helper set the text, the layout's own text is what becomes visible.
            tvStoreClosedMsg.visibility = View.VISIBLE

        }
        // Uses replace rather than add, so repeated setUpViews calls leave a single fragment in
        // the container.
        if (isFutureOrderEnabled) {
            val fm = supportFragmentManager
            val orderTimingFragment = OrderTimingFragment.newInstance()
            fm.beginTransaction()
                .replace(R.id.order_timing_fragment_container, orderTimingFragment)
                .commit()
        }
        storeInfoView.setStoreInfo(mSession.storeProfile)
    }

    /**
     * When the feature is off, it writes the disabled-future-order message into the given view as
     * a side effect before returning false.
     */
    private fun checkFutureOrderEnabled(tvStoreClosedMsg: TextView): Boolean {
        if (Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.FUTURE_ORDER, true)
        ) {
            return true
        } else {
            tvStoreClosedMsg.setText(R.string.disable_future_order_closed_store_msg)
        }
        return false
    }

    companion object {
        const val EXTRA_FETCH_STORE_PROFILE = "mFetchStoreProfile"
        private const val TAG = "OrderTimingActivity"
    }
}
