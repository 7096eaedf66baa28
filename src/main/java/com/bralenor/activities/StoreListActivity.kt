/*
 * Search input goes through StoreListViewModel, whose two LiveData streams come back here:
 * locateStoresStatus fills the list and createOrderCarryoutStatus reports the order. Each finished
 * stream hands over a Response on which this screen sets its callback and then calls execute. The
 * list area shows store rows or a message; showMessage and showStores each clear the rows first. A
 * created order hands off to a pending deep-link action or the menu and closes the screen.
 */
package com.bralenor.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.viewmodel.StoreListViewModel
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.product.menu.activites.MenuActivity

/**
 * Carryout store locator: finds the stores for a city or postal code, lists them nearest first
 * with their details, and starts a carryout order at the one the customer picks. Opened by the
 * coupons, the order settings, home and the start's locator bypass.
 */
class StoreListActivity : BaseActivity() {

    /**
     * Set in onAfterViews; they must not be read before it runs.
     */
    private lateinit var viewModel: StoreListViewModel
    private lateinit var searchField: EditText
    private lateinit var storesContainer: LinearLayout
    private lateinit var messageView: TextView

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_store_list)
        setTitle(R.string.store_list_title)
        searchField = findViewById(R.id.store_list_et_search)
        storesContainer = findViewById(R.id.store_list_ll_stores)
        messageView = findViewById(R.id.store_list_tv_message)
        findViewById<Button>(R.id.store_list_button_search).setOnClickListener { search() }
        // Only the keyboard's search action is consumed; others return false and keep their
        // default handling.
        searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        viewModel = ViewModelProvider(this).get(StoreListViewModel::class.java)
        viewModel.locateStoresStatus.observe(this) { onStoresResult(it) }
        viewModel.createOrderCarryoutStatus.observe(this) { onCarryoutOrderResult(it) }
    }

    private fun search() {
        val query = searchField.text.toString().trim()
        // A blank or whitespace-only query shows a message without a request, and leaves any rows
        // already listed in place.
        if (query.isEmpty()) {
            messageView.setText(R.string.store_list_empty_search)
            messageView.visibility = View.VISIBLE
            return
        }
        // A city or a postal code: the locator takes both and matches either.
        viewModel.locateStores(mSession, query, query)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onStoresResult(result: Pair<LoadingDataStatus, Any?>) {
        // Any status other than IN_PROGRESS and SUCCESS is shown as a request failure.
        when (result.first) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // The SUCCESS data must be a Pair whose first part is the Response; its second
                // part is not used here.
                val (response, _) = result.second as Pair<Response<LocateStoreCallback>, String>
                response.setCallback(object : LocateStoreCallback {
                    override fun onStoresFound(locatorStores: List<LocatorStore>, customerAddress: CustomerAddress) {
                        showStores(locatorStores)
                    }

                    override fun onStoresNotFound(customerAddress: CustomerAddress) {
                        // No stores goes through showStores, which turns an empty list into the
                        // no-stores message.
                        showStores(emptyList())
                    }

                    override fun onStoreRequestFailure() {
                        showMessage(R.string.store_list_request_failure)
                    }
                }).execute()
            }
            else -> {
                hideLoading()
                showMessage(R.string.store_list_request_failure)
            }
        }
    }

    private fun showMessage(textId: Int) {
        storesContainer.removeAllViews()
        messageView.setText(textId)
        messageView.visibility = View.VISIBLE
    }

    private fun showStores(stores: List<LocatorStore>) {
        storesContainer.removeAllViews()
        if (stores.isEmpty()) {
            showMessage(R.string.store_list_no_stores)
            return
        }
        // The message is hidden only when at least one row is shown.
        messageView.visibility = View.GONE
        val inflater = LayoutInflater.from(this)
        for (store in sortedByDistance(stores)) {
            val row = inflater.inflate(R.layout.view_store_list_item, storesContainer, false)
            row.findViewById<TextView>(R.id.store_list_item_tv_address).text = store.addressDescription
            // The details line gets the store id, the phone or an empty text when it has none, and
            // the distance.
            row.findViewById<TextView>(R.id.store_list_item_tv_details).text = getString(
                R.string.store_list_item_details, store.id, store.phone ?: "", store.minDistance
            )
            row.findViewById<TextView>(R.id.store_list_item_tv_hours).text = store.hoursDescription
            val choose = row.findViewById<Button>(R.id.store_list_item_button_choose)
            // A store that cannot take online carryout orders is still listed, with its button
            // disabled.
            choose.isEnabled = store.isAllowCarryoutOrders && store.isOnlineCapable
            // The choice goes to the view model; its outcome comes back through
            // createOrderCarryoutStatus to onCarryoutOrderResult.
            choose.setOnClickListener { viewModel.onStoreListSelected(mSession, store.id) }
            storesContainer.addView(row)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onCarryoutOrderResult(result: Pair<LoadingDataStatus, Response<*>?>) {
        if (result.first == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
            return
        }
        hideLoading()
        // A finished status with no response only hides the loading.
        val response = result.second as Response<NewCarryoutOrderCallback>? ?: return
        response.setCallback(object : NewCarryoutOrderCallback {
            override fun onOrderCreated(
                storeCarSideServiceMethodSupported: Boolean,
                removedProducts: List<OrderProduct>,
                removedCoupons: List<OrderCoupon>
            ) {
                onCarryoutOrderCreated()
            }

            override fun onStoreClosed() = showMessage(R.string.store_list_store_closed)
            // Offline reads as closed; the message passed in is not shown.
            override fun onStoreOffline(message: String) = showMessage(R.string.store_list_store_closed)
            override fun onStoreCarryoutUnavailable(message: String) = showMessage(R.string.store_list_carryout_unavailable)
            override fun onNewOrderRequestFailure() = showMessage(R.string.store_list_request_failure)
        }).execute()
    }

    private fun onCarryoutOrderCreated() {
        // A deep-link action queued before the locator (local coupons 1, add coupon 8) goes on
        // from here; otherwise the order starts at the menu.
        when {
            mDeepLinkManager.containsAction(1) -> DeepLinkActionHandler.getInstance().executePendingAction(1, this)
            mDeepLinkManager.containsAction(8) -> DeepLinkActionHandler.getInstance().executePendingAction(8, this)
            else -> startActivity(MenuActivity.getActivityIntent(this))
        }
        // Finishes after either route, so this screen is not left under the next one.
        finish()
    }

    /**
     * For example, distances 4, 1 and 1 give the second store, the third, then the first.
     */
    companion object {
        /** Nearest first; stores at the same distance keep the locator's order. */
        @JvmStatic
        fun sortedByDistance(stores: List<LocatorStore>): List<LocatorStore> = stores.sortedBy { it.minDistance }
    }
}
