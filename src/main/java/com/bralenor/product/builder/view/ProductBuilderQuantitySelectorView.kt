/*
 * Shows a quantity count between a reduce button and an increase button, and keeps each button's
 * enabled state and look in step with a minimum and a maximum. bind sets the starting count and
 * button states, then installs click handlers that share one local count. Each click runs
 * onReduceButtonClick or onIncreaseButtonClick, which step the count, update the text, announce it
 * for accessibility and report it to the OnQuantityClickListener. Two private flags remember which
 * buttons are disabled, so a click can re-enable the opposite one.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView

class ProductBuilderQuantitySelectorView : BaseLinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set and cleared only by the four enable/disable helpers; the click handlers read them to
     * decide whether the opposite button needs re-enabling.
     */
    private var isReduceButtonDisabled = false
    private var isIncreaseButtonDisabled = false

    private val quantityTextView: TextView by lazy { getViewById(R.id.product_builder_tv_count) as TextView }

    override fun getLayoutId() = R.layout.view_product_builder_quantity_selector

    override fun onAfterViews() = Unit

    /**
     * Disabling swaps in the grey disabled icon and background as well as clearing isEnabled, so
     * the look and the clickability change together; the three helpers below follow the same
     * pattern.
     */
    private fun disableReduceButton() {
        isReduceButtonDisabled = true
        (getViewById(R.id.product_builder_ib_reduce) as ImageButton).apply {
            setImageResource(R.drawable.ic_remove_grey_disable)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_reduce_button_disable)
            isEnabled = false
        }
    }

    private fun disableIncreaseButton() {
        isIncreaseButtonDisabled = true
        (getViewById(R.id.product_builder_ib_increase) as ImageButton).apply {
            setImageResource(R.drawable.ic_add_grey_disable)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_increase_button_disable)
            isEnabled = false
        }
    }

    private fun enableReduceButton() {
        isReduceButtonDisabled = false
        (getViewById(R.id.product_builder_ib_reduce) as ImageButton).apply {
            setImageResource(R.drawable.ic_remove_grey)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_reduce_selector)
            isEnabled = true
        }
    }

    private fun enableIncreaseButton() {
        isIncreaseButtonDisabled = false
        (getViewById(R.id.product_builder_ib_increase) as ImageButton).apply {
            setImageResource(R.drawable.ic_add_grey_poi)
            setBackgroundResource(R.drawable.bg_product_builder_quantity_increase_selector)
            isEnabled = true
        }
    }

    /**
     * Builds each button's spoken label by joining the action text, the quantity tag and the item
     * name with single spaces.
     */
    private fun setupContextualA11yContentDesc(itemName: String) {
        (getViewById(R.id.product_builder_ib_reduce) as ImageButton).contentDescription = java.lang.String.format(
                "%s %s %s",
                getString(R.string.decrement_description),
                getString(R.string.accessibility_button_tag_quantity),
                itemName)

        (getViewById(R.id.product_builder_ib_increase) as ImageButton).contentDescription = java.lang.String.format(
                "%s %s %s",
                getString(R.string.increment_description),
                getString(R.string.accessibility_button_tag_quantity),
                itemName)
    }

    /**
     * Button states are chosen by exact equality with the bounds, so a count strictly between them
     * leaves both buttons enabled. Example with min 1 and max 3: quantity 1 disables reduce and
     * enables increase, and quantity 3 does the reverse.
     */
    fun bind(productQuantity: Int, productName: String, minQuantity: Int, maxQuantity: Int, disableQuantity: Boolean, clickListener: OnQuantityClickListener) {
        if (productQuantity == minQuantity) {
            disableReduceButton()
        } else {
            enableReduceButton()
        }

        if (productQuantity == maxQuantity) {
            disableIncreaseButton()
        } else {
            enableIncreaseButton()
        }

        // shared by both click handlers so the count carries over between clicks
        var ic = productQuantity

        quantityTextView.text = ic.toString()

        (getViewById(R.id.product_builder_ib_reduce) as ImageButton).setOnClickListener { view ->
            ic = onReduceButtonClick(productName, minQuantity, maxQuantity, clickListener, view, ic)
        }

        (getViewById(R.id.product_builder_ib_increase) as ImageButton).setOnClickListener { view ->
            ic = onIncreaseButtonClick(productName, maxQuantity, minQuantity, clickListener, view, ic)
        }

        setupContextualA11yContentDesc(productName)

        // Runs after the bound checks, so it overrides them; the click listeners stay attached,
        // but disabled buttons do not fire them.
        if (disableQuantity) {
            disableReduceButton()
            disableIncreaseButton()
        }
    }

    /**
     * Returns the new count so bind's handler can store it for the next click. With min 1 and max
     * 3, starting from 1: a click gives 2, and because reduce was disabled and 2 > 1, reduce is
     * re-enabled. A second click gives 3, which disables increase. The listener is told the new
     * count only after the views are updated.
     */
    internal fun onIncreaseButtonClick(itemName: String, maxQty: Int, minQty: Int, clickListener: OnQuantityClickListener, view: View, ic: Int): Int {
        var ic = ic
        ic++
        announceForAccessibility(context.getString(R.string.accessibility_items_quantity_shoutout, ic, itemName))
        if (ic == maxQty) {
            disableIncreaseButton()
        }
        if (isReduceButtonDisabled && ic > minQty) {
            enableReduceButton()
        }
        quantityTextView.text = ic.toString()
        clickListener.increaseQuantity(ic)
        return ic
    }

    /**
     * Mirrors onIncreaseButtonClick. With min 1 and max 3, starting from 3: a click gives 2 and
     * re-enables increase, because it was disabled and 2 < 3. Another click gives 1, which
     * disables reduce.
     */
    internal fun onReduceButtonClick(itemName: String, minQty: Int, maxQty: Int, clickListener: OnQuantityClickListener, view: View, ic: Int): Int {
        var ic = ic
        ic--
        announceForAccessibility(context.getString(R.string.accessibility_items_quantity_shoutout, ic, itemName))
        if (ic == minQty) {
            disableReduceButton()
        }
        if (isIncreaseButtonDisabled && ic < maxQty) {
            enableIncreaseButton()
        }
        quantityTextView.text = ic.toString()
        clickListener.decreaseQuantity(ic)
        return ic
    }

    interface OnQuantityClickListener {
        fun increaseQuantity(quantity: Int)

        fun decreaseQuantity(quantity: Int)
    }

}
