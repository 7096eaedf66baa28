/*
 * Shows one cheese topping in the pizza builder as an add/remove toggle, a whole/left/right radio
 * group and minus/plus buttons that step through topping.optionWeightAvailability, writing each
 * choice into toppingOption.weightDistribution and reporting it through
 * Listener.onCheeseStatusChanged. amountPrimaryIndex and amountSecondaryIndex are the shared
 * state: both index the availability list, with DEFAULT_INDEX meaning none chosen. onAfterViews
 * must run before bindCheese, which needs the found views. bindDisabledToppings, orderProduct and
 * menuHelper must be set before the buttons or tap-to-remove are used, since those lateinit fields
 * are read there without checks.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.CanadaCartUtils
import com.bralenor.utils.CanadaProductUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.makeAccessible
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class PizzaCheeseView(context: Context) : BaseLinearLayout(context) {

    /**
     * Host callbacks; onCheeseStatusChanged always receives the same toppingOption instance that
     * bindCheese stored, already mutated to the new state.
     */
    interface Listener {
        fun canadaDisplayToppingsErrorDialogForCheese(errorStatusCode: String)

        fun onCheeseStatusChanged(cheeseToppingOption: ToppingOption)
    }

    private lateinit var topping: Topping
    private lateinit var toppingOption: ToppingOption
    private lateinit var listener: Listener
    /**
     * Colon-separated names from bindDisabledToppings, handed to
     * CanadaCartUtils.showDialogForDisabledToppings; when that returns true, removal or stepping
     * down to index 0 is blocked.
     */
    private lateinit var disabledToppings: List<String>
    /**
     * Both are assigned from outside; updateOptionWeightButtons passes them to the validator
     * unconditionally, while bindCheese uses menuHelper only if it is initialized.
     */
    lateinit var orderProduct: OrderProduct
    lateinit var menuHelper: MenuHelper

    override fun getLayoutId() = R.layout.view_pizza_cheese

    /**
     * Set by bindCheese for a restored WHOLE cheese so that the check-change callback keeps the
     * restored amountPrimaryIndex instead of resetting it to the 1f index; setCheesePartSelected
     * clears it after one use.
     */
    private var initialSetup: Boolean = false

    /**
     * indexOf also yields -1 for a weight missing from the list, the same value as DEFAULT_INDEX.
     */
    private var amountPrimaryIndex = DEFAULT_INDEX
    private var amountSecondaryIndex = DEFAULT_INDEX

    private lateinit var label: TextView

    private lateinit var rgSecondary: RadioGroup
    private lateinit var rgPrimary: RadioGroup
    private lateinit var rbWholePrimary: RadioButton
    private lateinit var btnDecrementPrimary: ImageButton
    private lateinit var btnIncrementPrimary: ImageButton
    private lateinit var btnDecrementSecondary: ImageButton
    private lateinit var btnIncrementSecondary: ImageButton
    private lateinit var tvOptionWeightPrimary: TextView
    private lateinit var tvOptionWeightSecondary: TextView
    private lateinit var tvTapToRemove: TextView

    /**
     * Starts at the index of weight 1f; e.g. availability [0.5, 1, 1.5] gives index 1, so both
     * buttons are enabled. Checking the whole button fires the rgPrimary listener, which writes
     * the distribution and notifies the listener.
     */
    private fun addCheeseNormal() {
        tvTapToRemove.setText(R.string.tap_to_remove)
        amountPrimaryIndex = topping.optionWeightAvailability.indexOf(1f)
        rgPrimary.setViewVisible()
        btnDecrementPrimary.setViewVisible()
        btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
        tvOptionWeightPrimary.setViewVisible()
        btnIncrementPrimary.setViewVisible()
        btnIncrementPrimary.isEnabled = amountPrimaryIndex != topping.optionWeightAvailability.lastIndex
        rbWholePrimary.isChecked = true
    }

    /**
     * clearCheck makes the group report checkedId -1, which matches no branch in the onAfterViews
     * listener, so no state is written.
     */
    private fun hidePrimary() {
        rgPrimary.clearCheck()
        rgPrimary.setViewGone()
        btnDecrementPrimary.setViewGone()
        tvOptionWeightPrimary.setViewGone()
        btnIncrementPrimary.setViewGone()
        hideSecondary()
    }

    /**
     * Returns early if already hidden, so clearing is not repeated.
     */
    private fun hideSecondary() {
        if (rgSecondary.visibility == GONE) {
            return
        }

        rgSecondary.clearCheck()
        rgSecondary.setViewGone()
        btnDecrementSecondary.setViewGone()
        tvOptionWeightSecondary.setViewGone()
        btnIncrementSecondary.setViewGone()
    }

    /**
     * WHOLE replaces the distribution with a single WHOLE entry; LEFT and RIGHT delegate to the
     * two-side overload with the opposite side as secondary. The listener is notified in every
     * case.
     */
    private fun setCheesePartSelected(side: ToppingSide) {
        when (side) {
            ToppingSide.WHOLE -> {
                if (!initialSetup) {
                    amountPrimaryIndex = topping.optionWeightAvailability.indexOf(1f)
                } else {
                    initialSetup = false
                }

                toppingOption.weightDistribution.clear()
                toppingOption.weightDistribution.add(
                    WeightDistribution(
                        ToppingSide.WHOLE,
                        topping.optionWeightAvailability[amountPrimaryIndex],
                    )
                )

                tvOptionWeightPrimary.text = ToppingUtil.getWeightName(context, ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE))
                btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
                btnIncrementPrimary.isEnabled = amountPrimaryIndex != topping.optionWeightAvailability.lastIndex
            }
            ToppingSide.LEFT -> {
                setCheesePartSelected(ToppingSide.LEFT, ToppingSide.RIGHT)
            }
            ToppingSide.RIGHT -> {
                setCheesePartSelected(ToppingSide.RIGHT, ToppingSide.LEFT)
            }
        }

        listener.onCheeseStatusChanged(toppingOption)
    }

    /**
     * The primary side takes amountPrimaryIndex and the opposite side takes amountSecondaryIndex,
     * which defaults to the 1f index if unset; e.g. availability [0, 0.5, 1, 1.5] with primary
     * index 3 gives LEFT 1.5 and RIGHT 1. It does not notify the listener itself.
     */
    private fun setCheesePartSelected(toppingSidePrimary: ToppingSide, toppingSideSecondary: ToppingSide) {
        toppingOption.weightDistribution.clear()
        if (amountSecondaryIndex == DEFAULT_INDEX) {
            amountSecondaryIndex = topping.optionWeightAvailability.indexOf(1f)
        }

        toppingOption.weightDistribution.add(
            WeightDistribution(
                toppingSidePrimary,
                topping.optionWeightAvailability[amountPrimaryIndex],
            )
        )

        toppingOption.weightDistribution.add(
            WeightDistribution(
                toppingSideSecondary,
                topping.optionWeightAvailability[amountSecondaryIndex],
            )
        )

        tvOptionWeightPrimary.text = ToppingUtil.getWeightName(context, ToppingUtil.getQuantityForPart(toppingOption, toppingSidePrimary))
        tvOptionWeightSecondary.text = ToppingUtil.getWeightName(context, ToppingUtil.getQuantityForPart(toppingOption, toppingSideSecondary))
    }

    /**
     * Caches each button's first contentDescription so repeated calls append the label to the
     * original text instead of stacking suffixes.
     */
    private val baseA11yDescs = HashMap<ImageButton, CharSequence?>()

    private fun setButtonA11yDesc(button: ImageButton) {
        if (!baseA11yDescs.containsKey(button)) {
            baseA11yDescs[button] = button.contentDescription
        }
        button.contentDescription = String.format("%s, %s", baseA11yDescs[button], label.text.toString())
    }

    /**
     * Appends the topping name to the tap label and all four step buttons so screen readers can
     * tell which topping they act on.
     */
    private fun setTapA11yDesc() {
        tvTapToRemove.contentDescription = String.format("%s %s", tvTapToRemove.text.toString(), label.text.toString())
        setButtonA11yDesc(btnDecrementPrimary)
        setButtonA11yDesc(btnIncrementPrimary)
        setButtonA11yDesc(btnDecrementSecondary)
        setButtonA11yDesc(btnIncrementSecondary)
    }

    /**
     * A LEFT primary checks the right button in the secondary group, and any other side checks the
     * left one. It then writes the two-side distribution and shows the secondary controls with
     * enable states for amountSecondaryIndex. A null group skips the showing step.
     */
    private fun toggleSecondarySideOption(
        rbLeft: RadioButton,
        rbRight: RadioButton,
        side: ToppingSide,
        rgSecondary: RadioGroup? = null,
    ) {
        val toggle = side == ToppingSide.LEFT
        if (toggle) {
            rbRight.isChecked = true
        } else {
            rbLeft.isChecked = true
        }

        setCheesePartSelected(if (toggle) ToppingSide.LEFT else ToppingSide.RIGHT)

        if (rgSecondary == null) {
            return
        }

        rgSecondary.setViewVisible()
        btnDecrementSecondary.setViewVisible()
        btnDecrementSecondary.isEnabled = amountSecondaryIndex > 0
        tvOptionWeightSecondary.setViewVisible()
        btnIncrementSecondary.setViewVisible()
        btnIncrementSecondary.isEnabled = amountSecondaryIndex != topping.optionWeightAvailability.lastIndex
    }

    /**
     * Returns false when the validator rejects the index or a disabled-topping dialog is shown at
     * index 0; the click handlers then undo their index step. At the last index only increment is
     * disabled, at 0 only decrement, and in between both are enabled. For example, with four
     * weights, index 3 disables plus.
     */
    private fun updateOptionWeightButtons(
        tvOptionWeight: TextView,
        btnDecrement: ImageButton,
        btnIncrement: ImageButton,
        side: ToppingSide,
        index: Int,
    ): Boolean {
        if (!CanadaProductUtils.validateCheeseOptionsQuantityForBYOP(menuHelper, orderProduct, toppingOption, side, topping, index, listener)) {
            return false
        }

        if (index == topping.optionWeightAvailability.lastIndex) {
            btnIncrement.isEnabled = false
        } else if (index == 0) {
            if (CanadaCartUtils.showDialogForDisabledToppings(disabledToppings, context)) {
                return false
            }

            btnDecrement.isEnabled = false
        } else {
            btnIncrement.isEnabled = true
            btnDecrement.isEnabled = true
        }

        // The side's weight is stored first so the label reads the new quantity back from
        // toppingOption.
        ToppingUtil.setQuantityForPart(toppingOption, side, topping.optionWeightAvailability[index])
        tvOptionWeight.text = ToppingUtil.getWeightName(context, ToppingUtil.getQuantityForPart(toppingOption, side))
        listener.onCheeseStatusChanged(toppingOption)
        return true
    }

    /**
     * The weight options are trimmed through CanadaUtils before any index is computed from
     * optionWeightAvailability.
     */
    fun bindCheese(toppingOption: ToppingOption, topping: Topping, listener: Listener) {
        if (::menuHelper.isInitialized) {
            CanadaUtils.removeToppingWeightOptions(menuHelper, topping)
        }

        this.toppingOption = toppingOption
        this.topping = topping
        this.listener = listener

        when {
            !ToppingUtil.isToppingAdded(toppingOption) -> {
                tvTapToRemove.setText(R.string.tap_to_add)
                hidePrimary()
                // A cheese not yet added is recorded as WHOLE with weight 0f while the controls
                // stay hidden.
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0f)
            }
            // Checking the whole button fires the rgPrimary listener; initialSetup makes it keep
            // the restored index.
            ToppingUtil.getPartWithQuantity(toppingOption) == ToppingSide.WHOLE -> {
                amountPrimaryIndex = topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE))
                initialSetup = true
                rbWholePrimary.isChecked = true
            }
            else -> {
                // A split cheese always restores with LEFT as primary and RIGHT as secondary;
                // checking the left button triggers toggleSecondarySideOption, which reads both
                // indices set here.
                amountPrimaryIndex = topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.LEFT))
                amountSecondaryIndex = topping.optionWeightAvailability.indexOf(ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.RIGHT))
                findViewById<RadioButton>(R.id.pizza_cheese_rb_left).isChecked = true
            }
        }

        // Only refreshes the enable states when the primary controls are shown, meaning the cheese
        // is added.
        if (rgPrimary.visibility == VISIBLE) {
            btnDecrementPrimary.isEnabled = amountPrimaryIndex > 0
            btnIncrementPrimary.isEnabled = amountPrimaryIndex != topping.optionWeightAvailability.lastIndex
        }

        label.text = topping.name
        setTapA11yDesc()
    }

    fun bindDisabledToppings(disabledToppings: String?) {
        // "a:b" becomes ["a", "b"]; null becomes an empty list.
        this.disabledToppings = disabledToppings?.split(":") ?: emptyList()
    }

    fun bindSectionHeader(number: Int?) {
        val sectionHeader: SectionHeader = findViewById(R.id.pizza_cheese_cv_header)
        sectionHeader.bind(number, getString(R.string.cheese))
    }

    override fun onAfterViews() {
        label = findViewById(R.id.pizza_cheese_product_name)
        rgSecondary = findViewById(R.id.pizza_cheese_rg_secondary)
        rgPrimary = findViewById(R.id.pizza_cheese_rg_primary)
        rbWholePrimary = findViewById(R.id.pizza_cheese_rb_whole)

        btnDecrementPrimary = findViewById(R.id.pizza_cheese_btn_decrement)
        btnIncrementPrimary = findViewById(R.id.pizza_cheese_btn_increment)
        btnDecrementSecondary = findViewById(R.id.pizza_cheese_btn_decrement2)
        btnIncrementSecondary = findViewById(R.id.pizza_cheese_btn_increment2)

        tvOptionWeightPrimary = findViewById(R.id.pizza_cheese_option_weight)
        tvOptionWeightSecondary = findViewById(R.id.pizza_cheese_option_weight2)
        // primarySide and secondarySide are captured by the listeners below and tell each button
        // pair which side it edits; the radio listener updates them.
        var primarySide = ToppingSide.WHOLE
        var secondarySide = ToppingSide.WHOLE
        val rbLeft: RadioButton = findViewById(R.id.pizza_cheese_rb_left2)
        val rbRight: RadioButton = findViewById(R.id.pizza_cheese_rb_right2)

        rgPrimary.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Switching to whole forgets the secondary amount, so a later split starts it
                // again from 1f.
                R.id.pizza_cheese_rb_whole -> {
                    primarySide = ToppingSide.WHOLE
                    amountSecondaryIndex = DEFAULT_INDEX
                    hideSecondary()
                    setCheesePartSelected(primarySide)
                }
                R.id.pizza_cheese_rb_left -> {
                    primarySide = ToppingSide.LEFT
                    secondarySide = ToppingSide.RIGHT
                    toggleSecondarySideOption(rbLeft, rbRight, primarySide, rgSecondary)
                }
                R.id.pizza_cheese_rb_right -> {
                    primarySide = ToppingSide.RIGHT
                    secondarySide = ToppingSide.LEFT
                    toggleSecondarySideOption(rbLeft, rbRight, primarySide, rgSecondary)
                }
            }
        }

        // Each step handler moves the index first and reverts it if updateOptionWeightButtons
        // rejects it; e.g. index 1 to 0 returns to 1 when the disabled-topping dialog is shown.
        btnDecrementPrimary.setOnClickListener {
            amountPrimaryIndex--
            if (!updateOptionWeightButtons(tvOptionWeightPrimary, btnDecrementPrimary, btnIncrementPrimary, primarySide, amountPrimaryIndex)) {
                amountPrimaryIndex++
            }
        }

        btnIncrementPrimary.setOnClickListener {
            amountPrimaryIndex++
            if (!updateOptionWeightButtons(tvOptionWeightPrimary, btnDecrementPrimary, btnIncrementPrimary, primarySide, amountPrimaryIndex)) {
                amountPrimaryIndex--
            }
        }

        btnDecrementSecondary.setOnClickListener {
            amountSecondaryIndex--
            if (!updateOptionWeightButtons(tvOptionWeightSecondary, btnDecrementSecondary, btnIncrementSecondary, secondarySide, amountSecondaryIndex)) {
                amountSecondaryIndex++
            }
        }

        btnIncrementSecondary.setOnClickListener {
            amountSecondaryIndex++
            if (!updateOptionWeightButtons(tvOptionWeightSecondary, btnDecrementSecondary, btnIncrementSecondary, secondarySide, amountSecondaryIndex)) {
                amountSecondaryIndex--
            }
        }

        tvTapToRemove = findViewById(R.id.pizza_cheese_tap_to_remove)
        tvTapToRemove.setOnClickListener {
            val s = (it as TextView).text.toString()
            // The mode is decided by comparing the displayed text with the two string resources,
            // so the text set elsewhere drives this branch.
            when {
                s == it.context.getString(R.string.tap_to_remove) -> {
                    if (CanadaCartUtils.showDialogForDisabledToppings(disabledToppings, it.context)) {
                        return@setOnClickListener
                    }

                    it.setText(R.string.tap_to_add)
                    setTapA11yDesc()
                    hidePrimary()
                    // Removal resets both indices, empties the distribution and records WHOLE at
                    // 0f, matching the not-added state that bindCheese sets up.
                    amountPrimaryIndex = DEFAULT_INDEX
                    amountSecondaryIndex = DEFAULT_INDEX
                    toppingOption.weightDistribution.clear()
                    ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0f)
                    listener.onCheeseStatusChanged(toppingOption)
                }
                s == it.context.getString(R.string.tap_to_add) -> {
                    addCheeseNormal()
                    setTapA11yDesc()
                }
            }
        }
        // Tapping the row itself adds cheese only while the primary controls are hidden, so it
        // never resets an existing choice.
        setOnClickListener {
            if (rgPrimary.visibility == GONE) {
                addCheeseNormal()
                setTapA11yDesc()
            }
        }

        rgPrimary.makeAccessible(label)
        rgSecondary.makeAccessible(label)
    }

    companion object {
        private const val DEFAULT_INDEX = -1
    }
}
