/*
 * Shows recently ordered products as cards and hands the chosen Product to onAddListener when the
 * card or its add button is tapped. bindProduct fills the card; when a nyFlavor is given, the
 * build-your-own pizza shows that flavor's name, description and a local image instead.
 * onCreateViewHolder builds a RecentItemBinding by hand and fails at once if the layout lacks a
 * required view. Both tap paths call the listener first and then send a "Menu" analytics event
 * named after the card's current title text.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ProductUtil
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.custom.TextView


import ui.binding.RecentItemBinding

/**
 * Adapter that shows correct recent menu items given a list with products
 * and if there is nyFlavor for the Build-Your-Own-Pizza product.
 *
 */
class MenuRecentItemsAdapter(
    private val productsList: List<Product>,
    private val nyFlavor: Flavor?,
    private val onAddListener: (product: Product) -> Unit
) : RecyclerView.Adapter<MenuRecentItemsAdapter.RecentProductHolder>() {
    inner class RecentProductHolder(val binding: RecentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Click listeners are reassigned on every bind, so a recycled card reports the product it
         * currently shows; the add button is returned after its listener is set.
         */
        fun bindProduct(product: Product, clickListener: (product: Product) -> Unit): Button {
            val binder = binding
            binder.root.setOnClickListener {
                trackBuyClick(clickListener, product, binder, it)
            }
            // The flavor branch needs both a build-your-own product and a non-null nyFlavor; if
            // either is missing, the plain product display is used. The title then reads as the
            // flavor name followed by " Pizza".
            if (ProductUtil.isBuildYourOwnPizza(product) && nyFlavor != null) {
                binder.title.text = nyFlavor.name + " Pizza"
                binder.description.text = nyFlavor.description
                binder.image.setImageResource(R.drawable.img_ny_style)
            } else {
                binder.title.text = product.name
                var description: CharSequence? = null
                // The product code is compared ignoring case; a PCSB_CODE product takes its
                // description from a string resource, and every other product uses its own
                // description.
                if (product.code.equals(PCSB_CODE, ignoreCase = true)) {
                    description = binder.root.context.getString(R.string.recent_menu_item_desc)
                } else {
                    description = product.description
                }
                binder.description.text = description
                ImageManagerCDN.addProductDetailImage(binder.image, product.code)
            }
            val button = binder.button
            FontUtil.applyDominosFont(button)
            button.setOnClickListener { trackAddClick(clickListener, product, binder, it) }
            return button
        }
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

    override fun onBindViewHolder(holder: RecentProductHolder, position: Int) {
        holder.bindProduct(productsList[position], onAddListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentProductHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.view_menu_recent_item, parent, false)

        // look up each child view, reporting the first one missing from the layout
        var missingId = R.id.view_menu_recent_item_bt_add
        // missingId always holds the id currently being looked up, so when a findViewById returns
        // null the thrown message names that view, e.g. the description id if only the description
        // is absent.
        val button = view.findViewById<View>(R.id.view_menu_recent_item_bt_add) as Button?
        if (button != null) {
            missingId = R.id.view_menu_recent_item_iv_image
            val image = view.findViewById<View>(R.id.view_menu_recent_item_iv_image) as ImageView?
            if (image != null) {
                missingId = R.id.view_menu_recent_item_tv_des
                val description = view.findViewById<View>(R.id.view_menu_recent_item_tv_des) as TextView?
                if (description != null) {
                    missingId = R.id.view_menu_recent_item_tv_title
                    val title = view.findViewById<View>(R.id.view_menu_recent_item_tv_title) as TextView?
                    if (title != null) {
                        // The root is cast to ConstraintLayout; a layout with another root type
                        // fails here with ClassCastException.
                        val root = view as ConstraintLayout
                        return RecentProductHolder(RecentItemBinding(root, button, image, description, title))
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {

        private const val PCSB_CODE = "F_SPBRD" // get description from string for this product

        /**
         * Invokes the listener before tracking, so the event is sent only after the listener
         * returns normally. The event name is the displayed title, which in the flavor case is the
         * flavor name plus " Pizza".
         */
        private fun trackAddClick(
            onAddListener: (product: Product) -> Unit,
            product: Product,
            binder: RecentItemBinding,
            v: View
        ) {
            onAddListener.invoke(product)
            Analytics.trackEvent(
                Analytics.Builder("Menu")
                    .eventName(binder.title.text.toString())
                    .build()

            )
        }

        /**
         * Used for taps on the card itself; it makes the same listener call and sends the same
         * event as trackAddClick.
         */
        private fun trackBuyClick(
            onAddListener: (product: Product) -> Unit,
            product: Product,
            binder: RecentItemBinding,
            v: View
        ) {
            onAddListener.invoke(product)
            Analytics.trackEvent(
                Analytics.Builder("Menu")
                    .eventName(binder.title.text.toString())
                    .build()
            )
        }
    }
}
