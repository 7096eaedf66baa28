/*
 * Shows a row of weight buttons for one topping and tracks which one is selected.
 * bindNonPizzaTopping builds activeButton from the fixed weight-to-button table for the topping's
 * available weights and styles each button by its position. It then picks a starting weight and
 * wires clicks that restyle the row, select the button and report the weight through Listener.
 * bindMacAndCheese instead uses only the 0.0 and 1.0 buttons as a two-way toggle and reports
 * changes through a lambda. Both paths share btnCurrent, weightIndex and activeButton, and every
 * lookup reads the buttons that onAfterViews assigns.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewVisible

class OptionWeightView : BaseLinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId() = R.layout.view_option_weight

    private lateinit var btnNone: Button
    private lateinit var btnLight: Button
    private lateinit var btnNormal: Button
    private lateinit var btnExtra: Button
    private lateinit var btnDouble: Button
    private lateinit var btnTriple: Button

    private lateinit var btnCurrent: Button

    private lateinit var topping: Topping

    /**
     * Built on first use, so it must not be read before onAfterViews assigns the six buttons;
     * getValue on a weight outside these six keys throws.
     */
    private val toppingWeightBtnMap by lazy {
        mapOf(
            0.0f to btnNone,
            0.5f to btnLight,
            1.0f to btnNormal,
            1.5f to btnExtra,
            2.0f to btnDouble,
            3.0f to btnTriple
        )
    }
    /**
     * Holds the weights shown for the current binding. mutableMapOf keeps insertion order, which
     * follows optionWeightAvailability, so keys.first() is the first available weight.
     */
    private var activeButton = mutableMapOf<Float, Button>()
    private lateinit var listener: Listener

    /**
     * On the topping path this is the position of the selected weight in optionWeightAvailability.
     * On the mac-and-cheese path it is 0 or 1 and is compared on click to skip repeated callbacks.
     */
    private var weightIndex = 0
    lateinit var currentToppingOption: ToppingOption

    override fun onAfterViews() {

        btnNone = getViewById(R.id.option_weight_btn_none) as Button
        btnLight = getViewById(R.id.option_weight_btn_light) as Button
        btnNormal = getViewById(R.id.option_weight_btn_normal) as Button
        btnExtra = getViewById(R.id.option_weight_btn_extra) as Button
        btnDouble = getViewById(R.id.option_weight_btn_double) as Button
        btnTriple = getViewById(R.id.option_weight_btn_triple) as Button
    }

    /**
     * Only the 0.0 and 1.0 buttons are touched here; the other four keep whatever visibility they
     * already had.
     */
    fun bindMacAndCheese(isAdded: Boolean, onClickMacAndCheese: (Float) -> Unit) {
        activeButton[0.0f] = btnNone
        activeButton[1.0f] = btnNormal

        setMacAndCheeseFirstTime(0.0f, onClickMacAndCheese)
        setMacAndCheeseFirstTime(1.0f, onClickMacAndCheese)
        if (isAdded) {
            weightIndex = 1
            selectCheeseSauce(activeButton.getValue(1.0f))
        } else {
            weightIndex = 0
            selectCheeseSauce(activeButton.getValue(0.0f))
        }
    }

    private fun setMacAndCheeseFirstTime(weight: Float, onClickMacAndCheese: (Float) -> Unit) {
        val button = activeButton.getValue(weight)
        setViewVisible(button)
        updateMacAndCheeseBackground(button, weight)
        button.setOnClickListener {
            // The other button of the pair gets its selector drawable back, which clears the solid
            // fill it had while selected.
            val alternateWeight =
                if (weight == 0.0f)
                    1.0f
                else
                    0.0f
            activeButton[alternateWeight]?.let { button ->
                updateMacAndCheeseBackground(button, alternateWeight)
            }

            // 0.0f gives 0 and 1.0f gives 1, so a click on the already-selected button restyles it
            // but does not call onClickMacAndCheese.
            val selectedIndex = weight.toInt()
            if (selectedIndex != weightIndex) {
                weightIndex = selectedIndex
                onClickMacAndCheese(weight)
            }
            selectCheeseSauce(button)
        }
    }

    fun bindNonPizzaTopping(toppingOption: ToppingOption, topping: Topping, listener: Listener, isAdded: Boolean) {
        this.currentToppingOption = toppingOption
        this.topping = topping
        this.listener = listener
        // Hides and unhooks the buttons from an earlier binding before the map is rebuilt, so a
        // reused view shows only the new topping's weights.
        activeButton.values.forEach {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
        activeButton.clear()
        setBackgroundFirstTime()
        setAccessibilityToolTip()
        if (isAdded) {
            // Example: with availability [0.5, 1.0, 1.5] and a stored quantity of 1.5, weightIndex
            // becomes 2 and the 1.5 button is selected.
            weightIndex = topping.optionWeightAvailability.indexOf(
                ToppingUtil.getQuantityForPart(
                    toppingOption,
                    ToppingUtil.getPartWithQuantity(toppingOption)
                )
            )
            selectWeight(activeButton.getValue(topping.optionWeightAvailability[weightIndex]))
        } else {
            // Falls back to the default weight, then to the first available weight; with no
            // weights available, nothing is selected.
            if (activeButton.containsKey(topping.defaultWeight)) {
                selectWeight(activeButton.getValue(topping.defaultWeight))
            } else {
                if (activeButton.keys.isNotEmpty()) {
                    selectWeight(activeButton.getValue(activeButton.keys.first()))
                }
            }
        }

        topping.optionWeightAvailability.forEachIndexed { index, optionWeight ->
            val button = activeButton.getValue(optionWeight)
            setViewVisible(button)
            // With a single weight there is nothing to switch to, so its button gets no click
            // listener.
            if (this.topping.optionWeightAvailability.size > 1) {
                button.setOnClickListener { handleWeightClick(listener, optionWeight, button) }
            }
        }
    }

    private fun handleWeightClick(listener: Listener, optionWeight: Float, button: Button) {
        // Fails if no weight has been selected yet
        btnCurrent.let {
            // Redraws every available button with its position drawable to clear the previous fill
            // before selectWeight fills the new one; the listener is told only after the view is
            // updated.
            updateBackground()
            selectWeight(button)
        }
        listener.onToppingSelected(optionWeight)
    }

    private fun updateMacAndCheeseBackground(button: Button, weight: Float) {
        val bgRes =
            if (weight == 0.0f)
                R.drawable.bg_product_builder_option_weight_start_selector
            else
                R.drawable.bg_product_builder_option_weight_end_selector
        button.background = ContextCompat.getDrawable(button.context, bgRes)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.dominos_blue_new))
    }

    private fun setBackgroundFirstTime() {
        topping.optionWeightAvailability.forEachIndexed { index, optionWeight ->
            val button = toppingWeightBtnMap.getValue(optionWeight)
            // Example: availability [0.0, 1.0, 2.0] gives 0.0 the start drawable, 1.0 the middle
            // and 2.0 the end; a single weight matches index 0 first and gets the start drawable.
            val bgRes = when (index) {
                0 -> R.drawable.bg_product_builder_option_weight_start_selector
                topping.optionWeightAvailability.lastIndex -> R.drawable.bg_product_builder_option_weight_end_selector
                else -> R.drawable.bg_product_builder_option_weight_middle_selector
            }
            button.background = ContextCompat.getDrawable(button.context, bgRes)
            button.setTextColor(ContextCompat.getColor(button.context, R.color.dominos_blue_new))
            activeButton[optionWeight] = button
        }
    }

    /**
     * Same styling as setBackgroundFirstTime, but it reads activeButton and leaves the map
     * unchanged.
     */
    private fun updateBackground() {
        topping.optionWeightAvailability.forEachIndexed { index, optionWeight ->
            val button = activeButton.getValue(optionWeight)
            val bgRes = when (index) {
                0 -> R.drawable.bg_product_builder_option_weight_start_selector
                topping.optionWeightAvailability.lastIndex -> R.drawable.bg_product_builder_option_weight_end_selector
                else -> R.drawable.bg_product_builder_option_weight_middle_selector
            }
            button.background = ContextCompat.getDrawable(button.context, bgRes)
            button.setTextColor(ContextCompat.getColor(button.context, R.color.dominos_blue_new))
        }
    }

    private fun selectWeight(button: Button) {
        // The previous button gets back its plain description of text and topping name, so only
        // one button is announced as selected.
        if (::btnCurrent.isInitialized) {
            btnCurrent.setAccessibilityToolTip()
        }
        btnCurrent = button
        btnCurrent.contentDescription =
            String.format("%s %s %s", button.text, topping.name ?: "", getString(R.string.accessibility_selected))

        // The solid colour replaces the selector drawable until updateBackground or
        // setBackgroundFirstTime sets it again.
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.dominos_blue_new))
        button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
    }

    /**
     * Unlike selectWeight, it reads no topping and sets no content description, so it works on the
     * mac-and-cheese path, where no topping is bound.
     */
    private fun selectCheeseSauce(button: Button) {
        btnCurrent = button
        btnCurrent.setBackgroundColor(ContextCompat.getColor(button.context, R.color.dominos_blue_new))
        btnCurrent.setTextColor(ContextCompat.getColor(button.context, R.color.white))
    }

    /**
     *  Reset View to default weight
     *  */
    fun resetView() {
        // Restores the drawables and map entries, then selects the default weight; weightIndex is
        // left as is and the listener is not called.
        setBackgroundFirstTime()
        selectWeight(activeButton.getValue(topping.defaultWeight))
    }

    /**
     * Every one of the six buttons gets a description, including the hidden ones.
     */
    private fun setAccessibilityToolTip() {
        arrayOf(btnNone, btnLight, btnNormal, btnExtra, btnDouble, btnTriple)
            .forEach { it.setAccessibilityToolTip() }
    }

    private fun Button.setAccessibilityToolTip() {
        contentDescription = String.format("%s %s", text, topping.name)
    }

    interface Listener {
        fun onToppingSelected(optionWeight: Float)
    }
}
