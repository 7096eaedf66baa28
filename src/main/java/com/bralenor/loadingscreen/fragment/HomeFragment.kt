/*
 * The fragment gets its activity-scoped HomeViewModel and wires every button in onAfterViews. It
 * then redraws the customer-dependent parts from the session on each onStart, so a sign-in made on
 * another screen shows on return. The landing view and the delivery/carryout choice swap through
 * showNewOrderView, whose flag the host reads back through the two navigation checks. An
 * easy-order tap goes to the view model, and its status returns through the observer set in
 * onAfterViews, which drives the loading indicator and opens the cart.
 */
package com.bralenor.loadingscreen.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.analytics.Analytics
import com.bralenor.cart.CartMainActivity
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.loadingscreen.viewmodel.HomeViewModel
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.home.LoyaltyWidget

/**
 * Content of the home screen: the greeting, the start of a new order (delivery or carryout), the
 * customer's easy order, the loyalty widget, the sign-in tile and the contactless banner. Clicks
 * that leave the home screen for sign-in or the contactless page go to the hosting activity
 * ([Listener]).
 */
class HomeFragment : BaseFragment() {

    /**
     * Picked up from the host in onAttach; when the host does not implement it, the sign-in, tile
     * and contactless clicks do nothing.
     */
    interface Listener {
        fun onSignInClicked()
        fun onAwarenessTileSignUpClicked()
        fun onAwarenessTileSignInClicked()
        fun onContactlessServiceClicked()
    }

    companion object {
        @JvmField
        val TAG: String = HomeFragment::class.java.simpleName
        private const val ARG_FIRST_TIME_USER = "ARG_FIRST_TIME_USER"

        /**
         * The flag goes in the arguments bundle, not a constructor parameter, because the
         * framework restores fragment arguments when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(isFirstTimeUser: Boolean): HomeFragment = HomeFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FIRST_TIME_USER, isFirstTimeUser) }
        }
    }

    private var listener: Listener? = null
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Mirrors which of the two views showNewOrderView last made visible; false means the landing
     * view.
     */
    private var newOrderViewShown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null rather than a ClassCastException when the host is not a Listener.
        listener = context as? Listener
    }

    override fun onDetach() {
        // Cleared so the fragment no longer holds the activity once detached.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_home, container, false)

    override fun onAfterViews() {
        // Scoped to the activity, so the fragments of that activity share one HomeViewModel
        // instance.
        homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        // Only the first part (it.first) of each emitted value is read, as the loading status;
        // observing with viewLifecycleOwner ties the observer to the fragment's view.
        homeViewModel.createNewOrderFromHistoricalOrder.observe(viewLifecycleOwner) { onEasyOrderStatus(it.first) }

        getViewById<View>(R.id.fragment_new_home_btn_start_order).setOnClickListener { processCreateNewOrder() }
        getViewById<View>(R.id.fragment_new_home_btn_delivery).setOnClickListener { onDeliveryClicked() }
        getViewById<View>(R.id.fragment_new_home_btn_carryout).setOnClickListener { onCarryoutClicked() }
        getViewById<View>(R.id.fragment_new_home_btn_easy_order).setOnClickListener { onEasyOrderClicked() }
        getViewById<View>(R.id.fragment_new_home_tv_sign_in).setOnClickListener { listener?.onSignInClicked() }
        getViewById<View>(R.id.fragment_new_home_btn_tile_sign_in).setOnClickListener { listener?.onAwarenessTileSignInClicked() }
        getViewById<View>(R.id.fragment_new_home_btn_tile_join).setOnClickListener { listener?.onAwarenessTileSignUpClicked() }
        getViewById<View>(R.id.fragment_new_home_ll_contactless).setOnClickListener { listener?.onContactlessServiceClicked() }
        // Each new view starts on the landing view, with the flag reset to false.
        showNewOrderView(false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not once, so the greeting and tiles follow session changes made
        // while the fragment was stopped.
        bindCustomer()
    }

    /**
     * Example: a profiled customer gets the greeting with their first name, no sign-in link or
     * awareness tile, and a visible, bound loyalty widget. A guest gets the plain greeting, the
     * link and the tile, and a hidden widget that is not bound.
     */
    private fun bindCustomer() {
        val profiled = CustomerUtil.isProfiledCustomer(session)
        val greeting = getViewById<TextView>(R.id.fragment_new_home_tv_greeting)
        greeting.text = if (profiled) {
            getString(R.string.home_fragment_greeting_name, CustomerAgent.getCustomer(session).firstName)
        } else {
            getString(R.string.home_fragment_greeting)
        }
        getViewById<View>(R.id.fragment_new_home_tv_sign_in).visibility = if (profiled) View.GONE else View.VISIBLE
        getViewById<View>(R.id.fragment_new_home_ll_awareness_tile).visibility = if (profiled) View.GONE else View.VISIBLE
        // Shown only when the session holds an easy order; onEasyOrderClicked checks again at tap
        // time.
        getViewById<View>(R.id.fragment_new_home_btn_easy_order).visibility =
            if (CustomerUtil.getEasyOrder(session) != null) View.VISIBLE else View.GONE
        // A blank contactless service URL hides the banner, so its click reaches the listener only
        // when a URL is configured.
        getViewById<View>(R.id.fragment_new_home_ll_contactless).visibility =
            if (StringUtil.isBlank(ConfigUtil.getContactlessServiceUrl(session))) View.GONE else View.VISIBLE
        val loyaltyWidget = getViewById<LoyaltyWidget>(R.id.fragment_new_home_loyalty_widget)
        loyaltyWidget.visibility = if (profiled) View.VISIBLE else View.GONE
        if (profiled) {
            loyaltyWidget.bindView()
        }
    }

    /** True while the delivery/carryout choice is shown in place of the landing view. */
    fun isBackNavigationRequired(): Boolean = newOrderViewShown

    /** True unless the delivery/carryout choice is already on screen. */
    fun isNavigateToNewOrderRequired(): Boolean = !newOrderViewShown

    fun goToCreateNewOrderView() {
        showNewOrderView(true)
    }

    /**
     * Records the analytics event, then switches; goToCreateNewOrderView switches without
     * tracking.
     */
    fun processCreateNewOrder() {
        Analytics.trackEvent(Analytics.Builder("Home Page", "Start Your Order", "Tap").build())
        goToCreateNewOrderView()
    }

    private fun showNewOrderView(show: Boolean) {
        // The flag and both layouts are set together, so the navigation checks match the screen;
        // exactly one of the two layouts is visible.
        newOrderViewShown = show
        getViewById<View>(R.id.fragment_new_home_ll_landing).visibility = if (show) View.GONE else View.VISIBLE
        getViewById<View>(R.id.fragment_new_home_ll_new_order).visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Delivery starts from the saved addresses when the customer has some, else from the address type. */
    private fun onDeliveryClicked() {
        Analytics.trackEvent(Analytics.Builder("Home Page", "Delivery", "Tap").build())
        // Example: a customer with a saved address goes to SavedAddressActivity, and one without
        // goes to AddressTypeActivity.
        val target = if (CustomerUtil.isSavedAddressExists(session)) SavedAddressActivity::class.java else AddressTypeActivity::class.java
        startActivity(Intent(requireContext(), target))
    }

    private fun onCarryoutClicked() {
        Analytics.trackEvent(Analytics.Builder("Home Page", "Carryout", "Tap").build())
        startActivity(Intent(requireContext(), StoreListActivity::class.java))
    }

    private fun onEasyOrderClicked() {
        // If the easy order is gone by tap time, the method returns before tracking or starting
        // anything.
        val easyOrder = CustomerUtil.getEasyOrder(session) ?: return
        Analytics.trackEvent(Analytics.Builder("Home Page", "Easy Order", "Tap").build())
        // The progress of this request reaches onEasyOrderStatus through the observer set in
        // onAfterViews.
        homeViewModel.createNewOrderFromHistoricalOrder(session, easyOrder)
    }

    /** The order made from a past one (easy order or a deep link) opens in the cart. */
    private fun onEasyOrderStatus(status: LoadingDataStatus?) {
        // Any status other than IN_PROGRESS and SUCCESS, null included, only hides the loading
        // indicator; on SUCCESS it is hidden before the cart opens.
        when (status) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                CartMainActivity.openWithClearTop(requireContext())
            }
            else -> hideLoading()
        }
    }
}
