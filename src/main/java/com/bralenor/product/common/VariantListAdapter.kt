/*
 * Backs a list with its own copy of the variants given to setVariantList. setShowFlavorOnly
 * switches every row between the crust name with no price and the size name with its price. Both
 * setters redraw the list at once.
 */
package com.bralenor.product.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.FormatUtil

/**
 * Rows of a size list (size name and price) or of a crust list (crust name only).
 */
class VariantListAdapter(private val context: Context, private val menuHelper: MenuHelper) : BaseAdapter() {

    private val variants: MutableList<Variant> = ArrayList()
    private var showFlavorOnly = false

    fun setVariantList(variantList: List<Variant>) {
        variants.clear()
        // Copies into its own list, so later changes to the caller's list don't show until
        // setVariantList runs again.
        variants.addAll(variantList)
        notifyDataSetChanged()
    }

    fun setShowFlavorOnly(showFlavorOnly: Boolean) {
        this.showFlavorOnly = showFlavorOnly
        notifyDataSetChanged()
    }

    override fun getCount(): Int = variants.size

    override fun getItem(position: Int): Variant = variants[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused row view keeps its old price visibility, so both branches below set it
        // explicitly.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.view_variant_item, parent, false)
        val variant = variants[position]
        val name = view.findViewById<TextView>(R.id.variant_item_tv_name)
        val price = view.findViewById<TextView>(R.id.variant_item_tv_price)
        if (showFlavorOnly) {
            // Falls back to the variant's own name when the menu has no flavor for its code; the
            // size branch does the same.
            name.text = menuHelper.getFlavor(variant.flavorCode)?.name ?: variant.name
            price.visibility = View.GONE
        } else {
            name.text = menuHelper.getSize(variant.sizeCode)?.name ?: variant.name
            price.text = FormatUtil.formatPrice(variant.price.toDouble())
            price.visibility = View.VISIBLE
        }
        return view
    }
}
