/*
 * Cart row that shows an upsell product's name and nutrition text from its own layout, and can add
 * a sugar warning to the name.
 */
package com.bralenor.cokeupsell

import android.content.Context

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setSugarWarning
import com.bralenor.views.custom.TextView

class CokeUpsellCartItemView(context: Context) : BaseLinearLayout(context) {
    override fun onAfterViews() {}

    override fun getLayoutId() = R.layout.view_coke_upsell_cart_item

    fun bind(productName: String, nutritionInfo: String, showSugarWarning: Boolean) {
        (getViewById(R.id.coke_upsell_cart_item_tv_product_name) as TextView).apply {
            text = productName
            // Runs after the name is set, so the warning is applied to the displayed name.
            if (showSugarWarning) setSugarWarning(productName)

        }
        (getViewById(R.id.coke_upsell_cart_item_tv_nutrition) as TextView).text = nutritionInfo
    }
}
