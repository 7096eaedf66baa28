/*
 * Builds the numbered crust seasoning section and keeps its selection in step with an order
 * product. `bind` sets the header and adds one `SeasoningView` per map entry, with dividers
 * between them, then calls `update`. `update` can run again whenever the order changes. It reads
 * the PARM and GOB toppings from the order, picks one seasoning name from them, checks the
 * matching row and unchecks every other row.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.forEach
import ui.binding.SectionHeaderBinding
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.utils.ToppingUtil
import com.bralenor.views.DividerView

/**
 * This view handles crust seasoning options.
 */
internal class CrustSeasoningView(context: Context) : ConstraintLayout(context) {
    private val binding: SectionHeaderBinding = SectionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null option counts as not added. So does a whole-pizza quantity other than exactly 1, such
     * as 0.5 or 2.
     */
    private fun isToppingAdded(toppingOption: ToppingOption?): Boolean {
        return toppingOption?.let {
            ToppingUtil.getQuantityForPart(it, ToppingSide.WHOLE) == 1f
        } ?: false
    }

    /**
     * Rows are appended to the container, so this is meant to run once per view.
     */
    fun bind(number: Int, toppings: Map<String, List<ToppingOption>>, orderProduct: OrderProduct, onClick: (List<ToppingOption>) -> Unit) {
        binding.header.bind(number, context.getString(R.string.crust_seasoning_title))
        // The seasoning options are added in the order in which they come.
        toppings.entries.forEachIndexed { index, entry ->
            val view = SeasoningView(context)
            view.bind(entry.key, entry.value, false, onClick)
            binding.container.addView(view)
            // add divider if not the last seasoning
            if (index < (toppings.size - 1)) {
                binding.container.addView(DividerView(context))
            }
        }
        // Runs last so the rows just added reflect the order's current toppings.
        update(orderProduct)
    }

    fun update(orderProduct: OrderProduct) {
        // The order product must carry a topping list; a null list throws here.
        val toppings = orderProduct.toppingOptionList!!
        val parmesanOption: ToppingOption? = toppings.firstOrNull { it.code == "PARM" }
        val garlicOption: ToppingOption? = toppings.firstOrNull { it.code == "GOB" }

        // Both toppings give the combined name and the GOB option alone gives the garlic name. Any
        // other combination falls to the no-seasoning name.
        val selectedName = when {
            isToppingAdded(garlicOption) && isToppingAdded(parmesanOption) -> context.getString(R.string.parmesan_garlic_seasoning)
            isToppingAdded(garlicOption) && !isToppingAdded(parmesanOption) -> context.getString(R.string.garlic_seasoning)
            else -> context.getString(R.string.no_seasoning)
        }

        // selected check
        binding.container.children.firstOrNull { it is SeasoningView && it.name == selectedName}?.let  {
            (it as SeasoningView).updateStatus(true)
        }

        // deselect everything else
        binding.container.forEach {
            // Rows whose name equals the selected one are skipped. If no row matched, every row
            // ends up unchecked.
            if (it is SeasoningView && it.name != selectedName) {
                it.updateStatus(false)
            }
        }
    }
}
