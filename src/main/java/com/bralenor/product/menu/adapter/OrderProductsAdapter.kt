/*
 * Shows previously ordered products in a RecyclerView, with one row per OrderProduct in the list
 * given to the constructor. Each bind looks up the menu Product by variant code through
 * menuHelper, then fills the row's name, description, image and divider. Taps on the row or the
 * image go to onProductTapped, and taps on the glass icon go to onImagePopUp. Pizza descriptions
 * come from setDescriptionPOI; for other products only the comma-separated entries that start with
 * "no" are shown.
 */
package com.bralenor.product.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.util.setDescriptionPOI
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewGone
import ui.binding.RecentlyOrderedProductItemBinding

class OrderProductsAdapter(
    private val listener: Listener,
    private val menuHelper: MenuHelper,
    private val orderProductsList: List<OrderProduct>
) : RecyclerView.Adapter<OrderProductsAdapter.OrderProductHolder>() {

    override fun getItemCount(): Int = orderProductsList.size

    override fun onBindViewHolder(
        holder: OrderProductHolder,
        position: Int
    ) = holder.bind(orderProductsList[position], position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderProductHolder {
        // The item layout is inflated with a null parent and not attached, so parent.context is
        // passed separately for use in bind.
        return OrderProductHolder(
            RecentlyOrderedProductItemBinding.bind(
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.view_recenlty_ordered_product_item,
                        null,
                        false
                    )
            ),
            parent.context
        )
    }

    interface Listener {
        fun onImagePopUp(product: Product)

        fun onProductTapped(orderProduct: OrderProduct)
    }

    inner class OrderProductHolder(
        val binding: RecentlyOrderedProductItemBinding,
        val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            orderProduct: OrderProduct,
            position: Int
        ) {
            val product = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
            binding.tvName.text = orderProduct.name
            binding.ivProduct.contentDescription = orderProduct.name

            // A null or blank result hides tvToppings, so a product with nothing to omit shows no
            // description line.
            val description = getProductDescription(ProductUtil.isPizza(product), orderProduct, context)
            if (description.isNullOrBlank()) {
                setViewGone(binding.tvToppings)
            } else {
                binding.tvToppings.visibility = View.VISIBLE
                binding.tvToppings.text = description
            }

            binding.root.setOnClickListener { listener.onProductTapped(orderProduct) }

            binding.ivViewGlass.setOnClickListener { listener.onImagePopUp(product!!) }

            product?.let { ImageManagerCDN.addProductDetailImage(binding.ivProduct, it.code) }

            if(!ProductUtil.isPizza(product)){
                // Non-pizza images keep a 15:13 width to height ratio
                binding.ivProduct.post {
                    // post defers this until after layout, when measuredWidth is known. For
                    // example, a width of 300 gives a height of 260.
                    binding.ivProduct.layoutParams.height = (binding.ivProduct.measuredWidth * 13f / 15f).toInt()
                }
            }

            binding.ivProduct.setOnClickListener { listener.onProductTapped(orderProduct) }

            /*Remove divider on the final row*/
            if (position == itemCount - 1 || (position == itemCount - 2 && position % 2 == 0))
                // The divider is hidden for the last item and for an even-positioned
                // second-to-last item. With 6 items, positions 4 and 5 lose it; with 5 items, only
                // position 4 does, since 3 is odd.
                setViewGone(binding.vDivider)
            else
                binding.vDivider.visibility = View.VISIBLE
        }
    }

    private fun getProductDescription(
        isPizza: Boolean,
        orderProduct: OrderProduct,
        context: Context
    ): CharSequence? {
        // This checks productDescription, but the non-pizza path below reads
        // orderProductDescriptionList.
        if (orderProduct.productDescription.isNullOrEmpty()) return null
        return if (isPizza) {
            setDescriptionPOI(orderProduct.orderProductDescriptionList,
                orderProduct,
                Factory.getAppManager().session,
                context)
        } else {
            val sbOmitToppings = StringBuilder()
            for (productDescription in orderProduct.orderProductDescriptionList) {
                val description: List<String> = productDescription.value.split(",")
                for (topping in description) {
                    // The match ignores case, so "No olives" and "no onion" both count.
                    if (topping.startsWith("no", true)) sbOmitToppings.append("$topping, ")
                }
            }
            // "no onion, No olives, " trims to "no onion, No olives,", and dropLast removes the
            // final comma. An empty builder stays empty, which hides the description line.
            sbOmitToppings.trim().dropLast(1)
        }
    }
}
