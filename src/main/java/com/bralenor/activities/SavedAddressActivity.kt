/*
 * Lists the signed-in customer's saved addresses and turns a tapped row into a delivery-order
 * request through SavedAddressViewModel. The view model's status LiveData drives the loading
 * indicator and, once the request is done, hands back a Response; this screen attaches its
 * callback and then executes it. A created order hands off to a pending deep-link action or to the
 * menu, then closes this screen. Each failure shows an alert and leaves the list on screen for
 * another choice.
 */
package com.bralenor.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.viewmodel.SavedAddressViewModel
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AlertType

/**
 * Delivery for a signed-in customer: the profile's saved addresses, or a new one through
 * AddressTypeActivity. Choosing one finds its store and starts a delivery order there.
 */
class SavedAddressActivity : BaseActivity() {

    private lateinit var viewModel: SavedAddressViewModel

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_saved_address)
        setTitle(R.string.delivery_title)
        viewModel = ViewModelProvider(this).get(SavedAddressViewModel::class.java)
        viewModel.createOrderForDeliveryStatus.observe(this) { onOrderResult(it) }
        findViewById<Button>(R.id.saved_address_button_new).setOnClickListener {
            startActivity(Intent(this, AddressTypeActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt on every start, so an address added through AddressTypeActivity appears on
        // return; no signed-in customer or no address list gives an empty list.
        showAddresses(mSession.authorizedCustomer?.addresses.orEmpty())
    }

    private fun showAddresses(addresses: List<CustomerAddress>) {
        val container = findViewById<LinearLayout>(R.id.saved_address_ll_addresses)
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // The primary address comes first.
        for (address in addresses.sortedByDescending { it.isDefault }) {
            val row = inflater.inflate(R.layout.view_saved_address_item, container, false)
            // A nameless address shows its type instead.
            row.findViewById<TextView>(R.id.saved_address_item_tv_name).text = address.name ?: address.addressType
            row.findViewById<TextView>(R.id.saved_address_item_tv_address).text = AddressUtil.getDeliveryAddressDescription(address)
            row.setOnClickListener { viewModel.createOrderForDelivery(mSession, address) }
            container.addView(row)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onOrderResult(result: Pair<LoadingDataStatus, Response<*>?>) {
        if (result.first == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
            return
        }
        hideLoading()
        // A finished status without a response only hides the loading and stops.
        val response = result.second as Response<NewDeliveryOrderCallback>? ?: return
        // The callback is attached before execute runs the response.
        response.setCallback(object : NewDeliveryOrderCallback {
            override fun onOrderCreated(hotspotsAvailable: Boolean, removedProducts: List<OrderProduct>, removedCoupons: List<OrderCoupon>) {
                when {
                    // Action 1 is checked before 8, so at most one pending action runs; either way
                    // the screen then finishes, so back does not return to the list.
                    mDeepLinkManager.containsAction(1) -> DeepLinkActionHandler.getInstance().executePendingAction(1, this@SavedAddressActivity)
                    mDeepLinkManager.containsAction(8) -> DeepLinkActionHandler.getInstance().executePendingAction(8, this@SavedAddressActivity)
                    else -> startActivity(MenuActivity.getActivityIntent(this@SavedAddressActivity))
                }
                finish()
            }

            override fun onStoreClosed(address: CustomerAddress) = alert(R.string.delivery_store_closed)
            // An offline store gets the same text as a closed one; the service's message is not
            // shown.
            override fun onStoreOffline(message: String, address: CustomerAddress) = alert(R.string.delivery_store_closed)
            override fun onStoreDeliveryUnavailable(message: String, address: CustomerAddress) = alert(R.string.delivery_unavailable)
            override fun onStoreNotFoundForDelivery(address: CustomerAddress) = alert(R.string.delivery_no_store)
            override fun onAddressInvalid() = alert(R.string.delivery_address_invalid)
            override fun onNewOrderRequestFailure() = alert(R.string.store_list_request_failure)
        }).execute()
    }

    private fun alert(textId: Int) {
        showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(textId))
    }
}
