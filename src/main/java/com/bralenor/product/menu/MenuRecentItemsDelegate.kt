/*
 * Builds a "recently added" strip on the menu screen from a remote JSON configuration. It turns
 * the configured product codes, plus at most one entry found from a variant code, into products.
 * If any resolve, it shows and binds the recent items view. Tapping an item sets up the product
 * wizard and the partial product helper, then opens either the size list or the product builder.
 * All of this runs in the constructor, so the fragment's view must already exist when the delegate
 * is created, since requireView throws otherwise.
 */
package com.bralenor.product.menu

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.menu.fragment.MenuFragment
import com.bralenor.product.menu.view.RecentMenuItemsView
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewVisible

class MenuRecentItemsDelegate(
    private val fragment: MenuFragment,
    val productWizardHelper: ProductWizardHelper,
    private val ninaHelper: DomProductHelper,
    private val menuHelper: MenuHelper,
    val session: MobileAppSession
) {

    /**
     * Runs once at construction; nothing re-reads the configuration later.
     */
    init {
        val products = mutableListOf<Product>()

        val newProductsConfig =
            Factory.getRemoteConfiguration().getJsonValue(
                ConfigKey.MENU_RECENTLY_ADDED_PRODUCT_LIST,
                NewProductsConfig::class.java
            )
        // A null configuration skips the whole section, and the recent items view is never made
        // visible.
        if (newProductsConfig != null) {
            // The NY crust entry goes either before or after the configured products
            var flavor: Flavor? = null
            // A null shownyOnTop counts as false, so with productsCode ["A","B"] the list becomes
            // A, B, then the variant entry.
            if (newProductsConfig.shownyOnTop == true)
                flavor = addRecentNewCrust(newProductsConfig, products)

            // Codes that resolve to no product are dropped silently; duplicate codes add the
            // product twice.
            newProductsConfig.productsCode?.forEach { code ->
                val product = menuHelper.getProductFromProductCode(code)
                if (product != null)
                    products += product
            }

            // The two checks are exact opposites, so addRecentNewCrust runs exactly once whatever
            // the flag holds.
            if (newProductsConfig.shownyOnTop != true)
                flavor = addRecentNewCrust(newProductsConfig, products)

            // Nothing is shown when no code resolved, even if a title is configured.
            if (products.isNotEmpty()) {
                val margin =
                    fragment.resources.getDimensionPixelOffset(R.dimen.message_margin)
                fragment.requireView().findViewById<RecyclerView>(R.id.menu_new_recycler_view)
                    .setPadding(margin, margin, margin, 0)
                val view =
                    fragment.requireView().findViewById<RecentMenuItemsView>(R.id.menu_new_cv_recent_items)
                view.setViewVisible()
                // A config that resolves at least one product but has no title binds an empty
                // title.
                view.bind(products,
                    newProductsConfig.title ?: "",
                    flavor,
                    { this.onAddProductClicked(it) })
            }
        }
    }

    /**
     * Walks nyVariantsCode in order and adds only the first code that yields both a flavor and a
     * product, returning that flavor. For ["X","Y"], where X has no flavor and Y has both, it adds
     * Y's product and returns Y's flavor. A null list or no match adds nothing and returns null.
     */
    private fun addRecentNewCrust(
        newProductsConfig: NewProductsConfig,
        products: MutableList<Product>
    ): Flavor? {
        newProductsConfig.nyVariantsCode?.forEach { code ->
            val flavor = menuHelper.getFlavor(code)
            if (flavor != null) {
                val product = menuHelper.getProductFromVariantCode(code)
                if (product != null) {
                    products += product
                    return flavor
                }
            }
        }
        return null
    }

    /**
     * The wizard is initialized with the tapped product before the menu flag and the NY size and
     * crust are set on it.
     */
    private fun onAddProductClicked(product: Product) {
        productWizardHelper.initialize(product)
        ninaHelper.resetCurrentPartialProduct(product)
        productWizardHelper.setCreatedFromMenu(true)
        if (ProductUtil.isBuildYourOwnPizza(product))
            productWizardHelper.setNyStyleSizeAndCrust()

        // The size list opens when the wizard has no flavors or the menu lacks multiple sizes;
        // only when both hold does the product builder open.
        val intent = Intent(
            fragment.requireContext(),
            if (!productWizardHelper.hasFlavors() || !menuHelper.isMultipleAvailableSizes) SizeListActivity::class.java else ProductBuilderActivity::class.java
        )
        fragment.startActivity(intent)
    }
}
