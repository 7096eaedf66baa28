/*
 * Shows a section of dip upgrade offers paired with twists and reports the shopper's choices to a
 * `Listener`. Each bind method stores the listener and `MenuHelper`. For each pairing, it looks up
 * a combo product, an order line for a twists variant and a dip product. It adds a
 * `DipsUpgradeView` only when all three resolve. The header is bound and the listener told through
 * `addedViewMainLayout` only after a row was added. The class also acts as the listener for its
 * rows: it tracks the single upgraded row and forwards upgrade and degrade events. A bind method
 * must therefore run before any row can call back.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import java.util.Locale

/**
 * This view upsells dips paired with twists.
 */
class DipsTwitsUpsellView(context: Context) : BaseLinearLayout(context), DipsUpgradeView.Listener {
    /**
     * Set by every bind method; the callbacks below would throw if it were still uninitialized.
     */
    private lateinit var listener: Listener
    private lateinit var menuHelper: MenuHelper

    // The dip view that is currently upgraded. Only one dip can be upgraded at a time:
    // upgrading another dip degrades the previously upgraded one.
    private var upgradedDipsUpgradeView: DipsUpgradeView? = null
    override fun getLayoutId() = R.layout.view_dips_twits_upsell

    override fun onAfterViews() {
        // Intentional Blank
    }

    // Sets the title of the dips section and tells the listener that this view was added
    private fun updateSectionHeader() {
        // The title is uppercased with the device's default locale.
        findViewById<SectionHeader>(R.id.dips_upsell_header).bind(null, getString(R.string.oven_baked_dips_product_type).uppercase(Locale.getDefault()))
        // Running after the rows are added means the listener only hears about a section that has
        // content.
        listener.addedViewMainLayout(this)
    }

    fun bindCinnamonTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper
        // Any failed lookup returns before a row is added, so neither the header nor the listener
        // is touched. The fields above are already assigned, though.
        var product: Product = menuHelper.getProductFromProductCode(APPLE_COMBO) ?: return
        val preloadTwistsProduct: OrderProduct = menuHelper.createProductLineFromVariantCode(CINNAMON_TWISTS_VARIANT) ?: return
        val dipsProduct: Product = menuHelper.getProductFromProductCode(APPLE_DIP) ?: return
        val view = DipsUpgradeView(context)
        // The flavor comes from the combo's first variant, so that variant must exist and be a
        // `String` or this line throws.
        view.bind(dipsProduct, this, product, preloadTwistsProduct, menuHelper.getFlavor(product.variants[0] as String))
        findViewById<LinearLayout>(R.id.dips_upsell_ln).addView(view)
        updateSectionHeader()
    }

    fun bindGarlicTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper
        // Becomes true if either pairing adds a row; the two pairings are tried independently.
        var addedAtLeastOne = false
        var product: Product? = menuHelper.getProductFromProductCode(MARINARA_COMBO)
        if (product != null) {
            var preloadTwistsProduct = menuHelper.createProductLineFromVariantCode(MARINARA_GARLIC_VARIANT)
            if (preloadTwistsProduct != null) {
                var dipsProduct = menuHelper.getProductFromProductCode(MARINARA_DIP)
                if (dipsProduct != null) {
                    val view = DipsUpgradeView(context)
                    view.bind(dipsProduct, this, product, preloadTwistsProduct, menuHelper.getFlavor(product.variants[0] as String))
                    findViewById<LinearLayout>(R.id.dips_upsell_ln).addView(view)
                    addedAtLeastOne = true
                }
            }
        }

        // A missing first pairing does not stop this one from being offered.
        product = menuHelper.getProductFromProductCode(FIVE_CHEESE_COMBO)
        if (product != null) {
            var preloadTwistsProduct = menuHelper.createProductLineFromVariantCode(FIVE_CHEESE_GARLIC_VARIANT)
            if (preloadTwistsProduct != null) {
                var dipsProduct = menuHelper.getProductFromProductCode(FIVE_CHEESE_DIP)
                if (dipsProduct != null) {
                    val view = DipsUpgradeView(context)
                    view.bind(dipsProduct, this, product, preloadTwistsProduct, menuHelper.getFlavor(product.variants[0] as String))
                    findViewById<LinearLayout>(R.id.dips_upsell_ln).addView(view)
                    addedAtLeastOne = true
                }
            }
        }

        // No header or listener call when neither pairing resolved.
        if (addedAtLeastOne) updateSectionHeader()
    }

    fun bindParmesanTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper
        var addedAtLeastOne = false

        var product: Product? = menuHelper.getProductFromProductCode(MARINARA_COMBO)
        if (product != null) {
            var preloadTwistsProduct = menuHelper.createProductLineFromVariantCode(MARINARA_PARMESAN_VARIANT)
            if (preloadTwistsProduct != null) {
                var dipsProduct = menuHelper.getProductFromProductCode(MARINARA_DIP)
                if (dipsProduct != null) {
                    val view = DipsUpgradeView(context)
                    // Parmesan rows use the combo's second variant, while the garlic rows use the
                    // first. Each combo therefore needs at least two variants here.
                    view.bind(dipsProduct, this, product, preloadTwistsProduct, menuHelper.getFlavor(product.variants[1] as String))
                    findViewById<LinearLayout>(R.id.dips_upsell_ln).addView(view)
                    addedAtLeastOne = true
                }
            }
        }

        product = menuHelper.getProductFromProductCode(FIVE_CHEESE_COMBO)
        if (product != null) {
            var preloadTwistsProduct = menuHelper.createProductLineFromVariantCode(FIVE_CHEESE_PARMESAN_VARIANT)
            if (preloadTwistsProduct != null) {
                var dipsProduct = menuHelper.getProductFromProductCode(FIVE_CHEESE_DIP)
                if (dipsProduct != null) {
                    val view = DipsUpgradeView(context)
                    view.bind(dipsProduct, this, product, preloadTwistsProduct, menuHelper.getFlavor(product.variants[1] as String))
                    findViewById<LinearLayout>(R.id.dips_upsell_ln).addView(view)
                    addedAtLeastOne = true
                }
            }
        }

        if (addedAtLeastOne) updateSectionHeader()
    }

    /**
     * `saveOldProduct` is true only when no row was upgraded before this click. A first upgrade
     * passes true; switching to another dip passes false. The listener is called before the old
     * row is reset and replaced.
     */
    override fun upgrade(twistProduct: Product, twistOrderProduct: OrderProduct, twistFlavor: Flavor?, view: DipsUpgradeView) {
        listener.upgradeClicked(twistProduct, twistOrderProduct, twistFlavor, upgradedDipsUpgradeView == null)
        // `degrade()` on the row only swaps its buttons, so switching dips does not fire
        // `degradeClicked`.
        upgradedDipsUpgradeView?.degrade()
        upgradedDipsUpgradeView = view
    }

    /**
     * Reached when the upgraded row's degrade button is pressed; the tracked row is cleared before
     * notifying.
     */
    override fun degrade() {
        upgradedDipsUpgradeView = null
        listener.degradeClicked()
    }

    interface Listener {
        fun upgradeClicked(twistProduct: Product, twistOrderProduct: OrderProduct, twistFlavor: Flavor?, saveOldProduct: Boolean)
        fun degradeClicked()
        fun addedViewMainLayout(view: DipsTwitsUpsellView)
    }

    /**
     * Each pairing groups a combo product code, a dip product code and the twists variant codes
     * used in the `MenuHelper` lookups above.
     */
    companion object {
        private const val APPLE_COMBO = "P_APPCINPAIR"
        private const val APPLE_DIP = "F_APPLEDIP"
        private const val CINNAMON_TWISTS_VARIANT = "APPCINTW"


        private const val MARINARA_COMBO = "P_MARPAIR"
        private const val MARINARA_DIP = "F_MARDIP"
        private const val MARINARA_GARLIC_VARIANT = "CHEMARGT"
        private const val MARINARA_PARMESAN_VARIANT = "CHEMARPT"

        private const val FIVE_CHEESE_COMBO = "P_FVCHPAIR"
        private const val FIVE_CHEESE_DIP = "F_FVCHEDIP"
        private const val FIVE_CHEESE_GARLIC_VARIANT = "FVCHEGT"
        private const val FIVE_CHEESE_PARMESAN_VARIANT = "FVCHEPT"
    }
}
