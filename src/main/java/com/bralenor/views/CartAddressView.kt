/*
 * Shows the cart's service method, the delivery or store address and the order timing, all read
 * from the MobileAppSession passed to updateAddress. The timing line shows the store's average
 * wait, a scheduled future time or a message for ordering now, and it is hidden for delivery
 * hotspot orders. After the timing text is set, the three labels are joined with a tooltip string
 * into the view's content description.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.dsl.extension.sdk.shouldShowEstimatedTime
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone

class CartAddressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Delivery shows the hotspot name for hotspot orders and the delivery address description
     * otherwise. Every other service method shows the store's full address.
     */
    private fun getAddressLineLabel(session: MobileAppSession): String {
        return if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            if (OrderUtil.isDeliveryHotspotOrder(session)) {
                session.orderData.deliveryHotspot.name
            } else {
                AddressUtil.getDeliveryAddressDescription(session.currentDeliveryAddress)
            }
        } else {
            AddressUtil.getStoreCompleteAddress(session.storeProfile)
        }
    }

    private fun getServiceMethodLabel(session: MobileAppSession): Int {
        return com.bralenor.android.sdk.common.OrderUtil.getServiceMethodLabelFromId(session)
    }

    override fun getLayoutId(): Int {
        return R.layout.address_view
    }

    override fun onAfterViews() {
    }

    fun updateAddress(session: MobileAppSession) {
        val serviceMethodLabel = findViewById<TextView>(R.id.addressServiceMethodLabel)
        serviceMethodLabel.setText(getServiceMethodLabel(session))

        val addressLabel = findViewById<TextView>(R.id.addressLineTextView)
        addressLabel.text = getAddressLineLabel(session)

        // Hotspot orders hide the timing line and skip rebuilding the content description, so it
        // keeps whatever value it had before.
        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY &&
            OrderUtil.isDeliveryHotspotOrder(session)
        ) {
            val addressOrderTimingTextView = findViewById<TextView>(R.id.addressOrderTimingTextView)
            addressOrderTimingTextView.setViewGone()
        } else {
            // The estimated wait needs a store profile. The minutes come from the delivery
            // averages for delivery and from the carryout averages for every other method.
            if (session.storeProfile != null &&
                session.orderData.shouldShowEstimatedTime(session.storeProfile)
            ) {
                val waitTime: Int
                if (ServiceMethod.DELIVERY == session.orderData.serviceMethod) {
                    waitTime = session.storeProfile.serviceMethodEstimatedWaitMinutes.delivery.averageWaitMinutes
                } else {
                    waitTime = session.storeProfile.serviceMethodEstimatedWaitMinutes.carryout.averageWaitMinutes
                }

                // The wait minutes, for example 25, fill the placeholder of the estimated-time
                // format string.
                val estimatedText = String.format(
                    getString(R.string.cart_order_timing_message_estimated_time), waitTime
                )

                val addressOrderTimingTextView = findViewById<TextView>(R.id.addressOrderTimingTextView)
                addressOrderTimingTextView.text = estimatedText

                handleAccessibilityMessage()
            } else {
                val futureOrderTimingTextView = findViewById<TextView>(R.id.addressOrderTimingTextView)
                val futureTimeString: String?

                if (!session.orderData.futureOrderTime.isNullOrBlank()) {
                    futureTimeString = resources.getString(
                        R.string.cart_order_timing_message,
                        FormatUtil.formatToDisplayDateTime(context,
                            session.orderData.futureOrderTime
                        )
                    )
                } else {
                    futureTimeString = getString(R.string.cart_order_timing_now)
                }

                futureOrderTimingTextView.text = futureTimeString

                handleAccessibilityMessage()
            }
        }
    }

    /**
     * Reads the labels back from the views, so it must run after updateAddress has set all three
     * texts. The result has four comma-separated parts.
     */
    private fun handleAccessibilityMessage() {
        val serviceMethod = findViewById<TextView>(R.id.addressServiceMethodLabel).text
        val addressLine = findViewById<TextView>(R.id.addressLineTextView).text
        val orderTime = findViewById<TextView>(R.id.addressOrderTimingTextView).text
        val accessibilityPreEdit = getString(R.string.accessibility_preedit_tooltip)

        contentDescription = String.format(
            "%s, %s, %s, %s",
            serviceMethod,
            addressLine,
            orderTime,
            accessibilityPreEdit
        )
    }
}
