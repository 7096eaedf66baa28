/*
 * Builds the sauce section of the product builder: a numbered header, then one SauceView per sauce
 * separated by dividers. It also relays the choices made in those rows to a SauceSelectedListener.
 * Each public bind method stores the product, order product, menu helper and listener, fills the
 * rows, then calls addViewMainLayout on the listener. The multiple-topping-list path uses
 * bindSauce, which first works out the current sauce so its row can be tracked as
 * currentSauceView. The other path uses bindSauceList, which binds each row as a whole-sauce
 * option. Row callbacks arrive through the two SauceView interfaces and are forwarded, except
 * onAddSauce, which also swaps the tracked row.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView

class SauceSelectionView(context: Context) : BaseLinearLayout(context), SauceView.OnUpdateSauce, SauceView.OnSauceAsWholeClickListener {

    /**
     * All lateinit fields are set only by the two public bind methods, so one of those must run
     * before any private bind helper or row callback uses them.
     */
    private lateinit var product: Product
    /**
     * Row holding the sauce chosen now; onAddSauce resets it when a different row is picked.
     */
    private var currentSauceView: SauceView? = null
    private lateinit var sauceLn: LinearLayout
    /**
     * Written by getCurrentSauce as a side effect, then passed to every row in bindSauce.
     */
    private var currentToppingSauce: ToppingOption? = null
    private lateinit var listener: SauceSelectedListener
    private lateinit var orderProduct: OrderProduct
    private lateinit var menuHelper: MenuHelper

    override fun getLayoutId(): Int = R.layout.view_sause_selection

    override fun onAfterViews() {
        sauceLn = findViewById<LinearLayout>(R.id.sauce_selection_ll_main)
    }

    /**
     * Relies on sauceLn having been set in onAfterViews. getCurrentSauce must run before the loop,
     * because it fills currentToppingSauce, which every row receives when a current sauce exists.
     */
    private fun bindSauce() {
        val sauceToppingList = ProductActivityUtil.getSauceList(orderProduct, product, menuHelper)
        val options = orderProduct.toppingOptionList

        val currentSauce = getCurrentSauce(options, product, orderProduct, menuHelper)

        sauceToppingList.forEachIndexed { index, menuItem ->

            val sauceView = SauceView(context)
            sauceView.menuHelper = menuHelper
            sauceView.orderProduct = orderProduct
            if (currentSauce != null) {

                sauceView.bind(menuItem, this, ProductUtil.isBuildYourOwnPasta(product), currentToppingSauce)

                // Only the row whose code matches the current sauce becomes currentSauceView; if
                // no row matches, currentSauceView keeps its previous value.
                if (currentSauce.code == sauceToppingList[index].code) {
                    currentSauceView = sauceView
                }
            } else {
                sauceView.bind(menuItem, this, ProductUtil.isBuildYourOwnPasta(product), null)
            }
            sauceView.addA11yTooltips()
            sauceLn.addView(sauceView)
            // A divider follows every row but the last, so three sauces give three rows and two
            // dividers.
            if (index != sauceToppingList.lastIndex) {
                sauceLn.addView(DividerView(context))
            }
        }
    }

    private fun bindSauceList(saucesToppingList: ArrayList<ToppingOption>) {
        val mainLayout = findViewById<LinearLayout>(R.id.sauce_selection_ll_main)
        saucesToppingList.forEachIndexed { index, it ->
            val view = SauceView(context)
            val topping = menuHelper.getToppingFromAvailableToppingList(it.code, orderProduct.variantCode)
            // Each row is told whether its option is already on the order product; the looked-up
            // topping can be null, as getCurrentSauce also allows.
            view.bindSauceAsWhole(it, topping, ProductActivityUtil.isToppingAdded(orderProduct, it), this)
            view.addA11yTooltips()

            mainLayout.addView(view)
            if (index != saucesToppingList.lastIndex) {
                mainLayout.addView(DividerView(context))
            }
        }
    }

    private fun bindSectionHeader(number: Int? = null) {
        findViewById<SectionHeader>(R.id.sauce_selection_cv_header).bind(number = number, title = getString(R.string.sauce))
    }

    /**
     * Walks the options in order and stops at the first decision. Options whose whole weight is
     * zero are skipped, and so are options whose topping is known but is not a sauce. A sauce with
     * a non-zero whole quantity wins. Any other option, such as an unknown topping or a sauce with
     * zero whole quantity, falls back to the variant's default sauce when the product code is not
     * blank. Empty options, or no match, give null.
     */
    private fun getCurrentSauce(options: List<ToppingOption>, product: Product, orderProduct: OrderProduct, menuHelper: MenuHelper): Topping? {
        for (it in options) {

            if (ToppingUtil.isToppingWholeWheightZero(it)) {
                continue
            }

            val topping = menuHelper.getToppingFromAvailableToppingList(it.code, orderProduct.variantCode)

            if (topping != null && (!topping.tags.isSauce)) {
                continue
            }

            if (topping != null && topping.tags.isSauce && ToppingUtil.getQuantityForPart(it, ToppingSide.WHOLE) != 0f) {
                currentToppingSauce = it
                return topping
            }

            if (StringUtil.isNotBlank(product.code)) {
                // A missing default sauce ends the search with null rather than trying later
                // options.
                val defaultSauce = menuHelper.getDefaultSauce(orderProduct.variantCode) ?: return null
                if (!defaultSauce.tags.isSauce) {
                    continue
                }
                // Builds a new option for the default sauce at its default whole weight, so the
                // rows receive it as the selected option just like a real one.
                val toppingOption = ToppingOption()
                toppingOption.code = defaultSauce.code
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, defaultSauce.defaultWeight)
                currentToppingSauce = toppingOption
                return defaultSauce
            }
        }
        return null
    }

    fun bindSauceMultipleToppingList(
            availableToppingList: List<Topping>,
            hideOption: String?,
            product: Product,
            listener: SauceSelectedListener,
            orderProduct: OrderProduct,
            menuHelper: MenuHelper,
            saucesToppingList: ArrayList<ToppingOption>,
            viewModel: ProductBuilderViewModel,
    ) {
        this.listener = listener
        this.orderProduct = orderProduct
        this.menuHelper = menuHelper
        this.product = product

        val isMultipleToppingListSauce = ProductActivityUtil.containsSauceSelector(availableToppingList, hideOption, product)

        // The two branches exclude each other. The whole-sauce list is used only when there is no
        // sauce selector and saucesToppingList is not empty. Otherwise nothing is bound and
        // addViewMainLayout is not called.
        if (isMultipleToppingListSauce) {
            bindSectionHeader(number = viewModel.orNextSectionHeaderCount)
            bindSauce()
            listener.addViewMainLayout()
        }

        if (saucesToppingList.isNotEmpty() && !isMultipleToppingListSauce) {
            bindSectionHeader(number = viewModel.orNextSectionHeaderCount)
            bindSauceList(saucesToppingList)
            listener.addViewMainLayout()
        }
    }

    fun bindSauceSingleToppingList(
            number: Int?,
            product: Product,
            listener: SauceSelectedListener,
            orderProduct: OrderProduct,
            menuHelper: MenuHelper,
            saucesToppingList: ArrayList<ToppingOption>,
    ) {
        this.listener = listener
        this.orderProduct = orderProduct
        this.menuHelper = menuHelper
        this.product = product

        bindSectionHeader(number = number)
        bindSauceList(saucesToppingList)
        listener.addViewMainLayout()
    }

    /**
     * The previous row is reset only when a different row is picked. The listener gets the old
     * option before currentSauceView moves to the new row, and the old option is null on a first
     * pick when no row was current.
     */
    override fun onAddSauce(view: SauceView) {
        if (currentSauceView != null && view != currentSauceView) {
            currentSauceView?.resetSauce()
        }
        listener.onSauceSelected(currentSauceView?.currentSauceOption, view.currentSauceOption)
        currentSauceView = view
    }

    /**
     * This and the remaining overrides forward row events unchanged to the listener.
     */
    override fun onUpdateSauceWeight(toppingOption: ToppingOption, weightIndex: Int) {
        listener.onSauceQuantityUpdate(toppingOption, weightIndex)
    }

    override fun canadaDisplayToppingsErrorDialogForSauce(errorStatusCode: String) {
        listener.canadaDisplayToppingsErrorDialogForSauce(errorStatusCode)
    }

    override fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView) {
        listener.onWholeSauceToppingAdded(toppingOption, amountIndex, sauceView)
    }

    override fun onWholeSauceToppingRemoved(toppingOption: ToppingOption) {
        listener.onWholeSauceToppingRemoved(toppingOption)
    }

    override fun onWholeSauceToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, sauceView: SauceView) {
        listener.onWholeSauceToppingWeightUpdate(toppingOption, weightIndex, sauceView)
    }

    interface SauceSelectedListener {
        fun onSauceSelected(currentSauce: ToppingOption?, newSauce: ToppingOption?)

        fun onSauceQuantityUpdate(sauce: ToppingOption, weightIndex: Int)

        fun canadaDisplayToppingsErrorDialogForSauce(errorStatusCode: String)

        fun addViewMainLayout()

        fun onWholeSauceToppingAdded(toppingOption: ToppingOption, amountIndex: Int, sauceView: SauceView)

        fun onWholeSauceToppingRemoved(toppingOption: ToppingOption)

        fun onWholeSauceToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, sauceView: SauceView)
    }

}
