/*
 * One option row in an order-timing dialog. The `OrderingType` overload of `bind` turns the row
 * into a plain Continue button that reports a fixed ordering type. The `OrderTimingType` overload
 * fills the image, info button, description, label and icon from that type. It also remembers the
 * type so that `isFutureOrderingAvailable` can answer later. Taps on the button or info icon
 * forward the type's `OrderingType` to the listener, as a selection or as an info request.
 */
package com.bralenor.futureorder.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.futureorder.OrderTimingType
import com.bralenor.futureorder.OrderingType
import com.bralenor.utils.setViewVisible

class OrderTimingDialogOptionsLayout : BaseLinearLayout {

    constructor(context: Context) : super(context)

    /**
     * This stays null until the `OrderTimingType` overload of `bind` runs. The `OrderingType`
     * overload never sets it.
     */
    private var orderTimingType: OrderTimingType? = null

    override fun onAfterViews() { }
    override fun getLayoutId(): Int = R.layout.layout_order_timing_dialog_options
    /**
     * Only the main button changes. The info icon keeps its state, and the super implementation is
     * not called.
     */
    override fun setEnabled(enabled: Boolean) {
        (getViewById(R.id.orderTimingOptionsButton) as Button).isEnabled = enabled
    }
    /**
     * Returns false until a timing type has been bound.
     */
    fun isFutureOrderingAvailable(): Boolean = orderTimingType?.isFutureOrderingAvailable ?: false

    fun bind(listener: OrderTimingDialogOptionsListener, orderingType: OrderingType) {
        (getViewById(R.id.orderTimingOptionsButton) as Button).text = getString(R.string.cap_continue_button_text)
        (getViewById(R.id.orderTimingOptionsButton) as Button).setOnClickListener { listener.onButtonClicked(orderingType) }
    }

    fun bind(listener: OrderTimingDialogOptionsListener, orderTimingType: OrderTimingType) {
        this.orderTimingType = orderTimingType
        // The image and info button are only ever made visible here. Their hidden starting state
        // comes from the layout.
        if (orderTimingType.shouldShowImages) {
            setViewVisible(getViewById(R.id.orderTimingOptionsImageView))
        }

        if (orderTimingType.shouldShowInfoButton) {
            setViewVisible(getViewById(R.id.orderTimingOptionsInfoButton))
        }

        // `description` is a string resource id. When it is null, the text view keeps its layout
        // visibility.
        orderTimingType.description?.let {
            (getViewById(R.id.orderTimingOptionsDescriptionTextView) as TextView).text = getString(it)
            (getViewById(R.id.orderTimingOptionsDescriptionTextView) as TextView).visibility = View.VISIBLE
        }

        (getViewById(R.id.orderTimingOptionsButton) as Button).setText(getString(orderTimingType.nameId))

        (getViewById(R.id.orderTimingOptionsImageView) as ImageView).setImageResource(orderTimingType.iconId)
        (getViewById(R.id.orderTimingOptionsButton) as Button).setOnClickListener {
            // The listener receives the timing type's `OrderingType`, not the `OrderTimingType`
            // itself.
            listener.onButtonClicked(orderTimingType.type)
        }
        (getViewById(R.id.orderTimingOptionsInfoButton) as ImageView).setOnClickListener {
            listener.onInfoClicked(orderTimingType.type)
        }

    }

    interface OrderTimingDialogOptionsListener {
        fun onButtonClicked(orderingType: OrderingType)

        fun onInfoClicked(orderingType: OrderingType)

    }

}
