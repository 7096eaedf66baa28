/*
 * A single tappable option for how a future order will be collected. `bind` sets the button label
 * and icon for the given service method. A tap writes that choice into the app-wide session's
 * order data and then notifies the listener. `bind` looks the views up itself, so it must run
 * after the layout has been inflated.
 */
package com.bralenor.futureorder.views

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.utils.CanadaUtils

class FutureOrderOptionsLayout : BaseLinearLayout {
    constructor(context: Context) : super(context)

    override fun onAfterViews() { }
    override fun getLayoutId(): Int = R.layout.layout_future_order_option
    /**
     * Both ids must exist in the inflated layout, or the assignments below fail.
     */
    fun bind(listener: FutureOrderOptionsListener, serviceMethod: ServiceMethod) {
        val futureOptionIV = findViewById<ImageView>(R.id.future_order_option_iv)
        val futureOptionButton = findViewById<Button>(R.id.future_order_option_button)

        // For any other service method, the label and icon keep their layout defaults.
        when(serviceMethod) {
            ServiceMethod.CARRYOUT -> {
                futureOptionButton.text = getString(R.string.store_pickup)
                futureOptionIV.setImageResource(CanadaUtils.getLangSpecificCarryoutIcon())
            }
            ServiceMethod.CARSIDE -> {
                futureOptionButton.text = getString(R.string.drive_up_carryout)
                futureOptionIV.setImageResource(R.drawable.ic_carside_delivery_selector)
            }
            ServiceMethod.DRIVE_THRU -> {
                futureOptionButton.text = getString(R.string.pick_up_window_carryout)
                futureOptionIV.setImageResource(R.drawable.ic_puw_carryout_blue)
            }
            else -> { }
        }
        // The session is fetched at tap time rather than bind time, so the choice goes to
        // whichever session the app manager holds when the button is pressed.
        futureOptionButton.setOnClickListener {
            val sessionManager: Session = Factory.getAppManager().session

            when(serviceMethod) {
                ServiceMethod.CARRYOUT -> {
                    sessionManager.orderData.serviceMethod = ServiceMethod.CARRYOUT
                    // The flag is cleared so that an earlier drive-thru choice does not stay on a
                    // plain carryout order.
                    sessionManager.orderData.isDriveThruCarryoutOrder = false
                }
                ServiceMethod.CARSIDE -> {
                    sessionManager.orderData.serviceMethod = ServiceMethod.CARSIDE
                    sessionManager.orderData.isDriveThruCarryoutOrder = false
                }

                // Drive-thru is stored as a carryout order flagged as drive-thru
                ServiceMethod.DRIVE_THRU -> {
                    sessionManager.orderData.serviceMethod = ServiceMethod.CARRYOUT
                    sessionManager.orderData.isDriveThruCarryoutOrder = true
                }
                else -> { }
            }
            // The listener runs after the session update, so it can read the new service method.
            // It also runs for unhandled methods, where the session is left untouched.
            listener.onButtonClicked()
        }
    }

    interface FutureOrderOptionsListener {
        fun onButtonClicked()
    }
}
