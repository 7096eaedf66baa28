/*
 * Builds the toppings section of a non-pizza line by filling one vertical layout. It adds a
 * header, then a row for each topping the menu offers for the line's variant, with dividers
 * between the rows. The multi-list form adds a second, unnumbered header before the second list,
 * and the mac and cheese form shows a single weight toggle instead of rows. Rows send their
 * changes straight to the given Listener; the section only passes it through.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView

/**
 * The toppings section of a product that is not a pizza: one list, or meats and non-meats as two
 * lists, or the mac and cheese drizzle toggle.
 */
class NonPizzaToppingsSectionView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var mainLayout: LinearLayout

    override fun getLayoutId() = R.layout.view_non_pizza_toppings_section

    override fun onAfterViews() {
        mainLayout = findViewById(R.id.non_pizza_toppings_section_ll_main)
    }

    fun bindToppingsSingleList(
        toppingList: List<ToppingOption>, sectionNumber: Int?, menuHelper: MenuHelper,
        orderProduct: OrderProduct, product: Product, listener: Listener
    ) {
        // Only this first header takes the section number; the second header in
        // bindToppingsMultiList always gets null.
        findViewById<SectionHeader>(R.id.non_pizza_toppings_section_cv_header)
            .bind(sectionNumber, getString(R.string.toppings_title))
        addToppings(toppingList, menuHelper, orderProduct, listener)
    }

    fun bindToppingsMultiList(
        meatToppingList: List<ToppingOption>, nonMeatToppingList: List<ToppingOption>,
        sectionNumber: Int?, menuHelper: MenuHelper, orderProduct: OrderProduct,
        product: Product, listener: Listener
    ) {
        findViewById<SectionHeader>(R.id.non_pizza_toppings_section_cv_header)
            .bind(sectionNumber, getString(R.string.toppings_tabs_meats))
        addToppings(meatToppingList, menuHelper, orderProduct, listener)
        val nonMeatHeader = SectionHeader(context)
        nonMeatHeader.bind(null, getString(R.string.toppings_tabs_veggies_more))
        mainLayout.addView(nonMeatHeader)
        addToppings(nonMeatToppingList, menuHelper, orderProduct, listener)
    }

    /**
     * The toggle starts at "normal" when the line is the drizzle variant (the one its product's
     * ShouldDisplayExtraSectionUpsell tag names), else at "none"; each change reports 0 (none) or
     * 1 (normal), and the caller swaps the line to the other variant.
     */
    fun bindMacAndCheese(orderProduct: OrderProduct, onDrizzleChanged: (Float) -> Unit) {
        findViewById<SectionHeader>(R.id.non_pizza_toppings_section_cv_header)
            .bind(null, getString(R.string.mac_and_cheese_drizzle_title))
        val weightView = OptionWeightView(context)
        mainLayout.addView(weightView)
        // Looks up the line's product to read the variant code its tag names. When the product or
        // the tag is missing, the result is null, so the comparison below is false and the toggle
        // starts at none.
        val drizzleVariantCode = MenuHelper(session).getProductFromVariantCode(orderProduct.variantCode)
            ?.tags?.shouldDisplayExtraSectionUpsell
        weightView.bindMacAndCheese(orderProduct.variantCode == drizzleVariantCode, onDrizzleChanged)
    }

    private fun addToppings(
        toppingList: List<ToppingOption>, menuHelper: MenuHelper,
        orderProduct: OrderProduct, listener: Listener
    ) {
        toppingList.forEachIndexed { index, toppingOption ->
            val topping = menuHelper.getToppingFromAvailableToppingList(toppingOption.code, orderProduct.variantCode)
                ?: return@forEachIndexed
            // Prefers the line's own option for this code, so the row shows the amounts already
            // chosen. Without one, the list's option is bound and shown as not added.
            val lineOption = orderProduct.toppingOptionList.firstOrNull { it.code == toppingOption.code }
            // Only a whole-pizza quantity above zero marks the row as added.
            val isAdded = lineOption != null &&
                ToppingUtil.getQuantityForPart(lineOption, ToppingSide.WHOLE) > 0f
            val toppingView = NonPizzaToppingView(context)
            toppingView.bind(lineOption ?: toppingOption, topping, isAdded, listener)
            mainLayout.addView(toppingView)
            // Compares against the input list's last index, so no divider follows the list's final
            // topping.
            if (index != toppingList.lastIndex) {
                mainLayout.addView(DividerView(context))
            }
        }
    }

    /**
     * amountIndex and weightIndex are positions in the topping's optionWeightAvailability list, as
     * NonPizzaToppingView computes them.
     */
    interface Listener {
        fun onNonPizzaToppingAdded(toppingOption: ToppingOption, amountIndex: Int, nonPizzaToppingView: NonPizzaToppingView)
        fun onNonPizzaToppingRemoved(toppingOption: ToppingOption)
        fun onNonPizzaToppingWeightUpdate(toppingOption: ToppingOption, weightIndex: Int, nonPizzaToppingView: NonPizzaToppingView)
    }
}
