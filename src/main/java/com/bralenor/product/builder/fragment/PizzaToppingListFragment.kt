/*
 * Builds a vertical list of topping rows for one category of the pizza being configured, meat or
 * non-meat. Each row's add, remove, part and weight events become changes to the order product
 * held by the activity-scoped ProductBuilderViewModel. newInstance stores the topping list and the
 * meat flag as arguments. onAfterViews reads them back, adds one PizzaToppingView per topping with
 * dividers between rows, and appends a missing-topping notice when ProductActivityUtil calls for
 * it. Each change passes through the view model's validation, onUpdateToProduct refreshes the
 * product, and the row is told the resulting state.
 */
package com.bralenor.product.builder.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.view.PizzaToppingView
import com.bralenor.product.builder.view.ToppingNotAvailableView
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView

import java.io.Serializable

class PizzaToppingListFragment : BaseFragment(), PizzaToppingView.Listener {
    /**
     * Taken from ProductBuilderActivity in onAfterViews, so the fragment must be hosted by that
     * activity and nothing may use it before then.
     */
    private lateinit var menuHelper: MenuHelper
    private lateinit var toppingList: ArrayList<ToppingOption>

    /**
     * Scoped to the activity, so every fragment of the same builder activity edits the same order
     * product.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[ProductBuilderViewModel::class.java] }

    /**
     * Appends a divider and then a ham notice when the util reports ham missing for this topping
     * list and product.
     */
    private fun addMeatsMissingToppingIfNecessary(listLayout: LinearLayout) {
        if (ProductActivityUtil.isShowHamMissingMessage(toppingList, viewModel.product)) {
            listLayout.addView(DividerView(context))
            val notAvailableView = ToppingNotAvailableView(context)
            notAvailableView.bind(getString(R.string.missing_ham))
            listLayout.addView(notAvailableView)
        }
    }

    /**
     * Same pattern as the meat case, but the check runs against the whole menu and shows a
     * mushrooms notice.
     */
    private fun addNonMeatsMissingToppingIfNecessary(listLayout: LinearLayout) {
        if (ProductActivityUtil.isShowMushroomsMissingMessage(menuHelper.menu,
                viewModel.product)) {
            listLayout.addView(DividerView(context))
            val notAvailableView = ToppingNotAvailableView(context)
            notAvailableView.bind(getString(R.string.looking_for_mushrooms))
            listLayout.addView(notAvailableView)
        }
    }

    private fun toppingAddAnalytic() {
        Analytics.trackEvent("Pizza Builder Details", "Topping Added")
    }

    private fun toppingRemoveAnalytic() {
        Analytics.trackEvent("Pizza Builder Details", "Topping Removed")
    }

    /**
     * Looks up the availability list for the topping's code and the current variant, then reads
     * the entry at weightIndex. That amount, converted to Float, names the new weight in the
     * event; for example, index 1 picks the second listed amount.
     */
    private fun toppingWeightUpdateAnalytic(toppingOption: ToppingOption, weightIndex: Int) {
        val analyticsBuilder = Analytics.Builder("Pizza Builder Details")
        val context = context

        val allowedAmount = menuHelper.getToppingFromAvailableToppingList(toppingOption.code,
                viewModel.orderProduct.variantCode).optionWeightAvailability[weightIndex]
        val newWeightName = ToppingUtil.getWeightName(context, allowedAmount.toFloat())
        val eventName = String.format("Topping weight updated to %s", newWeightName)

        Analytics.trackEvent(analyticsBuilder.eventName(eventName).build())
    }

    override fun onAfterViews() {
        menuHelper = (activity as ProductBuilderActivity).menuHelper
        val bundle = requireArguments()
        // The typed getSerializable overload exists from API 33 onward; older versions use the
        // untyped call with a safe cast.
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(EXTRA_TOPPING_LIST, ArrayList::class.java)
        } else {
            bundle.getSerializable(EXTRA_TOPPING_LIST) as? ArrayList<*>
        }
        toppingList = serializable!! as ArrayList<ToppingOption>

        val listLayout = requireView().findViewById<LinearLayout>(R.id.pizza_toppings_list_ll)

        toppingList.forEachIndexed { i, it ->
            val availableTopping = menuHelper.getToppingFromAvailableToppingList(it.code,
                    viewModel.orderProduct.variantCode)
            val context = context
            if (context != null) {
                val pizzaToppingView = PizzaToppingView(context)
                pizzaToppingView.bind(it, availableTopping!!, viewModel.orderProduct,
                    ProductActivityUtil.isToppingAdded(viewModel.orderProduct, it), this,
                    menuHelper)
                listLayout.addView(pizzaToppingView)
            }

            // Dividers go between rows only, so three toppings get two dividers; a notice added
            // below brings its own divider.
            if (i != toppingList.lastIndex) {
                val dividerView = DividerView(getContext())
                listLayout.addView(dividerView)
            }
        }

        // The meat flag decides which of the two notices can appear; only one check runs.
        if (requireArguments().getBoolean(EXTRA_IS_MEAT)) {
            addMeatsMissingToppingIfNecessary(listLayout)
        } else {
            addNonMeatsMissingToppingIfNecessary(listLayout)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pizza_toppings_list, container, false)
    }

    override fun onPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int,
            pizzaToppingView: PizzaToppingView) {
        toppingAddAnalytic()

        var isToppingAdded = false
        // A fresh option holding only the code is validated in place of the row's option. The
        // row's option is removed from the product list first, so the old object does not stay
        // there. amountIndex is passed as the new amount, 0 as the original index and true as the
        // adding flag.
        val validatedToppingOption = ToppingOption()
        validatedToppingOption.code = toppingOption.code
        viewModel.orderProduct.toppingOptionList.remove(toppingOption)
        if (viewModel.validatePizzaToppingAndAdd(validatedToppingOption, amountIndex, 0, true,
                menuHelper)) {
            viewModel.showPizzaExtraToppingViewIfNecessary()
            viewModel.onUpdateToProduct()
            isToppingAdded = true
        } else {
            // On rejection the new option's weights are emptied, so the row shows the topping as
            // not added.
            validatedToppingOption.weightDistribution.clear()
        }
        pizzaToppingView.setToppingAdded(validatedToppingOption, isToppingAdded)
        // Runs whether or not the add succeeded.
        viewModel.showPanPizzaWarningIfNecessary()
    }

    override fun onPizzaToppingPartChanged() {
        viewModel.onUpdateToProduct()
    }

    override fun onPizzaToppingRemoved(toppingOption: ToppingOption,
            pizzaToppingView: PizzaToppingView) {
        toppingRemoveAnalytic()

        // The product list is updated and refreshed before the weights are cleared; the row then
        // rebuilds its controls from the emptied option.
        viewModel.orderProduct.toppingOptionList.remove(toppingOption)
        viewModel.onUpdateToProduct()
        toppingOption.weightDistribution.clear()
        pizzaToppingView.togglePizzaToppingControls(toppingOption)
    }

    override fun onPizzaToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int,
            pizzaToppingView: PizzaToppingView, originalAmountIndex: Int) {
        // Logged before validation, so the event fires even when the weight change is rejected.
        toppingWeightUpdateAnalytic(toppingOption, weightIndex)

        if (viewModel.validatePizzaToppingAndAdd(toppingOption, weightIndex, originalAmountIndex,
                false, menuHelper)) {
            viewModel.onUpdateToProduct()
        }
        // Controls are refreshed from the option either way; on rejection only onUpdateToProduct
        // is skipped.
        pizzaToppingView.togglePizzaToppingControls(toppingOption)
        viewModel.showPanPizzaWarningIfNecessary()
    }

    companion object {
        private const val EXTRA_IS_MEAT = "com.bralenor.product.builder.fragment.EXTRA_IS_MEAT"
        private const val EXTRA_TOPPING_LIST = "com.bralenor.product.builder.fragment.EXTRA_TOPPING_LIST"

        /**
         * Stores the list and flag in the arguments bundle so they are kept when the fragment is
         * recreated; onAfterViews reads them back with requireArguments.
         */
        fun newInstance(toppingList: ArrayList<ToppingOption>,
                isMeat: Boolean): PizzaToppingListFragment {
            val fragment = PizzaToppingListFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_TOPPING_LIST, toppingList)
            args.putBoolean(EXTRA_IS_MEAT, isMeat)
            fragment.arguments = args
            return fragment
        }
    }
}
