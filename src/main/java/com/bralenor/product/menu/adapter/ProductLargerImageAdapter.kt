/*
 * Shows a list of products in a RecyclerView as image cards, using either a coupon layout or a
 * menu layout for every row depending on the couponsView flag given at construction. The adapter
 * owns its own product list, which callers replace or extend, and each bind reads from it by
 * position. Both view holders use the adapter's shared checks for the "new" badge and the sugar
 * warning. Taps on a row, its image or its magnifier icon are passed to the Listener as the bound
 * product.
 */
package com.bralenor.product.menu.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding.CouponProductItemBinding
import ui.binding.MenuProductItemBinding
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.kt.BaseActivity
import com.bralenor.config.ConfigKey
import com.bralenor.digitalwallet.components.DigitalWalletBadgeBinding
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setSugarWarning
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class ProductLargerImageAdapter(
    val listener: Listener,
    private val couponsView: Boolean,
    private val menuHelper: MenuHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only through setProductsList and updateProductsList; positions passed to the holders
     * index into this list.
     */
    private val products: ArrayList<Product> = ArrayList()

    /**
     * Looks only at the first variant: the product counts as new when the helper resolves that
     * variant and its tags flag it as new. A product with no variants, an unresolved variant or
     * null tags gives false.
     */
    private fun isThisNewItem(product: Product): Boolean {
        if (product.variants.isNotEmpty()) {
            val variant = menuHelper.getVariant(product.variants[0])
            if (variant != null && variant.tags != null && variant.tags.isNewItem) {
                return true
            }
        }
        return false
    }

    /**
     * All three switches must be on: the store profile, the product's own tags (null tags count as
     * off), and the remote flag, which defaults to off when unset.
     */
    private fun showSugarWarning(product: Product): Boolean {
        return Factory.appManager.session.storeProfile.isSugarWarningEnabled &&
                (product.tags?.isSugarWarningEnabled == true) &&
                Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE, false)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Every holder comes from onCreateViewHolder, so exactly one of these checks matches; only the
     * coupon holder needs the position, for its divider.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CouponProductViewHolder) {
            holder.bind(products[position], position)
        }
        if (holder is MenuProductViewHolder) {
            holder.bind(products[position])
        }
    }

    /**
     * viewType is ignored; the layout is chosen once for the whole adapter by couponsView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (couponsView) {
            CouponProductViewHolder(CouponProductItemBinding.inflate(LayoutInflater.from(parent.context), null, false))
        } else {
            MenuProductViewHolder(MenuProductItemBinding.inflate(LayoutInflater.from(parent.context), null, false))
        }
    }

    /**
     * Replaces the whole list without notifying the adapter, so the caller must refresh the view
     * itself.
     */
    fun setProductsList(couponTargetProducts: MutableList<Product>) {
        products.clear()
        products.addAll(couponTargetProducts)
    }

    /**
     * Appends to the current list and redraws everything, then returns the index of the last item:
     * with 4 items already and 3 added, it returns 6.
     */
    fun updateProductsList(couponTargetProducts: List<Product>): Int {
        products.addAll(couponTargetProducts)
        notifyDataSetChanged()
        return products.size - 1
    }

    inner class MenuProductViewHolder(val binding: MenuProductItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Returns the calories text view after setting it up, so the caller can adjust it further.
         */
        fun bind(product: Product): TextView {
            binding.apply {
                listItemIvProduct.contentDescription = product.name
                val nameTextView = specialtyListItemTvName
                nameTextView.text = product.name

                if (showSugarWarning(product)) {
                    nameTextView.setSugarWarning(product.name)
                }
                root.setOnClickListener { listener.onProductTapped(product) }
                listItemIvViewGlass.apply {
                    setOnClickListener { listener.onImagePopUp(product) }
                    contentDescription = root.context.getString(R.string.search_dynamic_icon_description_template).format(product.name)
                }

                if (isThisNewItem(product)) {
                    setViewVisible(listItemTvNew)
                } else {
                    setViewGone(listItemTvNew)
                }
                ImageManagerCDN.addProductDetailImage(listItemIvProduct, product.code)
                // Posting waits until the view has been laid out, so measuredWidth is known; a
                // width of 300 gives a height of 260.
                listItemIvProduct.post {
                    // Image height keeps a 13:15 ratio to the width
                    listItemIvProduct.layoutParams.height = (listItemIvProduct.measuredWidth * 13f / 15f).toInt()
                }
                listItemIvProduct.setOnClickListener { listener.onProductTapped(product) }
                val caloriesText = caloriesView.nutritionTextView as TextView
                caloriesText.apply {
                    // Holders are recycled, so the text is cleared and hidden first and only shown
                    // again when calories should be displayed.
                    text = ""
                    setViewGone(this)
                    // The cast requires the list to be hosted by a BaseActivity; any other context
                    // throws.
                    if ((root.context as BaseActivity).shouldDisplayCalorieInformation()) {
                        text = product.tags.calorieText
                        setViewVisible(this)
                    }
                }

                return caloriesText
            }
        }
    }

    inner class CouponProductViewHolder(val binding: CouponProductItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(product: Product, position: Int) {
            val productImage = binding.specialtyListItemIvProduct
            val newTag = binding.specialtyListItemTvNew
            val upchargeTv = binding.specialtyListItemTvNameUpcharge
            val name = binding.specialtyListItemTvName
            val root = binding.root

            productImage.contentDescription = product.name
            // Hidden first because holders are recycled; the pizza and new-item checks below may
            // show it again.
            setViewGone(newTag)
            val session: MobileAppSession = Factory.appManager.session
            // Wing products under a mix-and-match coupon show an upcharge line in place of the
            // plain name; visible and gone come into scope from that object through run.
            if (ProductUtil.isWingProduct(product) && CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode)) {
                upchargeTv.text = Html.fromHtml(root.context.getString(R.string.wings_mm_upcharge, product.name), Html.FROM_HTML_MODE_LEGACY)
                DigitalWalletBadgeBinding.BonusChallenge.run { upchargeTv.visible() }
                DigitalWalletBadgeBinding.BonusChallenge.run { name.gone() }
            } else {
                name.text = product.name
                DigitalWalletBadgeBinding.BonusChallenge.run { name.visible() }
                DigitalWalletBadgeBinding.BonusChallenge.run { upchargeTv.gone() }
                if (showSugarWarning(product)) {
                    name.setSugarWarning(product.name)
                }
            }
            // The match is on the exact name text, and it overrides any name set above, including
            // the sugar warning.
            if (product.name == "Pizza") {
                // Display the camel-case product name for pizza
                name.text = root.context.getString(R.string.build_your_own_pizza_camel_case)
                // The crust badge needs a new-item variant somewhere in the product's category and
                // a week-long carryout or mix-and-match coupon in the session.
                if (menuHelper.hasNewItemVariant(menuHelper.getCategoryForProduct(product.code).productsCodes)
                    && (CouponUtil.isWeekLongCarryoutCoupon(session.couponLine.couponCode) || CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode))
                ) {
                    newTag.text = root.context.getString(R.string.new_items_crust)
                    setViewVisible(newTag)
                }
            }
            root.setOnClickListener { listener.onProductTapped(product) }
            binding.specialtyListItemIvViewGlass.setOnClickListener { listener.onImagePopUp(product) }
            ImageManagerCDN.addProductDetailImage(productImage, product.code)
            productImage.post {
                // Image height keeps a 13:15 ratio to the width
                productImage.layoutParams.height = (productImage.measuredWidth * 13f / 15f).toInt()
            }
            productImage.setOnClickListener { listener.onProductTapped(product) }
            if (isThisNewItem(product)) {
                setViewVisible(newTag)
            }
            (binding.caloriesView.nutritionTextView as TextView).apply {
                text = ""
                setViewGone(this)
                if ((root.context as BaseActivity).shouldDisplayCalorieInformation()) {
                    text = product.tags.calorieText
                    setViewVisible(this)
                }
            }
            // The divider is hidden on the last row, and on the second-to-last row when its
            // position is even: with 6 items, positions 5 and 4 lose it; with 5 items only
            // position 4 does, since position 3 is odd.
            if (position == itemCount - 1 || ((position == itemCount - 2) && (position % 2 == 0))) {
                setViewGone(binding.specialtyListItemVDivider)
            } else {
                setViewVisible(binding.specialtyListItemVDivider)
            }
        }
    }

    /**
     * Implemented by the screen hosting the list; each callback receives the product of the row
     * that was tapped.
     */
    interface Listener {
        fun onProductTapped(product: Product)
        fun onImagePopUp(product: Product)
    }
}
