/*
 * Shows a titled vertical list of products. bind sets the title and installs a
 * MenuRecentItemsAdapter whose add action passes the chosen product to the caller's callback.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.product.menu.adapter.MenuRecentItemsAdapter
import com.bralenor.views.custom.TextView

class RecentMenuItemsView(context: Context, attributeSet: AttributeSet) : BaseLinearLayout(context, attributeSet){
    /**
     * Looked up lazily on first access, after the layout is inflated.
     */
    private val productsRv by lazy { getViewById<RecyclerView>(R.id.view_menu_recent_items_rv_items) }

    fun bind(productList: List<Product>, title: String, flavor: Flavor?,  onAddProductClicked: (product: Product) -> Unit){
        getViewById<TextView>(R.id.view_menu_recent_items_tv_title).text = title
        // Each bind replaces the layout manager and the adapter, so the latest list and callback
        // win.
        val listener: (Product) -> Unit = { product: Product -> onAddProductClicked(product) }
        val adapter = MenuRecentItemsAdapter(productList, flavor, listener)
        productsRv.layoutManager = LinearLayoutManager(productsRv.context)
        productsRv.setHasFixedSize(true)
        productsRv.adapter = adapter
    }



    override fun getLayoutId() = R.layout.view_menu_recent_items

    override fun onAfterViews() {

    }
}
