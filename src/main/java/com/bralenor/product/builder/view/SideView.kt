/*
 * One row in a list of sides, with an image, a name that may carry a sugar warning, and a quantity
 * selector that runs from 0 to 25. A row is bound either to an OrderProduct, as in the dipping-cup
 * path, or to a ToppingOption, as in the side-topping path. The quantity callbacks pick the path
 * by checking whether orderProduct is set. Every bind overload stores the listener first, so
 * callbacks need at least one bind to have run.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setSugarWarning
import com.bralenor.views.custom.TextView

class SideView : BaseLinearLayout, ProductBuilderQuantitySelectorView.OnQuantityClickListener {
    /**
     * Used only on the topping path, when orderProduct is null.
     */
    private var sideOption: ToppingOption? = null
    private lateinit var listener: SidesView.Listener
    private var orderProduct: OrderProduct? = null
    /**
     * Set only by the ToppingOption overload, which is also the only path that reads it.
     */
    private lateinit var sideName: String

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId() = R.layout.view_side

    override fun onAfterViews() {

    }

    fun bind(menuHelper: MenuHelper, orderProduct: OrderProduct, listener: SidesView.Listener) {
        this.listener = listener
        this.orderProduct = orderProduct
        val name = orderProduct.name
        // The image code comes from the menu product that matches the variant code, not from the
        // order product itself.
        val imageCode = menuHelper.getProductFromVariantCode(orderProduct.variantCode).imageCode
        updateUI(name, imageCode, orderProduct.quantity)
    }

    fun bind(productName: String, sideOption: ToppingOption, showSugarWarning: Boolean, listener: SidesView.Listener) {
        this.listener = listener
        this.sideOption = sideOption
        this.sideName = productName
        // The starting count is the topping's WHOLE-part quantity, converted to Int.
        val quantity = ToppingUtil.getQuantityForPart(sideOption, ToppingSide.WHOLE).toInt()
        // The image code is built from the topping code with an "F_" prefix, so the code X becomes
        // "F_X".
        updateUI(productName, "F_${sideOption.code}", quantity, showSugarWarning)
        // A count that is already above zero is reported right away as an increase, so the
        // listener counts preselected sides without waiting for a tap.
        if (quantity > 0) {
            this.listener.updateSideQuantity(sideOption, quantity, true, sideName)
        }
    }

    /**
     * Like the first overload, but the caller supplies the displayed name instead of using the
     * product's own name.
     */
    fun bind(productName: String, menuHelper: MenuHelper, orderProduct: OrderProduct, listener: SidesView.Listener) {
        this.listener = listener
        this.orderProduct = orderProduct
        val imageCode = menuHelper.getProductFromVariantCode(orderProduct.variantCode).imageCode
        updateUI(productName, imageCode, orderProduct.quantity)
    }

    private fun updateUI(name: String, imageCode: String, quantity: Int, showSugarWarning: Boolean = false) {
        findViewById<ImageView>(R.id.side_iv_icon).apply {
            ImageManagerCDN.addMenuImage(this, imageCode)
            contentDescription = name
        }

        findViewById<TextView>(R.id.side_tv_product_name).run {
            // With the flag set, the name is shown through setSugarWarning instead of being
            // assigned as plain text.
            if (showSugarWarning) this.setSugarWarning(name)
            else text = name
        }

        findViewById<ProductBuilderQuantitySelectorView>(R.id.side_cv_qty).run {
            // The minimum of 0, unlike the 1 used by the serving options, lets a side be removed
            // completely.
            bind(quantity, name, 0, 25, false, this@SideView)
        }
    }

    override fun increaseQuantity(quantity: Int) {
        // The order product's quantity is changed in place before the listener is told; without an
        // order product, sideOption must already be set, or the !! throws.
        orderProduct?.let {
            it.quantity = quantity
            listener.updateDippingCupQuantity(it, true)
        } ?: listener.updateSideQuantity(sideOption!!, quantity, true, sideName)
    }

    override fun decreaseQuantity(quantity: Int) {
        // Mirrors increaseQuantity, but false reports a decrease.
        orderProduct?.let {
            it.quantity = quantity
            listener.updateDippingCupQuantity(it, false)
        } ?: listener.updateSideQuantity(sideOption!!, quantity, false, sideName)
    }
}
