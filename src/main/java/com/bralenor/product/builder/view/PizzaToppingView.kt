/*
 * Drives one pizza topping row from its option's weight distribution. setToppingAdded and
 * togglePizzaToppingControls store the option the listener hands back, then redraw the check box,
 * the left, whole and right part buttons, and the weight buttons. Taps go to the Listener as an
 * add, a remove, a part move or a weight change; only the part move edits the option here before
 * notifying. bind must run first, because it sets the topping and listener that every later call
 * reads.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

/**
 * One pizza topping row: a check box adds or removes it, the part buttons put it on the left
 * half, the whole pizza or the right half, and the weight buttons pick its amount. The row only
 * reports taps; the listener changes the order product and calls back to refresh the controls.
 */
class PizzaToppingView : BaseLinearLayout, OptionWeightView.Listener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var toppingOption: ToppingOption
    private lateinit var topping: Topping
    private lateinit var listener: Listener
    private lateinit var addedCheckBox: CheckBox
    private lateinit var partGroup: RadioGroup
    private lateinit var controls: LinearLayout
    private lateinit var weightView: OptionWeightView

    override fun getLayoutId() = R.layout.view_pizza_topping

    override fun onAfterViews() {
        addedCheckBox = findViewById(R.id.pizza_topping_cb_added)
        partGroup = findViewById(R.id.pizza_topping_rg_part)
        controls = findViewById(R.id.pizza_topping_ll_controls)
        weightView = findViewById(R.id.pizza_topping_ow_weight)
    }

    fun bind(
        toppingOption: ToppingOption, topping: Topping, orderProduct: OrderProduct,
        isAdded: Boolean, listener: Listener, menuHelper: MenuHelper
    ) {
        this.topping = topping
        this.listener = listener
        findViewById<TextView>(R.id.pizza_topping_tv_name).text = topping.name
        setToppingAdded(toppingOption, isAdded)
    }

    /**
     * Shows the row as added or not added for the option the listener kept on the line.
     */
    fun setToppingAdded(toppingOption: ToppingOption, isAdded: Boolean) {
        this.toppingOption = toppingOption
        // Listeners are detached around each check change made in code, so redrawing never reports
        // a tap back to the listener.
        addedCheckBox.setOnCheckedChangeListener(null)
        addedCheckBox.isChecked = isAdded
        addedCheckBox.contentDescription = topping.name
        addedCheckBox.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                listener.onPizzaToppingAdded(this.toppingOption, defaultAmountIndex(), this)
            } else {
                listener.onPizzaToppingRemoved(this.toppingOption, this)
            }
        }
        if (isAdded) togglePizzaToppingControls(toppingOption) else controls.setViewGone()
    }

    /**
     * Shows the part and weight controls only while the option carries a quantity.
     */
    fun togglePizzaToppingControls(toppingOption: ToppingOption) {
        this.toppingOption = toppingOption
        // The part that holds a quantity decides which part button is checked: left or right
        // select their own button, and any other part selects whole.
        val part = ToppingUtil.getPartWithQuantity(toppingOption)
        val quantity = ToppingUtil.getQuantityForPart(toppingOption, part)
        if (quantity <= 0f) {
            addedCheckBox.setOnCheckedChangeListener(null)
            addedCheckBox.isChecked = false
            // While the row is cleared, the check box reacts only to being checked, so it can only
            // report an add.
            addedCheckBox.setOnCheckedChangeListener { _, checked ->
                if (checked) listener.onPizzaToppingAdded(this.toppingOption, defaultAmountIndex(), this)
            }
            controls.setViewGone()
            return
        }
        controls.setViewVisible()
        // Detached so that checking the current part below doesn't fire onPartSelected.
        partGroup.setOnCheckedChangeListener(null)
        partGroup.check(
            when (part) {
                ToppingSide.LEFT -> R.id.pizza_topping_rb_left
                ToppingSide.RIGHT -> R.id.pizza_topping_rb_right
                else -> R.id.pizza_topping_rb_whole
            }
        )
        partGroup.setOnCheckedChangeListener { _, checkedId ->
            val newPart = when (checkedId) {
                R.id.pizza_topping_rb_left -> ToppingSide.LEFT
                R.id.pizza_topping_rb_right -> ToppingSide.RIGHT
                else -> ToppingSide.WHOLE
            }
            onPartSelected(newPart)
        }
        weightView.bindNonPizzaTopping(toppingOption, topping, this, true)
    }

    /**
     * Moves the current amount to the chosen part; the other parts lose theirs.
     */
    private fun onPartSelected(newPart: ToppingSide) {
        val oldPart = ToppingUtil.getPartWithQuantity(toppingOption)
        if (oldPart == newPart) {
            return
        }
        // For example, 1.5 on the left moved to the right clears the distribution and sets the
        // right to 1.5, so the amount stays and only the part changes.
        val quantity = ToppingUtil.getQuantityForPart(toppingOption, oldPart)
        toppingOption.weightDistribution.clear()
        ToppingUtil.setQuantityForPart(toppingOption, newPart, quantity)
        // The option has already been changed in place, so the listener sees the new part set.
        listener.onPizzaToppingPartChanged()
    }

    override fun onToppingSelected(optionWeight: Float) {
        val current = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
        // Passed to the listener as originalAmountIndex; a current amount that isn't in the list
        // counts as index 0.
        val originalIndex = topping.optionWeightAvailability.indexOf(current).coerceAtLeast(0)
        val newIndex = topping.optionWeightAvailability.indexOf(optionWeight)
        // Unknown weights and taps on the weight already set are dropped. For example, with
        // availability [0.5, 1, 1.5] at 1, tapping 1 gives index 1 == 1 and sends nothing.
        if (newIndex < 0 || newIndex == originalIndex) {
            return
        }
        listener.onPizzaToppingWeightUpdate(toppingOption, newIndex, this, originalIndex)
    }

    /**
     * Index of the topping's default weight in its availability list, or 0 when the default isn't
     * listed.
     */
    private fun defaultAmountIndex(): Int =
        topping.optionWeightAvailability.indexOf(topping.defaultWeight).coerceAtLeast(0)

    interface Listener {
        fun onPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, pizzaToppingView: PizzaToppingView)
        fun onPizzaToppingPartChanged()
        fun onPizzaToppingRemoved(toppingOption: ToppingOption, pizzaToppingView: PizzaToppingView)
        fun onPizzaToppingWeightUpdate(
            toppingOption: ToppingOption, weightIndex: Int,
            pizzaToppingView: PizzaToppingView, originalAmountIndex: Int
        )
    }
}
