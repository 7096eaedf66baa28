/*
 * Builds a product builder section of side, dipping-cup or upsell rows by creating one SideView
 * per entry and appending it to the container found in onAfterViews, with a DividerView between
 * neighbouring rows. onAfterViews must run before any bind method, because each one writes to that
 * container. Each bind method sets a starting quantity on the order models it is given before
 * passing them to SideView. The Listener is only passed through to the rows, which report quantity
 * changes back through it. Dipping cups past the first few start hidden behind a show more/less
 * toggle.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.isVisible
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.DividerView
import com.bralenor.views.custom.TextView

class SidesView(context: Context) : BaseLinearLayout(context) {

    /**
     * Holds every row, divider and toggle this view adds; reading it before onAfterViews has
     * assigned it throws an uninitialized-property exception.
     */
    private lateinit var mainLayoutToAdd: LinearLayout

    /**
     * SidesView never calls these methods itself; it hands the same listener to every SideView it
     * creates.
     */
    interface Listener {
        fun updateSideQuantity(sideOption: ToppingOption, quantity: Int, quantityIncreased: Boolean, sideName: String)
        fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean)
    }

    companion object {

        /**
         * Number of dipping cups shown before the toggle: rows at index 3 and above, from the
         * fourth onward, start hidden.
         */
        const val INDEX_DISPLAY_VALUE = 3

    }

    /**
     * Pairs each order product with the name at the same index in the second list, so that list
     * must be at least as long as the first or indexing throws. Each product's quantity is reset
     * to 0, which changes the caller's objects.
     */
    fun bindTwistUpsellDippingCup(
        orderProductsAndNames: Pair<List<OrderProduct>, List<String>>,
        menuHelper: MenuHelper,
        listener: Listener
    ) {
        orderProductsAndNames.first.forEachIndexed { index, orderProduct ->
            val sideView = SideView(context)
            orderProduct.quantity = 0
            sideView.bind(
                orderProductsAndNames.second[index],
                menuHelper,
                orderProduct,
                listener
            )
            mainLayoutToAdd.addView(sideView)
            // A divider goes after every row but the last, so n rows get n - 1 dividers.
            if (index != orderProductsAndNames.first.lastIndex) {
                mainLayoutToAdd.addView(DividerView(context))
            }
        }
    }

    /**
     * Adds one row per dipping cup with its quantity reset to 0, hides the rows and dividers past
     * INDEX_DISPLAY_VALUE, and adds a more/less toggle only when some rows were hidden.
     */
    fun bindDippingCups(
        dippingCupProducts: List<OrderProduct>,
        menuHelper: MenuHelper,
        listener: Listener,
    ) {
        val inflatedSides = arrayListOf<SideView>()
        val collapsibleDividers = arrayListOf<DividerView>()
        dippingCupProducts.forEachIndexed { index, orderProduct ->
            val sideView = SideView(context)
            orderProduct.apply { quantity = 0 }
            sideView.bind(menuHelper, orderProduct, listener)
            if (index >= INDEX_DISPLAY_VALUE) {
                sideView.setViewGone()
            }
            mainLayoutToAdd.addView(sideView)
            inflatedSides.add(sideView)
            if (index != dippingCupProducts.lastIndex) {
                val dividerView = DividerView(context)
                // With 5 cups, dividers follow rows 0 to 3; only the one after row 3 is hidden, so
                // the one after row 2 stays visible above the toggle.
                if (index >= INDEX_DISPLAY_VALUE) {
                    dividerView.setViewGone()
                    collapsibleDividers.add(dividerView)
                }
                mainLayoutToAdd.addView(dividerView)
            }
        }
        // Exactly 3 cups hide nothing, so no toggle is added.
        if (inflatedSides.size > INDEX_DISPLAY_VALUE) {
            val moreLessView = MoreLessView(context)
            val showMoreFlavorsTitle = moreLessView.context.getString(R.string.show_more_flavors)
            val showLessFlavorsTitle = moreLessView.context.getString(R.string.show_less_flavors)
            moreLessView.bindMoreLessButton(
                showMoreFlavorsTitle,
                showLessFlavorsTitle
            ) {
                // Toggles the visibility of every dipping cup past the first INDEX_DISPLAY_VALUE
                inflatedSides.subList(INDEX_DISPLAY_VALUE, inflatedSides.size).onEach {
                    // Each row flips its own visibility rather than taking a shared flag; the
                    // hidden rows all start gone, so they change together.
                    if (it.isVisible()) it.setViewGone() else it.setViewVisible()
                }
                collapsibleDividers.onEach {
                    if (it.isVisible()) it.setViewGone() else it.setViewVisible()
                }
            }
            mainLayoutToAdd.addView(moreLessView)
        }
    }

    /**
     * Gives each available side an option whose whole-part quantity is either the one already on
     * the product line or a default, then adds a row for it, with dividers between rows.
     */
    fun bindSides(
        availableSidesForProduct: List<Side>,
        productLine: OrderProduct,
        product: Product,
        menuHelper: MenuHelper,
        isEditMode: Boolean,
        isSingleUsePlasticStore: Boolean,
        isShowSugarWaringStore: Boolean,
        listener: Listener
    ) {
        val defaultSidesMap = menuHelper.getDefaultSidesForVariant(productLine.variantCode)
        // False only for a single-use-plastic store, a product whose category carries the
        // single-use-plastic tag, and not edit mode; then existing sides on the line and menu
        // defaults are both skipped.
        val isToppingsContainedInProductLineCategory = !(isSingleUsePlasticStore &&
                menuHelper.getCategoryForProduct(product.code)?.tags?.isSingleUsePlastic == true &&
                !isEditMode)
        availableSidesForProduct.forEachIndexed { index, side ->
            var sidesOptionForCurrentProduct: ToppingOption? = null
            if (ProductActivityUtil.containsTopping(
                    side.code,
                    productLine.toppingOptionList
                ) && isToppingsContainedInProductLineCategory
            ) {
                // The !! relies on containsTopping having just found this code in the same product
                // line; if the two lookups disagree it throws.
                sidesOptionForCurrentProduct = ToppingUtil.getToppingOptionFromProductLine(
                    side.code,
                    productLine
                )!!
                // This name hides the loop's side for the rest of the block, so side means
                // ToppingSide.WHOLE here.
                val side = ToppingSide.WHOLE
                ToppingUtil.setQuantityForPart(
                    sidesOptionForCurrentProduct,
                    side,
                    ToppingUtil.getQuantityForPart(sidesOptionForCurrentProduct, side)
                )
            }

            if (sidesOptionForCurrentProduct == null) {
                val defaultWeightDistribution =
                    productLine.toppingOptionList.find { it.code == side.code }
                // Menu default for the variant when allowed; else, for wings with a matching
                // option on the line, the weight of its first distribution entry (0 if the list is
                // empty); else 0.
                val defaultSideQuantity: Number = when {
                    defaultSidesMap.containsKey(side.code) && isToppingsContainedInProductLineCategory -> defaultSidesMap[side.code]!!.defaultQuantity
                    ProductUtil.isWings(product) && defaultWeightDistribution != null -> defaultWeightDistribution.weightDistribution.firstOrNull()?.weight
                        ?: 0
                    else -> 0
                }
                // Reuses the line's own option object when one exists, so the quantity written
                // below changes the product line itself; otherwise it creates a new option with
                // only the code set.
                sidesOptionForCurrentProduct =
                    ToppingUtil.getToppingOptionFromProductLine(side.code, productLine)
                        ?: ToppingOption().apply {
                            code = side.code
                        }
                ToppingUtil.setQuantityForPart(
                    sidesOptionForCurrentProduct, ToppingSide.WHOLE, defaultSideQuantity.toFloat()
                )
            }
            val sideView = SideView(context)
            // The elvis binds tighter than &&, so a side with no tags counts as having no sugar
            // warning, and the warning also needs the store flag.
            sideView.bind(side.name, sidesOptionForCurrentProduct, isShowSugarWaringStore && side.sideTags?.isSugarWarningEnabled ?: false,listener)
            mainLayoutToAdd.addView(sideView)
            if (index != availableSidesForProduct.lastIndex) {
                mainLayoutToAdd.addView(DividerView(context))
            }
        }
    }

    /**
     * Does nothing and returns null for a null header; otherwise it shows the text and appends a
     * divider at the current end of the container, so it belongs before the rows are bound.
     */
    fun bindSubHeader(header: String?) = header?.let {
        val subHeaderTextView: TextView = findViewById(R.id.sides_tv_sub_header)
        subHeaderTextView.text = it
        subHeaderTextView.setViewVisible()
        mainLayoutToAdd.addView(DividerView(context))
    }

    /**
     * Without a title the header falls back to the dipping-sauce string and passes true as the
     * third argument.
     */
    fun bindSectionHeader(number: Int? = null, title: String? = null) {
        val sectionHeader = findViewById<SectionHeader>(R.id.sides_cv_header)
        if (title == null) {
            sectionHeader.bind(number, getString(R.string.add_sauces_for_dipping), true)
        } else {
            sectionHeader.bind(number, title)
        }
    }

    override fun onAfterViews() {
        mainLayoutToAdd = findViewById(R.id.sides_ll_main)
    }

    override fun getLayoutId() = R.layout.view_sides
}
