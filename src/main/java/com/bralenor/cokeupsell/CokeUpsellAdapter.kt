/*
 * Shows the drinks of the coupon's first product group as rows with add and remove buttons, and
 * keeps each drink's quantity and the running total within that group's required quantity. At
 * construction the adapter builds two lists, variant codes and resolved products, that share row
 * positions. Row clicks call back into updateQty, which changes drinksQtyMap and the running
 * total, redraws rows and reports the new total to the dialog through qtyUpdate. The map is the
 * caller's own MutableMap, so the caller sees every change made here.
 */
package com.bralenor.cokeupsell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView

/**
 * Only the coupon's first product group is used, and it is cast to CouponProductGroup, so any
 * other type there throws ClassCastException.
 */
class CokeUpsellAdapter(
    val session: MobileAppSession,
    private val coupon: Coupon,
    private val drinksQtyMap: MutableMap<String, Int>,
    private var currTotalQty: Int,
    val listener: CokeUpsellDialog,
) :
    RecyclerView.Adapter<CokeUpsellAdapter.CokeUpsellViewHolder>() {

    /**
     * Copies the group's codes so the removals below leave the coupon's list untouched; it is
     * declared before products so it is filled first.
     */
    private val availableProductCodes =
        ArrayList((coupon.productGroups[0] as CouponProductGroup).productCodes)

    // Drop codes without a matching product so both lists stay aligned by position
    private var products = ArrayList<Product>().also { products ->
        val helper = MenuHelper(session)
        // Loops over a snapshot because the loop removes from availableProductCodes; for codes [A,
        // B, C] where B has no product, the result is products [pA, pC] and codes [A, C].
        availableProductCodes.toList().forEach { product ->
            helper.getProductFromVariantCode(product)?.let {
                products.add(it)
            } ?: availableProductCodes.remove(product)
        }
    }

    override fun onBindViewHolder(holder: CokeUpsellViewHolder, position: Int) {
        // A code with no map entry shows 0, and both the required and current totals are passed so
        // the row can decide whether its add button is enabled.
        holder.bind(
            session,
            products[position],
            availableProductCodes[position],
            drinksQtyMap[availableProductCodes[position]] ?: 0,
            (coupon.productGroups[0] as CouponProductGroup).requiredQty,
            currTotalQty,
        )
    }

    /**
     * Steps by one. With requiredQty 3, adding from 2 to 3 redraws every row so all add buttons
     * turn off, removing from 3 to 2 redraws every row so they turn back on, and adding from 1 to
     * 2 redraws only the clicked row.
     */
    private fun updateQty(increase: Boolean, variantCode: String, position: Int) {
        val inc = if (increase) 1 else -1
        // A negative result returns before the total changes, so the map and the total stay in
        // step.
        val qty = (drinksQtyMap[variantCode] ?: 0) + inc

        // If qty is less than 0, return without making any changes
        if (qty < 0) return

        // Update the total quantity
        currTotalQty += inc
//        If qty is 0, remove the product from drink quantities
//        else update the quantity for the product
//        Update the quantity in the map
        if (qty == 0) drinksQtyMap.remove(variantCode) else drinksQtyMap[variantCode] = qty
//        Call notifyDataSetChanged() when the total quantity reaches maxQty, or drops to maxQty - 1 after a removal
        // Otherwise, only update that particular row
        if ((currTotalQty == (coupon.productGroups[0] as CouponProductGroup).requiredQty) || (currTotalQty == (coupon.productGroups[0] as CouponProductGroup).requiredQty - 1) && inc == -1) notifyDataSetChanged() else notifyItemChanged(
            position
        )
        // Called after the map and total are updated, so the dialog receives the final total.
        listener.qtyUpdate(currTotalQty)
    }

    override fun getItemCount(): Int {
        // After filtering this equals the size of availableProductCodes, so every position has a
        // code.
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CokeUpsellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_coke_upsell_item, parent, false)

        // The holder is a nested class, not an inner one, so it reaches adapter state only through
        // this function reference.
        return CokeUpsellViewHolder(view, ::updateQty)
    }

    class CokeUpsellViewHolder(
        itemView: View, val updateQty: (increase: Boolean, variantCode: String, position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            session: MobileAppSession,
            product: Product,
            variantCode: String,
            productQty: Int,
            maxTotalQty: Int,
            totalQty: Int,
        ) {
            itemView.findViewById<TextView>(R.id.coke_upsell_item_tv_drink_name).text = product.name
            val qtyText = itemView.findViewById<TextView>(R.id.coke_upsell_item_tv_qty).apply {
                text = productQty.toString()
            }
            itemView.findViewById<ImageButton>(R.id.coke_upsell_ib_add).apply {
                // Disabled once the total reaches the required quantity.
                isEnabled = totalQty != maxTotalQty
                setOnClickListener {
                    trackEventAnalytics(session, "Add_Coke", product.name)
                    // The position is read at click time rather than bind time, so it matches the
                    // row's current place.
                    updateQty(true, variantCode, adapterPosition)
                }
                contentDescription =
                    resources.getString(R.string.cd_increase_product_qty_btn, product.name)
            }
            itemView.findViewById<ImageButton>(R.id.coke_upsell_ib_remove).apply {
                // Reads the quantity text set just above, so removal is disabled when this drink
                // is at 0.
                isEnabled = qtyText.text.toString() != "0"
                setOnClickListener {
                    trackEventAnalytics(session, "Remove_Coke", product.name)
                    updateQty(false, variantCode, adapterPosition)
                }
                contentDescription =
                    resources.getString(R.string.cd_decrease_product_qty_btn, product.name)
            }
            itemView.findViewById<ImageView>(R.id.coke_upsell_item_iv_drink).also {
                ImageManagerCDN.addProductDetailImage(it, product.code)
                it.contentDescription =
                    it.resources.getString(R.string.cd_product_image, product.name)
            }
        }

        private fun trackEventAnalytics(
            session: MobileAppSession,
            eventName: String,
            productName: String? = null,
        ) {
            // Reorder sessions send no analytics, but the click still updates quantities.
            if (session.isCokeUpsellReorder) return

            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Coke Upsell")
                    .eventName(eventName)
                    .productName(productName)
                    .build()
            )
        }
    }

    interface Listener {
        fun qtyUpdate(totalQty: Int)
    }
}
