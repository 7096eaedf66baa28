/*
 * Shows one topping row for a non-pizza line and reports each check or weight change to the
 * section's listener rather than editing the line itself. The one exception is unchecking, which
 * also clears the option's weights. bind must run before anything else, because it sets the
 * topping and listener that show and the weight callback read. show then stores the option, syncs
 * the check box and shows or hides the weight buttons.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

/**
 * One topping row of a product that is not a pizza: a check box adds or removes it and the weight
 * buttons set its whole amount.
 */
class NonPizzaToppingView : BaseLinearLayout, OptionWeightView.Listener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var toppingOption: ToppingOption
    private lateinit var topping: Topping
    private lateinit var listener: NonPizzaToppingsSectionView.Listener
    private lateinit var addedCheckBox: CheckBox
    private lateinit var weightView: OptionWeightView

    override fun getLayoutId() = R.layout.view_non_pizza_topping

    override fun onAfterViews() {
        addedCheckBox = findViewById(R.id.non_pizza_topping_cb_added)
        weightView = findViewById(R.id.non_pizza_topping_ow_weight)
    }

    fun bind(toppingOption: ToppingOption, topping: Topping, isAdded: Boolean, listener: NonPizzaToppingsSectionView.Listener) {
        this.topping = topping
        this.listener = listener
        findViewById<TextView>(R.id.non_pizza_topping_tv_name).text = topping.name
        addedCheckBox.contentDescription = topping.name
        show(toppingOption, isAdded)
    }

    /**
     * Keeps the option the listener put on the line and shows it as added.
     */
    fun updateToppingOption(toppingOption: ToppingOption) {
        // The option counts as added only when the part that carries a quantity holds more than
        // zero.
        show(toppingOption, ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption)) > 0f)
    }

    /**
     * Goes back to the state before the rejected change.
     */
    fun resetTopping() {
        val amount = ToppingUtil.getQuantityForPart(toppingOption, ToppingUtil.getPartWithQuantity(toppingOption))
        show(toppingOption, amount > 0f && toppingOption.weightDistribution.isNotEmpty())
    }

    private fun show(toppingOption: ToppingOption, isAdded: Boolean) {
        this.toppingOption = toppingOption
        // Detaching the listener before setting isChecked keeps this change made in code from
        // calling back into the listener as an add or remove.
        addedCheckBox.setOnCheckedChangeListener(null)
        addedCheckBox.isChecked = isAdded
        addedCheckBox.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // Adds at the topping's default weight. For example, availability [0.5, 1, 1.5]
                // with default 1 gives index 1, and a default that isn't listed falls back to
                // index 0.
                val index = topping.optionWeightAvailability.indexOf(topping.defaultWeight).coerceAtLeast(0)
                listener.onNonPizzaToppingAdded(this.toppingOption, index, this)
            } else {
                listener.onNonPizzaToppingRemoved(this.toppingOption)
                // The weights are cleared after the listener call, so the listener still gets the
                // option with its amounts when it removes it.
                this.toppingOption.weightDistribution.clear()
                weightView.setViewGone()
            }
        }
        if (isAdded) {
            weightView.setViewVisible()
            weightView.bindNonPizzaTopping(toppingOption, topping, this, true)
        } else {
            weightView.setViewGone()
        }
    }

    override fun onToppingSelected(optionWeight: Float) {
        // A weight that isn't in the topping's availability list gives -1 and is ignored, so the
        // listener only ever gets a valid index.
        val index = topping.optionWeightAvailability.indexOf(optionWeight)
        if (index >= 0) {
            listener.onNonPizzaToppingWeightUpdate(toppingOption, index, this)
        }
    }
}
