/*
 * Keeps the product builder's top banner in step with the activity's view model: the title, the
 * toppings header, the cooking instructions, a sides or dipping-cup line, and a wings coupon
 * message. Construction runs setUp at once, which looks up views and subscribes to the view
 * model's LiveData so that each emission redraws one part of the banner. Redrawing the title also
 * redraws the toppings header, using the split pizza layout or the plain list. The sides and
 * dipping-cup observers write the same tvSides view, so whichever emits last decides its text.
 * Because views are looked up during init, the activity's layout must already be set when this
 * delegate is created.
 */
package com.bralenor.product.builder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.product.builder.view.HeaderPizzaToppingsView
import com.bralenor.utils.CanadaProductUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class TopInfoBannerDelegate(private val activity: ProductBuilderActivity) {

    /**
     * Assigned in setUp before any observer is registered, so both side updaters can use it.
     */
    private lateinit var tvSides: TextView

    /**
     * The lookup is deferred until the first cooking-instruction update.
     */
    private val productCookingInstructions: TextView by lazy {
        activity.findViewById(R.id.product_builder_tv_cooking_instructions)
    }

    init {
        setUp()
    }

    private fun setUp() {

        // True only when the builder was opened from the coupon wizard for a new line, not when
        // editing an existing one.
        val isCouponwizardOnBuilder = activity.productWizardHelper.isFromCouponWizard &&
                !activity.productWizardHelper.isEditMode

        tvSides = activity.findViewById(R.id.product_builder_tv_sides)

        // Published to the view model for other consumers; it requires a build-your-own pizza and
        // one of the three coupon kinds checked below.
        activity.viewModel.showExtraToppingsMessage = isCouponwizardOnBuilder &&
                ProductUtil.isBuildYourOwnPizza(activity.session.product) &&
                (CouponUtil.isMixAndMatchCoupon(activity.session.couponLine.couponCode) ||
                        CouponUtil.isWeekLongCarryoutCoupon(activity.session.couponLine.couponCode) ||
                        CouponUtil.isMOREflationCoupon(activity.session.couponLine.couponCode))

        // Observers are bound to the activity's lifecycle, so updates stop when it is destroyed.
        activity.viewModel.onUpdateProductData.observe(activity) {
            setProductTitleToBanner()
        }

        activity.viewModel.onUpdateInstructions.observe(activity) {
            updateSpecialInstructionsTitleLine(it)
        }

        activity.viewModel.onDippingCupLiveData.observe(activity) {
            updateDippingCupsInBanner(it)
        }

        activity.viewModel.onSideLiveData.observe(activity) { sides ->
            updateSidesInBanner(sides)
        }

        // The wings message is only ever shown here, at setup; no later update hides or changes
        // it.
        handleWingsMessage(isCouponwizardOnBuilder)
        // Renders the title and toppings once up front rather than waiting for a first emission.
        setProductTitleToBanner()
    }

    /**
     * Bolds the first substring.length characters of text, not a searched occurrence, so callers
     * pass text that begins with the label; for example, with text "Sides: Ranch" and label
     * "Sides:", characters 0 to 6 are bold.
     */
    private fun boldSubstring(text: String, substring: String): SpannableString {
        val spannableString = SpannableString(text)
        val boldSpan = StyleSpan(Typeface.BOLD)
        val startIndex = 0
        val endIndex = startIndex + substring.length
        spannableString.setSpan(
            boldSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun handleWingsMessage(isCouponwizardOnBuilder: Boolean) {
        if (isCouponwizardOnBuilder &&
            ProductUtil.isWings(activity.session.product) &&
            CouponUtil.isJustMixAndMatchCoupon(activity.session.couponLine.couponCode)
        ) {
            val wingsMessage = ConfigUtil.getCouponExtraChargeMessage(activity.session)
            // A null or blank configured message leaves the view in its layout-defined state.
            if (wingsMessage != null && wingsMessage.isNotBlank()) {
                val wingsMessageView = activity.findViewById<TextView>(R.id.product_builder_tv_wings_message)
                wingsMessageView.visibility = View.VISIBLE
                wingsMessageView.text = wingsMessage
            }
        }
    }

    /**
     * Sets product Title to ProductBuilders Banner
     */
    private fun setProductTitleToBanner() {
        val orderProduct = activity.viewModel.orderProduct
        val product = activity.viewModel.product
        var tvProductTitle: StringBuilder = StringBuilder()

        // The size name is left out for bread-and-dips combos and tots.
        activity.viewModel.productSize?.also {
            if (!ProductUtil.isBreadDipsCombo(product) && !ProductUtil.isTots(product)) {
                tvProductTitle.append(it.name).append(" ")
            }
        }

        activity.viewModel.productFlavor?.also {
            // The flavor name is added when the product has no variants, or when its tags don't
            // ask for the option name to be removed.
            if (product.variants.isEmpty() || !product.tags.isShouldRemoveOptionName) {
                tvProductTitle.append(it.name).append(" ")
            }
        }
        // The product name is skipped if the earlier parts already contain it; size "Large",
        // flavor "Pepperoni" and name "Pizza" give "Large Pepperoni Pizza", and a quantity of 2
        // then adds " (2)".
        if (!tvProductTitle.contains(product.name) && !ProductUtil.isBreadDipsCombo(product)) {
            tvProductTitle.append(product.name)
        }
        if (activity.viewModel.orderProduct.quantity > 1) {
            tvProductTitle.append(" (${orderProduct.quantity})")
        }

        activity.findViewById<TextView>(R.id.product_builder_tv_banner_title).text = tvProductTitle.toString()

        if (ProductUtil.isPizza(product))
            updatePizzaToppingsHeader()
        else
            updateNonPizzaToppingsHeader()
    }

    /**
     * Updates the toppings header of a non-pizza product
     * Shows its option lines except the sides line, followed by the product description if one exists
     */
    private fun updateNonPizzaToppingsHeader() {

        // The same option description feeds the pizza header; here it is filtered line by line.
        val toppingsAsString: String? = activity.menuHelper.getOptionDescription(
            activity.baseContext, activity.viewModel.orderProduct,
            activity.menuHelper.getProductFromVariantCode(activity.viewModel.orderProduct.variantCode).productType, false
        )

        val toppingStringBuilder = StringBuilder()
        // The !! throws if no description is returned, and any line containing the sides label,
        // matched case-insensitively, is dropped so that sides appear only in tvSides.
        toppingsAsString!!.lines().forEach { line ->
            val toppingsText = activity.resources.getString(R.string.sides_colon)
            if (!line.contains(toppingsText, true)) {
                toppingStringBuilder.append(line)
            }
        }

        // A newline is inserted only when earlier text exists, so the description never starts
        // with a blank line.
        CanadaProductUtils.appendDescIfExist(activity.viewModel.product) { line ->
            if (toppingStringBuilder.isNotBlank()) {
                toppingStringBuilder.append("\n")
            }
            toppingStringBuilder.append(line)
        }

        val toppingsTv = activity.findViewById<com.bralenor.views.custom.TextView>(R.id.product_builder_tv_toppings_list)

        // A blank result hides the view instead of showing an empty row.
        if (toppingStringBuilder.isBlank()) {
            toppingsTv.setViewGone()
        }
        else {
            toppingsTv.setViewVisible()
            toppingsTv.text = toppingStringBuilder
        }
    }

    /**
     * Updates Pizza Toppings Header
     * Compiles the Pizza Toppings header
     * Depending on the pizza toppings being left, right, or whole will display them accordingly
     */
    private fun updatePizzaToppingsHeader() {

        val toppingsAsString: String = activity.menuHelper.getOptionDescription(
            activity.baseContext, activity.viewModel.orderProduct,
            activity.menuHelper.getProductFromVariantCode(activity.viewModel.orderProduct.variantCode).productType, false
        )!!

        // Any mention of left or right, in any case, switches to the split-half header view;
        // otherwise the whole-pizza list view is used and the split view is hidden.
        if (toppingsAsString.contains("Left", ignoreCase = true) ||
            toppingsAsString.contains("right", ignoreCase = true)) {

            val tvPizzaToppings: HeaderPizzaToppingsView = activity.findViewById(R.id.product_builder_tv_pizza_toppings)
            val wholeToppingsTv: View = activity.findViewById(R.id.product_builder_tv_toppings_list)
            wholeToppingsTv.setViewGone()
            tvPizzaToppings.visibility = View.VISIBLE
            tvPizzaToppings.bindHeader(toppingsAsString)
        }
        else {
            val tvPizzaToppings: View = activity.findViewById(R.id.product_builder_tv_pizza_toppings)
            tvPizzaToppings.setViewGone()
            val wholeToppingsTv: com.bralenor.views.custom.TextView = activity.findViewById(R.id.product_builder_tv_toppings_list)
            wholeToppingsTv.visibility = View.VISIBLE
            val wholeColon: String = wholeToppingsTv.resources.getString(R.string.whole_colon)
            // Strips the whole label so that only topping names remain; if the label resource
            // reads "Whole:", then "Whole: Pepperoni" becomes "Pepperoni".
            wholeToppingsTv.text = toppingsAsString.replace(wholeColon, "", ignoreCase = true).trim().toString()
        }

        val tvPizzaDescription: com.bralenor.views.custom.TextView = activity.findViewById(R.id.product_builder_tv_description)
        // Only pan pizzas show a flavor description; for others the text is cleared and the view
        // hidden so stale text can't linger.
        if (activity.menuHelper.isPanPizza(activity.viewModel.orderProduct.variantCode)) {
            val flavor = activity.menuHelper.getFlavor(activity.viewModel.orderProduct.variantCode)
            tvPizzaDescription.text = flavor?.description
            tvPizzaDescription.setViewVisible()
        } else {
            tvPizzaDescription.text = ""
            tvPizzaDescription.setViewGone()
        }
    }

    /**
     * Updates Cooking Instructions in Pizza Builders Banner
     * Compiles all the cooking instructions for the item being built
     */
    private fun updateSpecialInstructionsTitleLine(productLine: OrderProduct) {
        // The instruction codes on the line are resolved through the menu helper; an empty result
        // hides the row.
        val cookingInstructions = activity.menuHelper.getCookingInstructionsListForProduct(productLine.cookingInstructions)
        if (cookingInstructions.isNotEmpty()) {
            val specialLabel = activity.getString(R.string.special_label)
            // The description is built with the special label passed in, and boldSubstring relies
            // on the text starting with that label.
            val placementText = ProductUtil.getCookingInstructionDescription(cookingInstructions, specialLabel)

            productCookingInstructions.text = boldSubstring(placementText, specialLabel)
            productCookingInstructions.setViewVisible()
        } else {
            productCookingInstructions.text = ""
            productCookingInstructions.setViewGone()
        }
    }

    private fun updateSidesInBanner(sideOptions: ArrayList<ToppingOption>) {
        // Side names come from the menu's side map for this product type; with no map, no names
        // can be resolved, so the row is hidden.
        val sideMap = activity.session.menu.sideMap[activity.viewModel.product.productType]
        if (sideOptions.isEmpty() || sideMap == null) {
            tvSides.text = ""
            tvSides.setViewGone()
        } else {

            val sidesLabel = activity.getString(R.string.sides_colon)
            val sidesListString = StringBuilder(sidesLabel).append(" ")
            sideOptions.forEachIndexed { index, side ->
                val sideEntry = sideMap[side.code]
                sideEntry?.also {
                    // Only the whole-part quantity counts, and it is shown only above 1; for
                    // example, 2.0 renders as "Ranch(2)".
                    val quantity = ToppingUtil.getQuantityForPart(side, ToppingSide.WHOLE)
                    sidesListString.append(it.name)
                    if (quantity > 1)
                        sidesListString.append("(${quantity.toInt()})")
                    if (index != sideOptions.lastIndex) {
                        sidesListString.append(", ")
                    }
                }

            }
            tvSides.text = boldSubstring(sidesListString.toString(), sidesLabel)
            tvSides.setViewVisible()
        }
    }

    /**
     * Shares tvSides with updateSidesInBanner, so an empty dipping-cup list also hides any sides
     * text shown there.
     */
    private fun updateDippingCupsInBanner(productList: List<OrderProduct>) {
        if (productList.isEmpty()) {
            tvSides.text = ""
            tvSides.setViewGone()
        } else {
            val sidesTextString = activity.getString(R.string.sides_colon)
            val sidesListString = StringBuilder(sidesTextString).append(" ")
            productList.forEachIndexed { index, product ->
                sidesListString.append(product.name)
                // Unlike sides, any quantity above 0 is shown, giving for example "Sides:
                // Garlic(1), Ranch(2)".
                if (product.quantity > 0)
                    sidesListString.append("(${product.quantity})")

                if (index != productList.lastIndex) {
                    sidesListString.append(", ")
                }
            }
            tvSides.text = boldSubstring(sidesListString.toString(), sidesTextString)
            tvSides.setViewVisible()
        }
    }
}
