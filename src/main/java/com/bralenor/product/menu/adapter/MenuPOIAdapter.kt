/*
 * Shows a flat list that mixes String headings with OrderProduct rows, and supplies sticky-header
 * data to StickHeaderItemDecoration. The type of each entry decides its role: the String at
 * position 0 is the title, later Strings are category headings, and all other entries are products
 * drawn by POIProductView. Binding a product rewrites its productId to its index among products
 * only. The quantity and lookup helpers at the end search by that id, so they can find a product
 * only after it has been bound.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat

import ca.vallerel.R

import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.view.POIListener
import com.bralenor.product.menu.view.POIProductView

/**
 * [RecyclerView.Adapter] for displaying [POIProductView] items.
 *
 * It has two areas which are populated :
 * 1. The Category Header showing category titles
 * 2. The Category Items showing a POI item for that product at POI
 */


class MenuPOIAdapter(
    private val displayItems: List<Any>,
    private val menuHelper: MenuHelper,
    private val poiListener: POIListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickHeaderItemDecoration.StickyHeaderInterface {
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_CONTENT = 2
    }

    /**
     * Wraps the decoration's header view in a fresh holder of the matching kind and binds the
     * heading text into it; the cast to String relies on headerPosition pointing at a String
     * entry.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (getItemViewType(headerPosition) == TYPE_TITLE) {
            TitleViewHolder(header).textView.text = displayItems[headerPosition] as String
        } else {
            CategoryViewHolder(header).bind(displayItems[headerPosition] as String)
        }
    }

    /**
     * Walks backward from the item to the nearest String entry; for ["Menu", "Pizza", p1, p2],
     * item 3 yields 1. If no header is found on the way down to 0, it returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = itemPosition
        do {
            if (this.isHeader(headerPosition)) {
                return headerPosition
            }
            headerPosition -= 1
        } while (headerPosition >= 0)
        return 0
    }

    /**
     * Position 0 uses the title layout and any other header uses the category layout, matching
     * what getItemViewType gives for the same positions.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return if (headerPosition == 0) {
            R.layout.view_menu_poi_title_item
        } else {
            R.layout.view_menu_poi_text_item
        }
    }

    /**
     * Check if position is a header view
     */

    override fun isHeader(itemPosition: Int): Boolean {
        return displayItems[itemPosition] is String
    }

    /**
     * Returns item count
     */

    override fun getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (displayItems[position] is String) {
            true -> if (position == 0) {
                TYPE_TITLE
            } else {
                TYPE_CATEGORY
            }
            else -> TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.bind(displayItems[position] as String)
            }
            is CategoryViewHolder -> {
                holder.bind(displayItems[position] as String)
            }
            is ProductViewHolder -> {
                val menuItem = displayItems[position] as OrderProduct
                // The index counts products only, so in ["Menu", "Pizza", p1, "Sides", p2] the
                // product at position 4 gets index 1; indexOf returns the first equal entry.
                val index = displayItems.filterIsInstance<OrderProduct>().indexOf(menuItem)
                with(holder.productView) {
                    // Storing the index as productId is what the increment, decrement and lookup
                    // helpers below search on.
                    menuItem.productId = index.toString()
                    bindData(menuItem, menuHelper, shouldShowDividerOnTop(position), index)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_menu_poi_title_item, parent, false)
                return TitleViewHolder(view)
            }
            TYPE_CATEGORY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_menu_poi_text_item, parent, false)
                return CategoryViewHolder(view)
            }
            TYPE_CONTENT -> {
                val view = POIProductView(parent.context, poiListener)
                return ProductViewHolder(view)
            }
        }
        // Any unrecognized view type falls back to a product row.
        val view = POIProductView(parent.context, poiListener)
        return ProductViewHolder(view)
    }

    /**
     * True only when the entry above is also a product, so the first product under each heading
     * gets no top divider.
     */
    private fun shouldShowDividerOnTop(adapterPosition: Int): Boolean {
        return displayItems[adapterPosition - 1] is OrderProduct
    }

    inner class TitleViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val textView: TextView = containerView.findViewById(R.id.menu_poi_text_title_tv)

        fun bind(titleName: String) {
            textView.text = titleName
            textView.contentDescription = containerView.context.getString(
                    R.string.accessibility_heading_tooltip,
                    titleName)
        }
    }

    inner class CategoryViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        private val textView: TextView = containerView.findViewById(R.id.menu_poi_text_item_tv)

        fun bind(categoryName: String) {
            textView.text = categoryName
            textView.contentDescription = containerView.context.getString(
                    R.string.accessibility_heading_tooltip,
                    categoryName)
            textView.setBackgroundColor(
                    ContextCompat.getColor(
                            textView.context,
                            R.color.menu_poi_title_bg
                    )
            )
        }
    }

    inner class ProductViewHolder(val productView: POIProductView) : RecyclerView.ViewHolder(productView){

        /**
         * Both properties return the same POIProductView that the holder was built with.
         */
        val containerView: View
            get() = productView

        val holderContainerView : POIProductView
            get() = productView
    }

    /**
     * Changes the quantity of the first product whose productId equals the given number; when
     * nothing matches, the [0] access throws IndexOutOfBoundsException.
     */
    fun incrementProductQuantity(productId: Int){
        displayItems.filterIsInstance<OrderProduct>().filter { it.productId == productId.toString() }[0].quantity++
    }

    /**
     * Same lookup as incrementProductQuantity, lowering the quantity by one instead.
     */
    fun decrementProductQuantity(productId: Int){
        displayItems.filterIsInstance<OrderProduct>().filter { it.productId == productId.toString() }[0].quantity--
    }

    /**
     * Matches the argument against productId as set during binding; first throws
     * NoSuchElementException when nothing matches.
     */
    fun getOrderProduct(position: Int): OrderProduct {
        return displayItems.filterIsInstance<OrderProduct>().first { it.productId == position.toString() }
    }

    /**
     * Same lookup as getOrderProduct, but a missing id surfaces as IndexOutOfBoundsException from
     * [0].
     */
    fun getDisplayItem(productId: Int): OrderProduct {
        return displayItems.filterIsInstance<OrderProduct>().filter { it.productId == productId.toString() }[0]
    }
}
