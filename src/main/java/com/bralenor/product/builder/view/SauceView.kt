/*
 * A list row that shows one sauce with a tap-to-add/remove label and a plus/minus weight stepper,
 * working in one of two modes. In the bind mode, weightIndex steps through
 * sauce.optionWeightAvailability, the choice is held in currentSauceOption, and each change goes
 * to an OnUpdateSauce listener. In the whole mode, bindSauceAsWhole reuses the same three controls
 * with wholeSauceAmountIndex, wholeTopping and wholeCurrentSauceOption, reports to an
 * OnSauceAsWholeClickListener, and lets isAdded decide which controls show. Clicks go through
 * static companion functions that forward to private methods. The child views are lateinit and
 * only assigned in onAfterViews, so it must have run before either bind method.
 */
package com.bralenor.product.builder.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.CanadaProductUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setTouchFocusForAccessibility
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

@Suppress("TooManyFunctions")
class SauceView : BaseLinearLayout {

    private lateinit var sauceLabel: TextView
    /**
     * Topping for the whole mode, set by bindSauceAsWhole and read by toggleWholeToppingControls,
     * incrementAmount, decrementAmount and onWholeToggleClick.
     */
    private lateinit var wholeTopping: Topping
    private lateinit var reduceButton: ImageButton
    private lateinit var weightTv: TextView
    private lateinit var singleWeightTv: TextView
    private lateinit var tapAddRemoveTv: TextView
    private lateinit var quantityControlLn: LinearLayout
    private lateinit var wholeClickListener: OnSauceAsWholeClickListener
    private lateinit var increaseButton: ImageButton
    /**
     * Set by bind; its optionWeightAvailability is the ordered weight list that weightIndex points
     * into.
     */
    private lateinit var sauce: Topping
    private lateinit var listener: OnUpdateSauce
    /**
     * Position in sauce.optionWeightAvailability for the bind mode; with weights [0f, 1f, 2f],
     * index 1 makes weightTv show the name for 1f.
     */
    private var weightIndex = 0
    /**
     * Whole mode only: decides whether toggleWholeToppingControls shows the stepper or the
     * tap-to-add label, and whether onWholeToggleClick adds or removes.
     */
    private var isAdded = false
    private var isBuildOwnPasta = false
    /**
     * Set in bind when the sauce has exactly one weight; onLabelClicked then skips its own call
     * that shows the stepper.
     */
    private var showWeightInTv = false
    /**
     * Replaced in bind and resetSauce by a fresh option that carries only the sauce code, and
     * passed to the listener with every weight change.
     */
    lateinit var currentSauceOption: ToppingOption
    /**
     * Optional collaborators set by the owner; bind prunes weight options only when menuHelper is
     * set, and increase validation runs only when both are set.
     */
    lateinit var menuHelper: MenuHelper
    lateinit var orderProduct: OrderProduct

    /**
     * Index into wholeTopping.optionWeightAvailability for the whole mode, moved by
     * incrementAmount and decrementAmount and recomputed by toggleWholeToppingControls.
     */
    private var wholeSauceAmountIndex = 0
    private lateinit var wholeCurrentSauceOption: ToppingOption

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    /**
     * Prepares the row for the bind mode: it stores the sauce and listener, colours a
     * "NEW"/"NOUVEAU" prefix, locks the stepper when only one weight exists, restores a matching
     * preselected option, and then wires the click handlers.
     */
    fun bind(
        sauce: Topping,
        listener: OnUpdateSauce,
        isBuildOwnPasta: Boolean,
        currentToppingOption: ToppingOption?,
    ) {
        var sauceName = sauce.name
        // The isInitialized check keeps an unset lateinit from throwing when the owner supplied no
        // menuHelper.
        if (this::menuHelper.isInitialized) {
            CanadaUtils.removeToppingWeightOptions(menuHelper, sauce)
        }
        this.isBuildOwnPasta = isBuildOwnPasta
        this.sauce = sauce
        this.listener = listener
        // A fresh option per bind keeps weights from an earlier binding out of this one; the code
        // lets the listener tell which sauce changed.
        this.currentSauceOption = ToppingOption()
        this.currentSauceOption.code = sauce.code

        var s: SpannableString? = null
        // The span always starts at index 0, so the coloured text is the leading 7 characters in a
        // French locale and 3 otherwise. For example, "NEW Garlic" gets "NEW" coloured.
        if (sauceName.contains("NEW") || sauceName.contains("NOUVEAU")) {
            s = SpannableString(sauceName)
            if (LocalizationUtil.isFrenchLocale()) {
                s.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.dominos_red)),
                    0,
                    7,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            } else {
                s.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.dominos_red)),
                    0,
                    3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        sauceLabel.text = if (s != null) s else sauceName

        // With a single weight, both buttons are disabled, and showWeightInTv stops onLabelClicked
        // from opening the stepper itself.
        if (sauce.optionWeightAvailability.size == 1) {
            disableIncreaseButton()
            disableReduceButton()
            showWeightInTv = true
        }
        // A preselected option counts only when its code matches this sauce; it is adopted and the
        // label-click path is replayed, so the listener sees onAddSauce as if the user had tapped.
        if (currentToppingOption != null && currentToppingOption.code == sauce.code) {
            this.currentSauceOption = currentToppingOption
            onLabelClicked(listener)
        }
        // Each lambda passes this view to a companion function; bindSauceAsWhole later replaces
        // these same three listeners.
        tapAddRemoveTv.setOnClickListener { onLabelClick(this, listener, it) }
        increaseButton.setOnClickListener { onIncreaseClick(this, it) }
        reduceButton.setOnClickListener { onReduceClick(this, it) }
        setIncrementDecrementA11yDesc()
    }

    /**
     * Acts as a toggle keyed on the stepper's visibility. When visible, it hides the stepper and
     * reports index 0 for the current option. Otherwise it resolves the weight label, shows the
     * controls and reports onAddSauce with this view.
     */
    private fun onLabelClicked(listenerParam: OnUpdateSauce) {
        if (quantityControlLn.visibility == VISIBLE) {
            quantityControlLn.setViewGone()
            tapAddRemoveTv.text = getString(R.string.tap_to_add)
            tapAddRemoveTv.setTouchFocusForAccessibility()
            listenerParam.onUpdateSauceWeight(currentSauceOption, 0)
        } else {
            updateLabelForSauce(sauce)
            if (!showWeightInTv) {
                quantityControlLn.setViewVisible()
            }
            // In the isBuildOwnPasta case the tap label disappears once the sauce is added;
            // resetSauce makes it visible again.
            if (isBuildOwnPasta) {
                tapAddRemoveTv.setViewGone()
            }
            tapAddRemoveTv.text = getString(R.string.tap_to_remove)
            listenerParam.onAddSauce(this)
        }
    }

    /**
     * The watcher refreshes the tap label's content description whenever its text changes. The
     * direct calls afterwards set the descriptions once now, because the watcher only fires on
     * later changes.
     */
    @SuppressLint("SetTextI18n")
    fun addA11yTooltips() {
        tapAddRemoveTv.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    toggleAddRemoveTvA11yDesc()
                }
            },
        )
        toggleAddRemoveTvA11yDesc()
        setIncrementDecrementA11yDesc()
    }

    /**
     * Returns the row to the unselected look and a fresh option, without notifying any listener.
     */
    fun resetSauce() {
        quantityControlLn.setViewGone()
        tapAddRemoveTv.text = getString(R.string.tap_to_add)
        if (isBuildOwnPasta) {
            tapAddRemoveTv.setViewVisible()
        }
        if (singleWeightTv.visibility == VISIBLE) {
            singleWeightTv.setViewGone()
        }
        currentSauceOption = ToppingOption()
        currentSauceOption.code = sauce.code
    }

    /**
     * Validation runs first and, when it fails, returns before weightIndex changes. After the
     * step, the plus button is disabled at the last index; with three weights, going from index 1
     * to 2 disables it. The minus button is re-enabled once the index is above 0.
     */
    private fun onIncreaseButtonClicked() {
        if (this::orderProduct.isInitialized && this::menuHelper.isInitialized) {
            if (!CanadaProductUtils.validateSauceOptionsQuantityForBYOP(
                    menuHelper,
                    orderProduct,
                    currentSauceOption,
                    sauce,
                    weightIndex,
                    listener,
                )
            ) {
                return
            }
        }
        weightIndex++
        if (weightIndex >= 0) {
            weightTv.text = ToppingUtil.getWeightName(context, sauce.optionWeightAvailability[weightIndex])
            if (weightIndex == sauce.optionWeightAvailability.size - 1) {
                disableIncreaseButton()
            }
            listener.onUpdateSauceWeight(
                currentSauceOption,
                weightIndex,
            )
            if (weightIndex > 0) {
                if (!reduceButton.isEnabled) {
                    enableReduceButton()
                }
            }
        }
    }

    private fun enableReduceButton() {
        reduceButton.isEnabled = true
        reduceButton.setImageResource(R.drawable.ic_minus_sign_enable)
    }

    private fun enableIncreaseButton() {
        increaseButton.isEnabled = true
        increaseButton.setImageResource(R.drawable.ic_plus_sign_enable)
    }

    private fun disableReduceButton() {
        reduceButton.isEnabled = false
        reduceButton.setImageResource(R.drawable.ic_minus_sign_disable)
    }

    private fun disableIncreaseButton() {
        increaseButton.isEnabled = false
        increaseButton.setImageResource(R.drawable.ic_plus_sign_disable)
    }

    /**
     * Steps one weight down, re-enables plus when below the last index, and reports the new index.
     * At index 0, the row resets only when ToppingUtil finds a WHOLE quantity of 0f in
     * currentSauceOption.
     */
    private fun onReduceButtonClicked() {
        weightIndex--
        if (weightIndex >= 0) {
            weightTv.text = ToppingUtil.getWeightName(
                context,
                sauce.optionWeightAvailability[weightIndex],
            )
            if (weightIndex < sauce.optionWeightAvailability.size - 1) {
                if (!increaseButton.isEnabled) {
                    enableIncreaseButton()
                }
            }
            listener.onUpdateSauceWeight(
                currentSauceOption,
                weightIndex,
            )
            if (weightIndex == 0) {
                if (ToppingUtil.getQuantityForPart(currentSauceOption, ToppingSide.WHOLE) == 0f) {
                    resetSauce()
                    // Focus moves back to the tap label because the stepper that held focus has
                    // just been hidden.
                    tapAddRemoveTv.setTouchFocusForAccessibility()
                }
            }
        }
    }

    /**
     * Layout resource handed to BaseLinearLayout.
     */
    override fun getLayoutId(): Int {
        return R.layout.view_sauce
    }

    /**
     * Looks up every child view. Any code that touches the lateinit view fields depends on this
     * having run first.
     */
    override fun onAfterViews() {
        sauceLabel = getViewById(R.id.sauce_label)
        quantityControlLn = getViewById(R.id.sauce_quantity_control_layout)
        tapAddRemoveTv = getViewById(R.id.sauce_tv_tap_to_add)
        reduceButton = getViewById(R.id.sauce_ib_decrement_button)
        increaseButton = getViewById(R.id.sauce_increment_button)
        weightTv = getViewById(R.id.sauce_quantity_label)
        singleWeightTv = getViewById(R.id.sauce_tv_single_weight)

        weightTv.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Fires on every change of weightTv text, including changes made by code in bind
                // and toggleWholeToppingControls, and announces "<weight> <sauce name>".
                override fun afterTextChanged(s: Editable?) {
                    announceForAccessibility(
                        "${this@SauceView.weightTv.text} ${this@SauceView.sauceLabel.text}",
                    )
                }
            },
        )
    }

    /**
     * Resolves the weight to show. It takes the WHOLE quantity from currentSauceOption, falls back
     * to saucy.defaultWeight, and if that is still 0f picks 1f when the list holds it, writing 1f
     * back into the option. For example, with quantity 0f, default 0f and weights [0.5f, 1f, 2f],
     * it shows 1f with weightIndex 1. indexOf gives -1 when the quantity is not in the list.
     */
    private fun updateLabelForSauce(saucy: Topping) {
        // The button state comes from the sauce field, while the weights below come from the saucy
        // argument.
        if (sauce.optionWeightAvailability.size == 1) {
            disableIncreaseButton()
            disableReduceButton()
        } else {
            enableIncreaseButton()
            enableReduceButton()
        }
        val weights = saucy.optionWeightAvailability
        var quantityForPart = ToppingUtil.getQuantityForPart(currentSauceOption, ToppingSide.WHOLE)
        if (quantityForPart == 0f) {
            quantityForPart = saucy.defaultWeight
        }
        val weightName: String = if (quantityForPart == 0f) {
            if (weights.contains(1f)) {
                ToppingUtil.getWeightName(context, 1f).also {
                    weightIndex = weights.indexOf(1f)
                    ToppingUtil.setQuantityForPart(this.currentSauceOption, ToppingSide.WHOLE, 1f)
                    if (weightIndex == sauce.optionWeightAvailability.size - 1) {
                        disableIncreaseButton()
                    }
                }
            } else {
                ToppingUtil.getWeightName(context, quantityForPart).also {
                    weightIndex = weights.indexOf(quantityForPart)
                }
            }
        } else {
            ToppingUtil.getWeightName(context, quantityForPart).also {
                weightIndex = weights.indexOf(quantityForPart)
                if (weightIndex == sauce.optionWeightAvailability.size - 1) {
                    disableIncreaseButton()
                }
            }
        }
        // The stepper is made visible before the text is set, so the weightTv watcher's
        // announcement follows.
        quantityControlLn.setViewVisible()
        weightTv.text = weightName
    }

    /**
     * The descriptions pair each action with the current sauce label, so they are rebuilt after
     * the label changes in bind and toggleWholeToppingControls.
     */
    private fun setIncrementDecrementA11yDesc() {
        increaseButton.contentDescription = String.format(
            "%s, %s",
            resources.getText(R.string.increment_description),
            sauceLabel.text,
        )
        reduceButton.contentDescription = String.format(
            "%s, %s",
            resources.getText(R.string.decrement_description),
            sauceLabel.text,
        )
    }

    /**
     * Reads the tap label's current text, so the description follows its tap_to_add/tap_to_remove
     * state.
     */
    private fun toggleAddRemoveTvA11yDesc() {
        tapAddRemoveTv.contentDescription = String.format(
            "%s, %s",
            tapAddRemoveTv.text,
            sauceLabel.text,
        )
    }

    /**
     * Callbacks for the bind mode. onUpdateSauceWeight gets the current option with each new
     * weight index.
     */
    interface OnUpdateSauce {
        fun onUpdateSauceWeight(toppingOption: ToppingOption, weightIndex: Int)

        fun onAddSauce(view: SauceView)
        fun canadaDisplayToppingsErrorDialogForSauce(errorStatusCode: String)
    }

    /**
     * Switches the row to the whole mode by replacing the click listeners on the same three views,
     * so whichever bind method ran last decides the behaviour. It then renders through
     * toggleWholeToppingControls.
     */
    fun bindSauceAsWhole(
        toppingOption: ToppingOption,
        topping: Topping,
        toppingAdded: Boolean,
        clickListener: OnSauceAsWholeClickListener,
    ) {
        this.wholeCurrentSauceOption = toppingOption
        this.wholeTopping = topping
        this.wholeClickListener = clickListener
        this.isAdded = toppingAdded

        reduceButton.setOnClickListener { onWholeDecrementClick(this, it) }
        increaseButton.setOnClickListener { onWholeIncrementClick(this, it) }
        tapAddRemoveTv.setOnClickListener { onWholeToggleClick(this, it) }

        toggleWholeToppingControls(wholeCurrentSauceOption)
    }

    /**
     * Callbacks for the whole mode; add and weight-update calls also pass this view.
     */
    interface OnSauceAsWholeClickListener {
        fun onWholeSauceToppingAdded(
            toppingOption: ToppingOption,
            amountIndex: Int,
            sauceView: SauceView,
        )

        fun onWholeSauceToppingRemoved(toppingOption: ToppingOption)

        fun onWholeSauceToppingWeightUpdate(
            toppingOption: ToppingOption,
            weightIndex: Int,
            sauceView: SauceView,
        )
    }

    /**
     * Writes 1f as the WHOLE quantity and selects its index; with weights [0f, 0.5f, 1f] that
     * gives index 2. If 1f is absent, it falls back to the index of 0f and reports a removal
     * before reporting the add. isAdded is not changed here.
     */
    private fun addToppingIfWasNotAdded() {
        if (!isAdded) {
            ToppingUtil.setQuantityForPart(wholeCurrentSauceOption, ToppingSide.WHOLE, 1f)

            wholeSauceAmountIndex =
                wholeTopping.optionWeightAvailability.indexOf(1f)
            wholeSauceAmountIndex =
                if (wholeSauceAmountIndex != -1) {
                    wholeSauceAmountIndex
                } else {
                    wholeTopping.optionWeightAvailability.indexOf(0f).also {
                        wholeClickListener.onWholeSauceToppingRemoved(wholeCurrentSauceOption)
                    }
                }
            wholeClickListener.onWholeSauceToppingAdded(
                wholeCurrentSauceOption,
                wholeSauceAmountIndex,
                this,
            )
        }
    }

    /**
     * Has no bound check of its own; it relies on the plus button being disabled at the last
     * index, as kept by this method and toggleWholeToppingControls.
     */
    private fun incrementAmount() {
        wholeSauceAmountIndex++
        if (wholeSauceAmountIndex == wholeTopping.optionWeightAvailability.size - 1) {
            disableIncreaseButton()
        }
        if (wholeSauceAmountIndex > 0) {
            if (!reduceButton.isEnabled) {
                enableReduceButton()
            }
        }
        weightTv.text = ToppingUtil.getWeightName(
            context,
            wholeTopping.optionWeightAvailability[wholeSauceAmountIndex],
        )
        wholeClickListener.onWholeSauceToppingWeightUpdate(
            wholeCurrentSauceOption,
            wholeSauceAmountIndex,
            this,
        )
    }

    /**
     * Reaching a weight of 0f counts as removal. With weights [0f, 1f, 2f], stepping from 1 to 0
     * clears isAdded, re-renders to hide the stepper and calls onWholeSauceToppingRemoved instead
     * of a weight update.
     */
    private fun decrementAmount() {
        wholeSauceAmountIndex--
        if (wholeSauceAmountIndex == 0) {
            disableReduceButton()
        }
        if (wholeSauceAmountIndex < wholeTopping.optionWeightAvailability.size - 1) {
            if (!increaseButton.isEnabled) {
                enableIncreaseButton()
            }
        }
        weightTv.text = ToppingUtil.getWeightName(
            context,
            wholeTopping.optionWeightAvailability[wholeSauceAmountIndex],
        )
        if (wholeTopping.optionWeightAvailability[wholeSauceAmountIndex] == 0f) {
            enableReduceButton()
            isAdded = false
            toggleWholeToppingControls(this.wholeCurrentSauceOption)
            wholeClickListener.onWholeSauceToppingRemoved(wholeCurrentSauceOption)
        } else {
            wholeClickListener.onWholeSauceToppingWeightUpdate(
                wholeCurrentSauceOption,
                wholeSauceAmountIndex,
                this@SauceView,
            )
        }
    }

    /**
     * Lets the owner set the added state from outside and re-render with the given option.
     */
    fun setToppingAdded(added: Boolean, toppingOption: ToppingOption) {
        isAdded = added
        toggleWholeToppingControls(toppingOption)
    }

    /**
     * Renders the whole mode from isAdded. The weight and index come from the quantity of the part
     * that ToppingUtil.getPartWithQuantity reports.
     */
    @SuppressLint("SetTextI18n")
    fun toggleWholeToppingControls(toppingOption: ToppingOption) {
        wholeCurrentSauceOption = toppingOption
        sauceLabel.text = wholeTopping.name
        if (isAdded) {
            tapAddRemoveTv.text = getString(R.string.tap_to_remove)
            weightTv.text = ToppingUtil.getWeightName(
                context,
                ToppingUtil.getQuantityForPart(
                    wholeCurrentSauceOption,
                    ToppingUtil.getPartWithQuantity(wholeCurrentSauceOption),
                ),
            )

            quantityControlLn.setViewVisible()
            wholeSauceAmountIndex = wholeTopping.optionWeightAvailability.indexOf(
                ToppingUtil.getQuantityForPart(
                    wholeCurrentSauceOption,
                    ToppingUtil.getPartWithQuantity(wholeCurrentSauceOption),
                ),
            )

            // A single weight hides the stepper and tap label and shows the weight as plain text;
            // onWholeToggleClick also refuses removal in this case.
            if (wholeTopping.optionWeightAvailability.size == 1) {
                quantityControlLn.setViewGone()
                tapAddRemoveTv.setViewGone()
                singleWeightTv.visibility = VISIBLE
                singleWeightTv.text = ToppingUtil.getWeightName(
                    singleWeightTv.context,
                    ToppingUtil.getQuantityForPart(
                        wholeCurrentSauceOption,
                        ToppingUtil.getPartWithQuantity(wholeCurrentSauceOption),
                    ),
                )
            } else {
                // Button states follow position; with three weights and index 2, plus is disabled
                // and minus enabled.
                if (wholeSauceAmountIndex < wholeTopping.optionWeightAvailability.size - 1) {
                    enableIncreaseButton()
                } else {
                    disableIncreaseButton()
                }
                if (wholeSauceAmountIndex > 0) {
                    enableReduceButton()
                } else {
                    disableReduceButton()
                }
            }
        } else {
            // When not added, the stepper is hidden and the tap label reads tap-to-add and takes
            // accessibility focus.
            quantityControlLn.setViewGone()
            tapAddRemoveTv.text = getString(R.string.tap_to_add)
            tapAddRemoveTv.setTouchFocusForAccessibility()
        }
        setIncrementDecrementA11yDesc()
    }

    /**
     * Static click entry points that forward to the private handlers; the View arguments are not
     * read.
     */
    companion object {
        @JvmStatic
        fun onIncreaseClick(sauceView: SauceView, button: View) {
            sauceView.onIncreaseButtonClicked()
        }

        @JvmStatic
        fun onWholeIncrementClick(sauceView: SauceView, button: View) {
            sauceView.incrementAmount()
        }

        /**
         * Adds when not added. Removal happens only when more than one weight exists, so an added
         * single-weight sauce stays added.
         */
        @JvmStatic
        fun onWholeToggleClick(sauceView: SauceView, view: View) {
            if (!sauceView.isAdded) {
                sauceView.addToppingIfWasNotAdded()
            } else {
                if (sauceView.wholeTopping.optionWeightAvailability.size > 1) {
                    sauceView.isAdded = false
                    sauceView.toggleWholeToppingControls(sauceView.wholeCurrentSauceOption)
                    sauceView.wholeClickListener.onWholeSauceToppingRemoved(
                        sauceView.wholeCurrentSauceOption,
                    )
                }
            }
        }

        @JvmStatic
        fun onWholeDecrementClick(sauceView: SauceView, button: View) {
            sauceView.decrementAmount()
        }

        /**
         * Uses the listener captured when bind set the click handler, not the listener field.
         */
        @JvmStatic
        fun onLabelClick(
            sauceView: SauceView,
            listenerParam: SauceView.OnUpdateSauce,
            button: View,
        ) {
            sauceView.onLabelClicked(listenerParam)
        }

        @JvmStatic
        fun onReduceClick(sauceView: SauceView, button: View) {
            sauceView.onReduceButtonClicked()
        }
    }
}
