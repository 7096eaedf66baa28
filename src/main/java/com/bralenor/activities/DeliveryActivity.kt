/*
 * Hosts the address form for the type in the intent, or a confirm screen for an address found from
 * the device location, and turns an accepted address into a delivery order through
 * DeliveryActivityViewModel. Its LiveData drive the flow: order creation yields a Response whose
 * callback reports the store outcome; on success a checked save box first saves the address to the
 * profile, and either way the screen moves on to a pending deep-link action or the menu and
 * finishes. The form and the confirm screen share one container and replace each other.
 */
package com.bralenor.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.viewmodel.DeliveryActivityViewModel
import com.bralenor.android.sdk.core.models.UserAddress
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.fragments.address.AddressBaseFragment
import com.bralenor.fragments.address.AddressConfirmFragment
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AddressFormValidation
import com.bralenor.utils.AlertType

/**
 * Delivery address: the form of the chosen address type (or the address found at the user's
 * location, to confirm), then the delivering store is found and a delivery order started there.
 * A checked "save this address" keeps it in the signed-in customer's profile.
 */
class DeliveryActivity : BaseActivity(), AddressBaseFragment.FormValidationListener {

    private lateinit var viewModel: DeliveryActivityViewModel

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_delivery)
        setTitle(R.string.delivery_title)
        viewModel = ViewModelProvider(this).get(DeliveryActivityViewModel::class.java)
        viewModel.createOrderForDeliveryStatus.observe(this) { onOrderResult(it) }
        viewModel.addAddressToUserProfileStatus.observe(this) { onSaveAddressResult(it) }
        viewModel.addressLoadData.observe(this) { onAddressLoaded(it) }
        // Confirming a located address starts the order without saving it to the profile or making
        // it primary.
        viewModel.addressConformContinueLiveData.observe(this) { address ->
            viewModel.createOrderForDelivery(mSession, address, false, false)
        }
        // Edit reopens the form filled from the last located address, or empty if there is none.
        viewModel.addressConfirmEditLiveData.observe(this) { showForm(viewModel.addressLoadData.value?.second) }
        findViewById<Button>(R.id.delivery_button_continue).setOnClickListener { onContinueClicked() }
        findViewById<Button>(R.id.delivery_button_use_location).setOnClickListener {
            viewModel.fetchLocationAndLoadAddress(this)
        }
        // After recreation the manager restores whichever fragment was showing, so the empty form
        // is added only on a first start.
        if (savedInstanceState == null) {
            showForm(null)
        }
    }

    private fun showForm(userAddress: UserAddress?) {
        // With no type extra, type 0 is used.
        val type = intent.getIntExtra(EXTRA_ADDRESS_TYPE, 0)
        val form = AddressBaseFragment.getAddressTypeFragment(type, false, intent.getStringExtra(EXTRA_ADDRESS_NAME))
        // commitNow runs the transaction at once, so the form is already in place when it is
        // filled just below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.delivery_fl_container, form, AddressBaseFragment.TAG)
            .commitNow()
        userAddress?.let { form.fillAddressFrom(it) }
    }

    /**
     * Only the form is added under AddressBaseFragment.TAG; while the confirm screen is showing,
     * the lookup finds nothing and the tap does nothing.
     */
    private fun onContinueClicked() {
        (supportFragmentManager.findFragmentByTag(AddressBaseFragment.TAG) as AddressBaseFragment?)?.validate(this)
    }

    override fun onFormValidationSuccess(customerAddress: CustomerAddress, isSaveAddressChecked: Boolean, isPrimaryAddressesChecked: Boolean) {
        viewModel.createOrderForDelivery(mSession, customerAddress, isSaveAddressChecked, isPrimaryAddressesChecked)
    }

    override fun onFormValidationFailure(validationErrors: List<AddressFormValidation>) {
        // All validation messages go into one alert, separated by spaces.
        showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, validationErrors.joinToString(" ") { getString(it.messageId) })
    }

    private fun onAddressLoaded(result: Pair<LoadingDataStatus, UserAddress?>) {
        when (result.first) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // A success with no address leaves the current screen as it is.
                val address = result.second ?: return
                // The confirm screen is added without a tag, which is what keeps Continue inactive
                // while it shows.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.delivery_fl_container, AddressConfirmFragment.newInstance(address, intent.getStringExtra(EXTRA_ADDRESS_NAME)))
                    .commit()
            }
            else -> {
                hideLoading()
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_location_failure))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onOrderResult(result: Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>) {
        // A null status pair is ignored and leaves the loading state unchanged.
        val status = result.first ?: return
        if (status.first == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
            return
        }
        hideLoading()
        // With no response, loading is hidden and nothing else happens.
        val response = status.second as Response<NewDeliveryOrderCallback>? ?: return
        val address = result.second?.first
        // The list is read by position: the first entry as "save this address", the second as
        // "make it primary"; getOrNull counts a missing entry as false.
        val flags = result.second?.second as List<Boolean>?
        response.setCallback(object : NewDeliveryOrderCallback {
            override fun onOrderCreated(hotspotsAvailable: Boolean, removedProducts: List<OrderProduct>, removedCoupons: List<OrderCoupon>) {
                // The address is kept in the profile only after the order has started there.
                if (address != null && flags?.getOrNull(0) == true) {
                    viewModel.addAddressToUserProfile(mSession, address, flags.getOrNull(1) == true, 0)
                } else {
                    onDeliveryOrderCreated()
                }
            }

            override fun onStoreClosed(address: CustomerAddress) {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_store_closed))
            }
            // An offline store shows the same text as a closed one; the message passed in is not
            // shown.
            override fun onStoreOffline(message: String, address: CustomerAddress) {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_store_closed))
            }
            override fun onStoreDeliveryUnavailable(message: String, address: CustomerAddress) {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_unavailable))
            }
            override fun onStoreNotFoundForDelivery(address: CustomerAddress) {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_no_store))
            }
            override fun onAddressInvalid() {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.delivery_address_invalid))
            }
            override fun onNewOrderRequestFailure() {
                showAlert(AlertType.ADDRESS_FORM_ERROR_MESSAGE, getString(R.string.store_list_request_failure))
            }
        }).execute()
    }

    private fun onSaveAddressResult(result: Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>) {
        // Any status other than IN_PROGRESS, failures included, hides loading and goes on.
        if (result.first?.first == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
            return
        }
        hideLoading()
        // The order is started either way; a failed save only leaves the profile as it was.
        onDeliveryOrderCreated()
    }

    /**
     * Pending deep-link action 1 is tried before 8, and only the first one found runs; the menu
     * opens only when neither is pending.
     */
    private fun onDeliveryOrderCreated() {
        when {
            mDeepLinkManager.containsAction(1) -> DeepLinkActionHandler.getInstance().executePendingAction(1, this)
            mDeepLinkManager.containsAction(8) -> DeepLinkActionHandler.getInstance().executePendingAction(8, this)
            else -> startActivity(MenuActivity.getActivityIntent(this))
        }
        // The screen closes on every branch, so going back does not return to the address form.
        finish()
    }

    companion object {
        const val EXTRA_ADDRESS_TYPE = "com.bralenor.activities.DeliveryActivity.ADDRESS_TYPE"
        const val EXTRA_ADDRESS_NAME = "com.bralenor.activities.DeliveryActivity.ADDRESS_NAME"

        @JvmStatic
        fun getIntent(context: Context, type: Int, name: String?): Intent =
            Intent(context, DeliveryActivity::class.java)
                .putExtra(EXTRA_ADDRESS_TYPE, type)
                .putExtra(EXTRA_ADDRESS_NAME, name)
    }
}
