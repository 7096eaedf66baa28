/*
 * Shows the order's service method, location and timing on the order settings screen and forwards
 * taps to the host through OrderSettingsListener. The view binding exists only between
 * onCreateView and onDestroyView. onAfterViews fills it: it sets up the timing row from the
 * disabled-message argument, the hotspot state and the remote FUTURE_ORDER flag, and then
 * setOrderSettingsView writes the texts from the session. newInstance stores the disabled flag as
 * a fragment argument.
 */
package com.bralenor.ordersettings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ca.vallerel.R
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.dsl.extension.sdk.shouldShowEstimatedTime
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewVisible
import ui.binding.IconTextBinding

class OrderSettingsInfoFragment : BaseFragment() {
    /**
     * Null when the host does not implement OrderSettingsListener, or after detach. Every call
     * uses ?., so taps then do nothing.
     */
    private var listener: OrderSettingsListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below throw outside that
     * window.
     */
    private var binding: IconTextBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OrderSettingsListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_order_settings_info, container, false)
        binding = IconTextBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The location line shows the hotspot name for a hotspot delivery, the delivery address for
     * other delivery orders, and the store address for any other method.
     */
    private fun setOrderSettingsView() = binding!!.apply {
        thirdPlainText.setText(OrderUtil.getServiceMethodLabelFromId(session))
        firstPlainText.text =
            if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
                if (com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(session)) {
                    session.orderData.deliveryHotspot.name
                } else {
                    AddressUtil.getDeliveryAddressDescription(session.currentDeliveryAddress)
                }
            } else {
                AddressUtil.getStoreCompleteAddress(session.storeProfile)
            }

        // With no future time (null or blank), the line shows either the estimated wait or the now
        // message; otherwise it shows the formatted future time. Example: a delivery order with no
        // future time, an estimate shown and averageWaitMinutes of 30 gets the estimated-time
        // string formatted with 30.
        secondPlainText.text = when {
            session.orderData.futureOrderTime.isNullOrBlank() -> when {
                session.orderData.shouldShowEstimatedTime(session.storeProfile) -> {
                    // Every non-delivery method uses the carryout estimate.
                    val avgWaitMinutes = if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
                        session.storeProfile.serviceMethodEstimatedWaitMinutes.delivery.averageWaitMinutes
                    } else {
                        session.storeProfile.serviceMethodEstimatedWaitMinutes.carryout.averageWaitMinutes
                    }

                    getString(R.string.cart_order_timing_message_estimated_time).format(avgWaitMinutes)
                }
                else -> getString(R.string.cart_order_timing_now)
            }
            else -> getString(
                R.string.cart_order_timing_message, FormatUtil.formatToDisplayDateTime(
                    context,
                    session.orderData.futureOrderTime
                )
            )
        }
        // Id 0 routes the tap to onAddressEditClicked.
        secondImage.setOnClickListener(this@OrderSettingsInfoFragment.InfoFragmentClickListener(0))
    }

    /**
     * The timing row is set up in one of three modes, tested in order: disabled with its message
     * shown, a change-spot button for hotspot orders, or a timing button that checks the remote
     * flag when tapped.
     */
    override fun onAfterViews(): Unit = binding!!.run {
        secondIconText.apply {
            // A missing bundle or key gives null, which counts as false.
            if (arguments?.get(SHOW_FUTURE_ORDER_DISABLED_MSG) as Boolean? == true) {
                isEnabled = false
                firstCustomText.setViewVisible()
            } else if (com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(session)) {
                // For hotspot orders the row edits the address, not the timing.
                secondImage.visibility = View.GONE
                setImage(R.drawable.ic_editor_selector)
                text = getString(R.string.ppd_change_spot)
                setOnClickListener(InfoFragmentClickListener(0))
            } else {
                setOnClickListener { view ->
                    if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FUTURE_ORDER, true)) {
                        listener?.onChangeOrderTimingClicked()
                    } else {
                        view.isEnabled = false
                        firstCustomText.setViewVisible()
                        listener?.onChangeOrderTimingDisabled()
                    }
                }
            }
        }

        firstIconText.setOnClickListener(InfoFragmentClickListener(1))
        firstImage.setImageResource(OrderUtil.getServiceMethodIconId(session))
        // Runs after the click setup and writes the texts from the session.
        setOrderSettingsView()
    }

    /**
     * Maps ids to callbacks: 0 and 2 edit the address and 1 returns to the cart. Any other id does
     * nothing.
     */
    private inner class InfoFragmentClickListener(private var id: Int): View.OnClickListener {
        override fun onClick(v: View) {
            when(id) {
                0 -> listener?.onAddressEditClicked()
                1 -> listener?.onReturnToCartClicked()
                2 -> listener?.onAddressEditClicked()
            }
        }
    }

    companion object {
        private const val SHOW_FUTURE_ORDER_DISABLED_MSG =
            "com.bralenor.ordersettings.fragments.SHOW_FUTURE_ORDER_DISABLED_MSG"

        /**
         * The flag goes into the arguments bundle, which onAfterViews reads back.
         */
        fun newInstance(showFutureOrderDisabledMsg: Boolean): OrderSettingsInfoFragment {
            return OrderSettingsInfoFragment().apply {
                arguments = bundleOf(SHOW_FUTURE_ORDER_DISABLED_MSG to showFutureOrderDisabledMsg)
            }
        }
    }

    interface OrderSettingsListener {
        fun onReturnToCartClicked()
        fun onAddressEditClicked()
        fun onChangeOrderTimingDisabled()
        fun onChangeOrderTimingClicked()
    }
}
