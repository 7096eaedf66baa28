/*
 * Adds an optional loyalty double-points banner to coupon screens built on this base fragment.
 * When the session qualifies, setupForDoublePoints shows the frame, inflates the banner into it
 * and makes it clickable. A click records an analytics event and, unless the order is already for
 * delivery, shows an alert whose neutral button opens an address screen.
 */
package com.bralenor.coupon.fragment

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.analytics.Analytics
import com.bralenor.MobileAppSession
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewVisible

abstract class CouponBaseFragment : BaseFragment() {

    private fun openSavedOrNewAddress(
        fragment: CouponBaseFragment,
        layout: FrameLayout
    ) = fragment.startActivity(
        Intent(
            layout.context,
            when {
                // A customer with a saved address goes to the saved list; otherwise to choosing an
                // address type.
                CustomerUtil.isSavedAddressExists(fragment.session) -> SavedAddressActivity::class.java
                else -> AddressTypeActivity::class.java
            }
        )
    )

    private fun showWrongServiceMethodDialog(
        fragment: CouponBaseFragment,
        layout: FrameLayout,
        v: View,
    ) {
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Coupons")
                .eventName("Order Now Loyalty Double Points")
                .build()
        )

        // For a delivery order only the event is recorded and no dialog appears; the DELIVERY name
        // is passed twice as the alert's arguments.
        if (fragment.session.orderData.serviceMethod != ServiceMethod.DELIVERY)
            fragment.generateSimpleAlertDialog(
                AlertType.COUPON_WRONG_SERVICE_METHOD,
                ServiceMethod.DELIVERY.name,
                ServiceMethod.DELIVERY.name
            ).setNeutralButtonListener {
                openSavedOrNewAddress(
                    fragment,
                    layout
                )
            }
                .show(fragment.parentFragmentManager)
    }

    fun setupForDoublePoints(dpCoupon: FrameLayout): FrameLayout {
        // When not eligible the frame is returned untouched, keeping whatever visibility it had.
        if (session.isEligibleForDoublePoints()) {
            setViewVisible(dpCoupon)
            // Inflating with a null root drops the banner root's layout parameters; each call
            // appends another copy, so calling this twice on one frame stacks banners.
            dpCoupon.addView(layoutInflater.inflate(R.layout.view_double_points_banner, null))
            dpCoupon.setOnClickListener {
                showWrongServiceMethodDialog(
                    this,
                    dpCoupon,
                    it
                )
            }
        }

        return dpCoupon
    }
}

/** The loyalty double-points banner is for a signed-in customer whose store takes part in loyalty. */
private fun MobileAppSession.isEligibleForDoublePoints(): Boolean =
    CustomerUtil.isProfiledCustomer(this) && LoyaltyUtil.isStoreALoyaltyStore(storeProfile)
