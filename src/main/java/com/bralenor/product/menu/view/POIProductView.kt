/*
 * Shows one previously ordered product as a row with a quantity counter. bindData stores the
 * product and its index, then renders the name, description, image and counter. Tapping increase,
 * or tapping the row at quantity zero, does not change the count here; it only hands the product
 * to the listener. Within this class, only updateOrderProduct raises the count. Decrease lowers
 * the stored quantity in place and then notifies the listener. bindData must run before any click,
 * because the click handlers read the lateinit product.
 */
package com.bralenor.product.menu.view

import android.content.Context
import com.bralenor.analytics.Analytics
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView


import androidx.core.content.ContextCompat

import ca.vallerel.R

import com.bralenor.common.BaseRelativeLayout
import com.bralenor.dsl.extension.vibratePhone
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.util.setDescriptionPOI
import com.bralenor.utils.canEnableReorderOption
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setFocusForAccessibility


class POIProductView(
    val mContext: Context,
    private val poiListener: POIListener
) : BaseRelativeLayout(mContext) {

    private lateinit var decreaseCount: ImageButton
    private lateinit var increaseCount: ImageButton
    private lateinit var dividerView: View
    private lateinit var imageView: ImageView
    private lateinit var productNameTv: TextView
    private lateinit var productDescTV: TextView
    private lateinit var countTv: TextView
    private lateinit var itemRow: LinearLayout
    /**
     * This field is set only by bindData or updateOrderProduct. It holds the caller's own
     * instance, so quantity changes made here change that object.
     */
    private lateinit var orderProduct: OrderProduct
    private lateinit var counterContainer: LinearLayout
    private lateinit var toppingLimitErrorMessage: TextView
    /**
     * This stays -1 until bindData runs and is passed to the listener as is.
     */
    private var itemIndex: Int? = -1

    override fun getLayoutId(): Int = R.layout.view_menu_poi_product_item

    override fun onAfterViews() {
        dividerView = findViewById(R.id.menu_poi_product_divider)
        imageView = findViewById(R.id.menu_poi_product_iv)
        productNameTv = findViewById(R.id.menu_poi_product_tv_name)
        productDescTV = findViewById(R.id.menu_poi_product_tv_desc)
        decreaseCount = findViewById(R.id.menu_poi_product_ib_reduce)
        increaseCount = findViewById(R.id.menu_poi_product_ib_increase)
        itemRow = findViewById(R.id.menu_poi_product_ll_main)
        counterContainer = findViewById(R.id.counterContainer)
        toppingLimitErrorMessage = findViewById(R.id.toppingLimitErrorMessage)
        countTv = findViewById(R.id.menu_poi_product_button_count)

        increaseCount.setOnClickListener {
            // The product id is parsed to an Int for the listener; a missing or non-numeric id
            // becomes null.
            poiListener.downgradeToppingsIfContainsDoubleOrTripleToppings(
                orderProduct,
                orderProduct.productId?.toIntOrNull(),
                itemIndex
            )
            handleAnalytics("Add Previously Ordered Item")
        }

        decreaseCount.setOnClickListener {
            // The quantity is lowered before the announcement and callbacks so they all see the
            // new value. At zero, setProductCountUI makes this button invisible, so it stops
            // receiving taps.
            orderProduct.quantity--
            handleAccessibilityInteractions()
            poiListener.decrementProductQuantity(orderProduct)
            handleAnalytics("Remove Previously Ordered Item")
            setProductCountUI(orderProduct)
            // The counter UI is refreshed before the listener hears about the new quantity.
            poiListener.onProductQuantityUpdated(orderProduct)
        }

        itemRow.setOnClickListener {
            // A row tap acts only at quantity zero, as a first add; once there is a count, only
            // the counter buttons respond.
            if (orderProduct.quantity > 0) return@setOnClickListener
            poiListener.downgradeToppingsIfContainsDoubleOrTripleToppings(
                orderProduct,
                orderProduct.productId?.toIntOrNull(),
                itemIndex
            )
        }

    }

    private fun handleAccessibilityInteractions() {
        announceForAccessibility(
            context.getString(
                R.string.accessibility_items_quantity_shoutout,
                orderProduct.quantity,
                productNameTv.text
            )
        )
        // At zero the decrease button is hidden, so accessibility focus moves to the increase
        // button instead of being lost.
        if (orderProduct.quantity <= 0) {
            increaseCount.setFocusForAccessibility()
        }
    }

    private fun handleAnalytics(event: String) {
        Analytics.trackEvent("Menu", event, "Tap")
    }

    /**
     * When called with null (the default), this does nothing.
     */
    private fun setProductCountUI(product: OrderProduct? = null) {
        product?.let {
            // The single product is wrapped in a temporary HistoricalOrder so the order-level
            // check canEnableReorderOption can run on it. When the check is true, the row is
            // dimmed and disabled and the counter is replaced by the error message.
            val hisotricalOrder = HistoricalOrder()
            hisotricalOrder.products = arrayListOf(product)
            if (hisotricalOrder.canEnableReorderOption(session)) {
                itemRow.alpha = 0.5f
                itemRow.isEnabled = false
                counterContainer.visibility = View.GONE
                toppingLimitErrorMessage.visibility = View.VISIBLE
            } else {
                itemRow.alpha = 1.0f
                itemRow.isEnabled = true
                counterContainer.visibility = View.VISIBLE
                toppingLimitErrorMessage.visibility = View.GONE
            }

            val count = it.quantity
            // Increase is enabled only below 25, e.g. a count of 24 allows another tap and a count
            // of 25 disables the button.
            increaseCount.isEnabled = count < 25
            if (count > 0) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.menu_poi_selected))
                decreaseCount.visibility = View.VISIBLE
                countTv.visibility = View.VISIBLE
                countTv.text = count.toString()
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                // INVISIBLE keeps the button's and count's layout space at zero, so the row does
                // not shift when the first item is added.
                decreaseCount.visibility = View.INVISIBLE
                countTv.visibility = View.INVISIBLE
                countTv.text = count.toString()
            }
        }
    }


    fun bindData(
        orderProduct: OrderProduct,
        menuHelper: MenuHelper,
        shouldShowDivider: Boolean,
        index: Int
    ) {

        itemIndex = index
        this.orderProduct = orderProduct

        // The divider is removed entirely with GONE rather than hidden, so a row without one takes
        // no space for it.
        dividerView.visibility = if (shouldShowDivider) View.VISIBLE else View.GONE

        setProductCountUI(this.orderProduct)

        productNameTv.text = orderProduct.name

        decreaseCount.contentDescription = String.format(
            getString(R.string.remove_product_a11y),
            productNameTv.text
        )

        increaseCount.contentDescription = String.format(
            getString(R.string.add_product_a11y),
            productNameTv.text
        )

        //Set Description
        val descriptionList = orderProduct.orderProductDescriptionList
        if (!descriptionList.isNullOrEmpty()) {
            productDescTV.visibility = View.VISIBLE
            // The description is shown only when the product has description entries; a null or
            // empty list hides the view.
            productDescTV.text = setDescriptionPOI(descriptionList, orderProduct, session, context)
        } else {
            productDescTV.visibility = View.GONE
        }

        val menuProduct = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        // If no menu product matches the variant code, a null code is passed to the image loader.
        ImageManagerCDN.addMenuImage(imageView, menuProduct?.code)
    }

    fun updateOrderProduct(product: OrderProduct) {
        // The incoming product takes the current count and then gains one, e.g. a row at 2 gives
        // the new product a quantity of 3.
        product.quantity = orderProduct.quantity
        mContext.vibratePhone(session)
        product.quantity = product.quantity + 1
        // The new product replaces the stored one, so later decrements and row taps act on it
        // rather than on the product from bindData.
        this.orderProduct = product
        handleAccessibilityInteractions()
        poiListener.onProductQuantityUpdated(product)
        // The UI refresh runs after the listener callback, the reverse of the order used by the
        // decrease handler.
        setProductCountUI(orderProduct)
    }
}
