/*
 * Gives product-selection screens a shared set of helpers, and decides which screen follows a
 * choice. Each helper is built lazily from the activity's session on first read and then reused.
 * getIntentForDefaultSize copies the wizard's variants and keeps one per size code, after applying
 * the first partial product's size if there is one. It opens the builder when one size remains or
 * a default size for the product type can be set, and the size list otherwise. The toolbar home
 * button either finishes the screen or goes through onHomeButtonClicked to the cart or the coupon
 * wizard.
 */
package com.bralenor.product.common

import android.content.Intent
import android.view.MenuItem

import com.bralenor.activities.CouponWizardActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct
import com.bralenor.cart.CartMainActivity
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ProductUtil

import java.util.ArrayList
import java.util.HashMap

/**
 * Contains base helpers needed while creating an item.
 */
abstract class ProductBaseActivity : SessionBaseActivity() {

    /**
     * Each delegate runs its factory only on the first read of its property below, so session is
     * read then rather than at construction, and later reads return the same helper.
     */
    private val productWizardHelperDelegate: Lazy<ProductWizardHelper> =
        lazy { createProductWizardHelper(this) }

    private val menuHelperDelegate: Lazy<MenuHelper> = lazy { createMenuHelper(this) }
    private val upsellHelperDelegate: Lazy<UpsellHelper> = lazy { createUpsellHelper(this) }
    private val couponWizardHelperDelegate: Lazy<CouponWizardHelper> =
        lazy { createCouponWizardHelper(this) }

    private val domProductHelperDelegate: Lazy<DomProductHelper> =
        lazy { createDomProductHelper(this) }

    private val orderHelperDelegate: Lazy<OrderHelper> = lazy { createOrderHelper(this) }
    val productWizardHelper: ProductWizardHelper
        get() = productWizardHelperDelegate.value
    val menuHelper: MenuHelper get() = menuHelperDelegate.value
    val upsellHelper: UpsellHelper get() = upsellHelperDelegate.value
    val couponWizardHelper: CouponWizardHelper get() = couponWizardHelperDelegate.value
    val domProductHelper: DomProductHelper get() = domProductHelperDelegate.value
    val orderHelper: OrderHelper get() = orderHelperDelegate.value

    companion object {
        private const val PIZZA_LARGE_SIZE_CODE = "14"
        private const val WING_SIZE_CODE = "8PCW"
        private const val DRINK_SIZE_CODE_2L = "2LTB"
        private const val DRINK_SIZE_CODE = "20OZB"
        private fun createProductWizardHelper(activity: ProductBaseActivity): ProductWizardHelper {
            return ProductWizardHelper(activity.session)
        }

        private fun createMenuHelper(activity: ProductBaseActivity): MenuHelper {
            return MenuHelper(activity.session)
        }

        private fun createUpsellHelper(activity: ProductBaseActivity): UpsellHelper {
            return UpsellHelper(activity.session)
        }

        private fun createCouponWizardHelper(activity: ProductBaseActivity): CouponWizardHelper {
            return CouponWizardHelper(activity.session)
        }

        private fun createDomProductHelper(activity: ProductBaseActivity): DomProductHelper {
            return DomProductHelper(activity.session)
        }

        private fun createOrderHelper(activity: ProductBaseActivity): OrderHelper {
            return OrderHelper(activity.session)
        }
    }

    /**
     * Returns the first variant, in list order, whose size code matches the type's preferred code,
     * ignoring case, or null. For PIZZA the preferred code is pizzaDefaultSize when it is
     * non-empty, else PIZZA_LARGE_SIZE_CODE.
     */
    private fun getDefaultProductSize(
        variants: List<Variant>,
        type: ProductWizardHelper.DefaultType,
    ) : Variant? {
        variants.forEach { variant ->
            when (type) {
                ProductWizardHelper.DefaultType.PIZZA -> {
                    if (productWizardHelper.pizzaDefaultSize.isNullOrEmpty()) {
                        if (StringUtil.equalsIgnoreCase(variant.sizeCode, PIZZA_LARGE_SIZE_CODE)) {
                            return variant
                        }
                    } else if (StringUtil.equalsIgnoreCase(variant.sizeCode, productWizardHelper.pizzaDefaultSize)) {
                        return variant
                    }
                }
                ProductWizardHelper.DefaultType.WING -> {
                    if (StringUtil.equalsIgnoreCase(variant.sizeCode, WING_SIZE_CODE)) {
                        return variant
                    }
                }
                ProductWizardHelper.DefaultType.DRINK -> {
                    if (StringUtil.equalsIgnoreCase(variant.sizeCode, DRINK_SIZE_CODE_2L)) {
                        return variant
                    }
                }
            }
        }
        // The second DRINK pass runs only if no variant matched DRINK_SIZE_CODE_2L, so that code
        // wins wherever it sits: for [DRINK_SIZE_CODE, DRINK_SIZE_CODE_2L] the second element is
        // returned.
        if (type == ProductWizardHelper.DefaultType.DRINK) {
            for (variant in variants) {
                if (StringUtil.equalsIgnoreCase(variant.sizeCode, DRINK_SIZE_CODE)) {
                    return variant
                }
            }
        }
        return null
    }

    /**
     * Keeps only the first variant per size code, removing in place from whichever list is
     * returned. If the first partial product has a non-empty size, that size is set on the wizard
     * and the wizard's currentVariants replaces the input; a rejected size is logged and the input
     * is kept.
     */
    fun checkForPartialProductAndGroupRemainingReturnList(
        variants: MutableList<Variant>,
        tag: String,
    ): MutableList<Variant> {
        var variantList = variants
        if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
            val partialProduct: NinaPartialProduct? = domProductHelper.ninaPartialProducts[0]
            if (partialProduct != null) {
                val size = partialProduct.size
                if (StringUtil.isNotEmpty(size)) {
                    try {
                        productWizardHelper.setSize(size)
                        variantList = productWizardHelper.currentVariants
                    } catch (e: ProductWizardHelper.InvalidSizeException) {
                        LogUtil.e(tag, "", e)
                    }
                }
            }
        }
        // Keep only the first variant of each size.
        val sizeMap: MutableMap<String, Any> = HashMap()
        // Example: size codes [A, B, A, C] become [A, B, C].
        val iterator = variantList.iterator()
        while (iterator.hasNext()) {
            val variant = iterator.next()
            if (!sizeMap.containsKey(variant.sizeCode)) {
                sizeMap[variant.sizeCode] = Any()
            } else {
                iterator.remove()
            }
        }
        return variantList
    }

    fun getIntentForDefaultSize(type: ProductWizardHelper.DefaultType, tag: String): Intent {
        // A copy, so the in-place removal leaves the wizard's list alone unless a partial-product
        // size swaps it in.
        val variantsList = ArrayList(productWizardHelper.currentVariants)
        val finalVariants = checkForPartialProductAndGroupRemainingReturnList(
            variantsList, tag
        )
        // With one size left there is nothing to choose: the builder opens without setSize, and
        // the size is recorded only on currentPartialProduct when partial products exist.
        if (finalVariants.size == 1) {
            if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
                domProductHelper.currentPartialProduct.size = finalVariants[0].sizeCode
            }
            return Intent(this, ProductBuilderActivity::class.java)
        }
        productWizardHelper.setDefaultSizeIfAvailable()
        val sizeVariant = getDefaultProductSize(finalVariants, type)
        // No variant with the type's preferred code means the user picks from the size list.
        if (sizeVariant == null) {
            return Intent(this, SizeListActivity::class.java)
        } else {
            try {
                // A rejected size also falls back to the size list. On success, the first partial
                // product is kept in step with the chosen size.
                productWizardHelper.setSize(sizeVariant.sizeCode)
            } catch (e: ProductWizardHelper.InvalidSizeException) {
                LogUtil.e(tag, "", e)
                return Intent(this, SizeListActivity::class.java)
            }
            if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
                domProductHelper.ninaPartialProducts[0].size = sizeVariant.sizeCode
            }
            return Intent(this, ProductBuilderActivity::class.java)
        }
    }

    fun goToCart() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Go to Cart [Multiple Pages]",
                "Home",
                "None",
            ).build(),
        )
        // Prices are cleared before the cart is brought to the top of the back stack.
        orderHelper.clearPrices()
        CartMainActivity.openWithClearTop(this)
    }

    fun goToCouponWizard() {
        // Clearing partial products and resetting the controller first keeps the abandoned item
        // out of the coupon wizard. CLEAR_TOP closes the screens above an existing coupon wizard.
        domProductHelper.clearPartialProductsResetProductController()
        val intent = Intent(this, CouponWizardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    open fun onHomeButtonClicked() {
        if (productWizardHelper.isFromCouponWizard) {
            goToCouponWizard()
        } else {
            goToCart()
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Unless the product is a default-size product, or the flow is a coupon-wizard
            // build-your-own pizza with a MOREflation coupon, a coupon-wizard flow (read from
            // session) finishes and any other flow goes through onHomeButtonClicked.
            if (!ProductUtil.isDefaultSizeProduct(productWizardHelper) &&
                !(
                    session.isFromCouponWizard &&
                        CouponUtil.isMOREflationCoupon(couponWizardHelper.coupon.code) &&
                        ProductUtil.isBuildYourOwnPizza(productWizardHelper.product)
                    )
            ) {
                if (session.isFromCouponWizard) {
                    finish()
                } else {
                    onHomeButtonClicked()
                }
            } else {
                // In those cases the wizard's size is cleared before finishing. If setSize throws,
                // runCatching swallows the exception and finish() is skipped.
                runCatching {
                    productWizardHelper.setSize(null)
                    finish()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
