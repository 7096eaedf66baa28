package com.bralenor.views.upsell

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.ImageManagerCDN

/** One product row of an upsell dialog: image, name and an "add to order" button. */
class SpecialtyUpsellItemView(context: Context) : BaseRelativeLayout(context) {

    interface SpecialtyUpsellItemListener {
        fun onAddToOrderButtonClick(product: Product)

        fun onAddWingsToOrderClick(orderProduct: OrderProduct)
    }

    override fun getLayoutId(): Int = R.layout.view_specialty_upsell_item

    override fun onAfterViews() {
    }

    /** A wings line of the bonus offer; its menu product (if known) gives the image and name. */
    fun bindWings(listener: SpecialtyUpsellItemListener, orderProduct: OrderProduct?, product: Product?) {
        val name = product?.name ?: orderProduct?.name
        getViewById<TextView>(R.id.specialty_upsell_item_tv_name).text = name
        getViewById<ImageView>(R.id.specialty_upsell_item_iv_image).apply {
            contentDescription = name
            ImageManagerCDN.addProductDetailImage(this, product?.code)
        }
        getViewById<Button>(R.id.specialty_upsell_item_btn_add).setOnClickListener {
            orderProduct?.let { listener.onAddWingsToOrderClick(it) }
        }
    }
}
