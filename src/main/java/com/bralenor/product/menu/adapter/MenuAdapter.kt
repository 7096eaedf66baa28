/*
 * Binds each menu Category to a row with a CDN image, a title and an optional "new" banner, and
 * reports taps back through MenuListener. onBindViewHolder does the work: it attaches a
 * PreDrawListener that sizes the image from its width, and loads the image under the code returned
 * by getImageCode. It then asks MenuHelper which banner to show, picks a title and stores the
 * Category in the row's tag. onCategoryClick later reads that tag back, so the tag must be set
 * during binding before a tap can be resolved to a category.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.FontUtil

/**
 * Adapter that shows a category menu
 * and notifies the selected menu category
 */
class MenuAdapter(
    private val categoryList: List<Category>,
    private val listener: MenuListener?,
    private val menuHelper: MenuHelper
) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {
    /**
     * Receives the Category whose row was tapped; the adapter accepts a null listener, and then
     * taps do nothing.
     */
    interface MenuListener {
        fun onMenuCategorySelected(category: Category)
    }

    /**
     * Looks up the image, title and banner views once per inflated row, so rebinding a recycled
     * row reuses them.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val imageView: ImageView = itemView.findViewById(R.id.menu_item_iv)
        val textView: TextView = itemView.findViewById(R.id.menu_item_tv)
        val newBar: TextView = itemView.findViewById(R.id.menu_new_bar)
    }

    /**
     * Chooses the banner in priority order. A BuildYourOwn category with a new variant gets the
     * crust text. Any other category with a new variant gets the product banner. Only when neither
     * applies is the count of new items used.
     */
    private fun displayNewBannerIfThereAreNewItems(
        menuItem: Category,
        viewHolder: ViewHolder
    ) {
        if (menuItem.code == "BuildYourOwn" &&
            menuHelper.hasNewItemVariant(menuItem.productsCodes)
        ) {
            viewHolder.newBar.text = viewHolder.newBar.context.getString(R.string.new_items_crust)
            viewHolder.newBar.setViewVisible()
            return
        }

        if (menuHelper.hasNewItemVariant(menuItem.productsCodes)) {
            viewHolder.newBar.text =
                viewHolder.newBar.context.getString(R.string.new_product_banner)
            viewHolder.newBar.setViewVisible()
            return
        }

        // The count path shows the bar for one or more new items and hides it at zero; the text is
        // replaced only for two or more, e.g. a count of 3 shows the plural banner.
        val countOfNewItems = menuHelper.isThereNewItemInThisList(menuItem.productsCodes)
        if (countOfNewItems >= 1) {
            viewHolder.newBar.setViewVisible()
        } else {
            viewHolder.newBar.visibility = View.GONE
        }
        if (countOfNewItems > 1) {
            viewHolder.newBar.text =
                viewHolder.newBar.context.getString(R.string.new_items_product_banner)
        }
    }

    /**
     * "Sides" maps to the dipping-cup image code; every other code, including the one matched by
     * the first branch, passes through unchanged.
     */
    private fun getImageCode(code: String): String {
        return when (code) {
            // map category codes to the codes of their CDN images
            EXTRAS_CATEGORY_IMAGE_CODE_DIP -> EXTRAS_CATEGORY_IMAGE_CODE_DIP
            "Sides" -> EXTRAS_CATEGORY_IMAGE_CODE
            else -> code
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val menuItem = categoryList[position]

        // adjust the height of the ImageView given the width upon loading it
        viewHolder.imageView.viewTreeObserver.addOnPreDrawListener(PreDrawListener(viewHolder))
        ImageManagerCDN.addCategoryImage(viewHolder.imageView, getImageCode(menuItem.code))
        displayNewBannerIfThereAreNewItems(menuItem, viewHolder)

        // use custom text inside title for Build Your Own Products and Sandwich category
        viewHolder.textView.text = when {
            "BuildYourOwn".equals(menuItem.code, ignoreCase = true) -> {
                viewHolder.itemView.context.getString(R.string.build_your_own_pizza_category_title)
            }
            "Sandwich".equals(menuItem.code, ignoreCase = true) -> {
                viewHolder.itemView.context.getString(R.string.sandwich_category_title)
            }
            else -> {
                menuItem.name
            }
        }
        FontUtil.applyDominosFont(viewHolder.textView)

        // The tag carries the bound Category, so the shared click handler can tell which row was
        // tapped without tracking positions.
        viewHolder.itemView.tag = menuItem
        viewHolder.itemView.setOnClickListener(this::onCategoryClick)
    }

    private fun onCategoryClick(v: View) {
        listener?.onMenuCategorySelected(v.tag as Category)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val v = layoutInflater.inflate(R.layout.view_menu_item, viewGroup, false)
        return ViewHolder(v)
    }

    /**
     * Draw listener to update the height of the ImageViews
     * from their width
     */
    private class PreDrawListener(private val viewHolder: ViewHolder) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Waits until the image has been measured; while its width is still 0 nothing changes.
         * Once the width is known, the height is set to width times the ratio, e.g. 350 px wide
         * gives 400 px tall, and the listener unregisters itself. Returning true lets the current
         * draw pass go ahead.
         */
        override fun onPreDraw(): Boolean {
            val width = viewHolder.imageView.width
            if (width > 0) {
                viewHolder.imageView.layoutParams.height = (width * IMAGE_ASPECT_RATIO).toInt()
                viewHolder.imageView.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    companion object {
        private const val EXTRAS_CATEGORY_IMAGE_CODE = "DippingCup"
        private const val EXTRAS_CATEGORY_IMAGE_CODE_DIP = "Bread"
        private const val IMAGE_ASPECT_RATIO = 1.1428571428571428 // 600/525
    }
}
