/*
 * Builds one collapsible category section of a two-column product grid. bind fills the grid with
 * the given products, sets the section title and wires the header so that taps toggle the body.
 * onSectionClick chooses expand or collapse only from the body's current visibility, so the body's
 * starting visibility in the layout decides what the first tap does. Each toggle logs an analytics
 * event named after the category. It also restyles the header background, caret icon and its
 * description, and the title colour together.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.OrderProductsAdapter
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class OrderProductGridView(context: Context) : BaseLinearLayout(context) {
    override fun getLayoutId(): Int = R.layout.view_order_product_grid

    override fun onAfterViews() {
    }

    fun bind(
        category: Category,
        orderProductList: List<OrderProduct>,
        menuHelper: MenuHelper,
        listener: OrderProductsAdapter.Listener
    ) {

        // Recycler view of the product list
        val recyclerView: RecyclerView = getViewById(R.id.order_product_grid_rv_products)
        // Span count 2 lays products out in rows of two, e.g. five products give three rows with
        // the last row half filled.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // Nested scrolling is turned off so the grid does not take part in its scrolling parent's
        // nested scroll handling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        // A new adapter is built on every bind call, so binding again replaces the whole list
        // instead of updating it.
        recyclerView.adapter = OrderProductsAdapter(listener, menuHelper, orderProductList)

        // the build-your-own category is shown as "Pizza"
        val displayedCategoryName: String =
            if (category.code == "BuildYourOwn") "Pizza" else category.name

        val categoryTitle: TextView = getViewById(R.id.order_product_grid_tv_category_title)
        // Only the title uses the substituted name; the analytics events below use category.name,
        // so a BuildYourOwn category logs its own name, not "Pizza".
        categoryTitle.text = displayedCategoryName


        val caretIcon: ImageView = getViewById(R.id.order_product_grid_iv_caret)
        val divisionBody: LinearLayout = getViewById(R.id.order_product_grid_ll_body)
        val sectionLayout: ConstraintLayout = getViewById(R.id.order_product_grid_ll_section)
        // The click listener captures this call's category and views; a later bind call replaces
        // it with one for the new category.
        sectionLayout.setOnClickListener {
            onSectionClick(
                divisionBody,
                category,
                this,
                caretIcon,
                categoryTitle,
                it
            )
        }
    }


    /**
     * Expands or collapses a category section when its header is tapped
     */

    private fun onSectionClick(
        selectedView: LinearLayout,
        category: Category,
        context: OrderProductGridView,
        caret: ImageView,
        selectedCategoryTextView: TextView,
        sectionLayout: View
    ) {
        //tapping on the header of an expanded category collapses it
        if (selectedView.visibility == View.VISIBLE) {

            // The event name is the raw category name plus " Collapse", e.g. a category named
            // "Sides" logs "Sides Collapse".
            Analytics.trackEvent(
                Analytics.Builder().pageName("Available Products")
                    .eventName(String.format("%s Collapse", category.name)).build()
            )
            // Collapsed headers use a white background with a blue title, while expanded ones use
            // the section colour with a white title, so background and title colour must change
            // together to stay readable.
            sectionLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context.context,
                    R.color.white
                )
            )
            caret.setImageResource(R.drawable.ic_collapsed)
            // The content description changes with the icon so screen readers announce the current
            // state.
            caret.contentDescription = context.getString(R.string.cd_caret_collapsed)
            selectedCategoryTextView.setTextColor(
                ContextCompat.getColor(
                    context.context,
                    R.color.dominos_blue_new
                )
            )

            // The body is hidden last, and the next tap reads this visibility to pick its
            // direction, so any other code that changes the body's visibility also changes what
            // the next tap does.
            selectedView.setViewGone()


        } else {

            Analytics.trackEvent(
                Analytics.Builder().pageName("Available Products")
                    .eventName(String.format("%s Expand", category.name)).build()
            )
            sectionLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context.context, R.color.pizza_builder_section_bg
                )
            )

            caret.setImageResource(R.drawable.ic_expanded)
            caret.contentDescription = context.getString(R.string.cd_caret_expanded)
            selectedCategoryTextView.setTextColor(
                ContextCompat.getColor(
                    context.context,
                    R.color.white
                )
            )
            // Once the body is visible, the next tap on the header takes the collapse branch.
            selectedView.setViewVisible()
        }

    }
}
