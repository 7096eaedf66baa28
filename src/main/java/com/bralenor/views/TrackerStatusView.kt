package com.bralenor.views

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus

/**
 * The tracker's native status pill, shown when the web tracker cannot load: the order's step
 * (placed, prep, bake, quality check, out for delivery or ready) as a label and a progress bar.
 */
class TrackerStatusView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.view_tracker_status

    override fun onAfterViews() {
        getViewById<ProgressBar>(R.id.view_tracker_status_pb_steps).max = LAST_STEP
    }

    fun setCurrentStatus(trackerOrderStatus: TrackerOrderStatus) {
        val carryout = isCarryout(trackerOrderStatus.serviceMethod)
        if (trackerOrderStatus.orderStatus == OrderStatus.CANCELLED) {
            show(STEP_PLACED, R.string.tracker_status_cancelled)
            return
        }
        val step = stepFor(trackerOrderStatus.orderStatus, carryout)
        show(step, labelFor(step, carryout))
    }

    fun setStatusAsStarted(serviceMethod: ServiceMethod?) {
        show(STEP_PLACED, labelFor(STEP_PLACED, isCarryout(serviceMethod)))
    }

    private fun show(step: Int, label: Int) {
        getViewById<ProgressBar>(R.id.view_tracker_status_pb_steps).progress = step
        getViewById<TextView>(R.id.view_tracker_status_tv_status).setText(label)
    }

    companion object {
        const val STEP_PLACED = 0
        const val STEP_PREP = 1
        const val STEP_BAKE = 2
        const val STEP_QUALITY_CHECK = 3
        const val LAST_STEP = 4

        private fun isCarryout(serviceMethod: ServiceMethod?) =
            serviceMethod != ServiceMethod.DELIVERY && serviceMethod != ServiceMethod.HOTSPOT

        /**
         * The step of an order status. A carryout order on the rack is ready for pickup, so it
         * reaches the last step there; a delivery order reaches it once it leaves the store.
         */
        @JvmStatic
        fun stepFor(orderStatus: OrderStatus?, carryout: Boolean): Int = when (orderStatus) {
            OrderStatus.BEING_MADE -> STEP_PREP
            OrderStatus.IN_THE_OVEN -> STEP_BAKE
            OrderStatus.ON_THE_RACK -> if (carryout) LAST_STEP else STEP_QUALITY_CHECK
            OrderStatus.OUT_THE_DOOR, OrderStatus.COMPLETE -> LAST_STEP
            else -> STEP_PLACED
        }

        private fun labelFor(step: Int, carryout: Boolean): Int = when (step) {
            STEP_PREP -> R.string.tracker_status_prep
            STEP_BAKE -> R.string.tracker_status_bake
            STEP_QUALITY_CHECK -> R.string.tracker_status_quality_check
            LAST_STEP -> if (carryout) R.string.tracker_status_ready else R.string.tracker_status_delivery
            else -> R.string.tracker_status_placed
        }
    }
}
