/*
 * Shows the order address view in the cart and opens order settings when it is tapped. Init finds
 * the view, then subscribes to cart refreshes, renders once and installs the click handler. A tap
 * on a DTM or delivery hotspot order restarts from HomeActivity, passing whether the customer has
 * recent orders; any other order opens OrderSettingsActivity.
 */
package com.bralenor.cart

import android.content.Intent
import android.view.View
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.utils.CartUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.CartAddressView

class OrderSettingsDelegate(
    private val fragment: CartMainFragment,
    private val mobileAppSession: MobileAppSession,
) {

    var cartAddressView: CartAddressView

    init {
        cartAddressView = fragment.requireView().findViewById(R.id.cart_cv_address_view)
        setupOrderSettings()
    }

    private fun setupOrderSettings() {
        fragment.viewModel.refreshCartViewsData
            .observe(fragment.viewLifecycleOwner) {
                updateView()
            }

        updateView()
        cartAddressView.setOnClickListener {
            Analytics.trackCartEvent("Settings")
            // The second check uses a different OrderUtil, written out in full because the
            // imported name already refers to the other class.
            if (OrderUtil.isDtmOrder(mobileAppSession.orderData.deliveryHotspot) ||
                com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(mobileAppSession)
            ) {
                HomeActivity.openActivityNewOrder(
                    fragment.requireContext(),
                    CustomerUtil.getRecentOrders(mobileAppSession).isNotEmpty(),
                )
            } else {
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        OrderSettingsActivity::class.java,
                    ),
                )
            }
        }
    }

    /**
     * The address is updated on every refresh even while the view is hidden for a cart with
     * neither products nor a coupon.
     */
    private fun updateView() {
        cartAddressView.updateAddress(mobileAppSession)
        cartAddressView.visibility =
            if (CartUtil.isCartWithProductsOrCoupon(mobileAppSession)) View.VISIBLE else View.GONE
    }
}
