/*
 * Runs an upsell in the product builder that swaps a bread side picked in a mix-and-match coupon
 * wizard for a twists combo with dipping cups, and can swap it back. setup builds the upsell view
 * and a dipping-cup SidesView, and those views then call back through the two listener interfaces.
 * upgradeClicked can save the current product into the old fields before the view model switches
 * to the twist product. degradeClicked restores from those fields, so it needs an earlier saving
 * upgrade, or reading the lateinit field throws.
 */
package com.bralenor.product.builder

import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.view.DipsTwitsUpsellView
import com.bralenor.product.builder.view.SidesView
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel

/**
 * Logic to handle dips & twists combo upsell
 */
class DipsTwistsComboDelegate(private val activity: ProductBuilderActivity) : DipsTwitsUpsellView.Listener, SidesView.Listener {
    /**
     * Computed only on first read of sideAsProducts, so the menu lookup runs only when setup's
     * earlier conditions have all passed.
     */
    private val sideAsProductsDelegate = lazy {
        activity.upsellHelper.getDippingCupTwistsUpsellOrderProductList(
            DominosSDK.getManagerFactory().getMenuManager(activity.session)
                .getAvailableSidesForProduct(activity.viewModel.product.code))
    }
    private val sideAsProducts: Pair<MutableList<OrderProduct>, List<String>> by sideAsProductsDelegate

    lateinit var oldOrderProduct: OrderProduct
    private lateinit var oldProduct: Product
    private var oldProductFlavor: Flavor? = null
    private var sidesViewTwistDippingCup: SidesView? = null
    private var sidesView: SidesView? = null

    /**
     * Lets callers check that an upgrade has saved the old product before triggering a degrade.
     */
    fun isOldProductIsInitialized() = this::oldOrderProduct.isInitialized
    fun setSideView(sidesView: SidesView?) {
        this.sidesView = sidesView
    }

    fun setup() {
        // Because && short-circuits, the lazy side list is built last and only for a qualifying
        // bread; an empty list skips the upsell, so no views are created.
        if (activity.productWizardHelper.isFromCouponWizard &&
                CouponUtil.isMixAndMatchCoupon(activity.session.couponLine.couponCode) &&
                (activity.viewModel.product.code == CINNAMON_BREAD || activity.viewModel.product.code == PARMESAN_BREAD
                        || activity.viewModel.product.code == GARLIC_BREAD) &&
                sideAsProducts.first.isNotEmpty()) {
            when (activity.viewModel.product.code) {
                CINNAMON_BREAD -> {
                    DipsTwitsUpsellView(activity).bindCinnamonTwistsUpsell(this, activity.menuHelper)
                }
                PARMESAN_BREAD -> {
                    DipsTwitsUpsellView(activity).bindParmesanTwistsUpsell(this, activity.menuHelper)
                }
                GARLIC_BREAD -> {
                    DipsTwitsUpsellView(activity).bindGarlicTwistsUpsell(this, activity.menuHelper)
                }
            }
            // Built here but not attached; it joins the main layout only when an upgrade saves the
            // old product.
            val mSidesViewTwistDippingCup = SidesView(activity)
            mSidesViewTwistDippingCup.bindSectionHeader(null, activity.getString(R.string.dipping_cups_caps))
            mSidesViewTwistDippingCup.bindSubHeader(activity.getString(R.string.dips_twists_upsell_upgrade_msg))
            mSidesViewTwistDippingCup.bindTwistUpsellDippingCup(sideAsProducts, activity.menuHelper, this)
            sidesViewTwistDippingCup = mSidesViewTwistDippingCup
        }
    }

    /**
     * Reverses a saved upgrade: the view model goes back to the stored bread, and the regular
     * sides view replaces the dipping-cup view.
     */
    override fun degradeClicked() {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName(String.format("Deselect Upgrade - %s", activity.viewModel.product.name)).build())
        activity.viewModel.degradeToBread(activity.productWizardHelper,
                oldOrderProduct, oldProduct, oldProductFlavor, activity.session.storeProfile.storeId)
        // Both views may be null: sidesView comes from setSideView, and the dipping-cup view
        // exists only if setup's conditions held.
        if (sidesView != null) activity.mainLayoutToAdd.addView(sidesView)
        if (sidesViewTwistDippingCup != null) activity.mainLayoutToAdd.removeView(sidesViewTwistDippingCup)
    }


    override fun upgradeClicked(twistProduct: Product, twistOrderProduct: OrderProduct,
                                twistFlavor: Flavor?, saveOldProduct: Boolean) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName(String.format("Upgrade - %s", twistProduct.name)).build())
        // When false, the earlier saved product is kept and the layout is left alone, so a later
        // degrade still returns to the product saved by the last saving call.
        if (saveOldProduct) {
            oldOrderProduct = activity.viewModel.orderProduct
            oldProduct = activity.viewModel.product
            oldProductFlavor = activity.viewModel.productFlavor
        }
        activity.viewModel.upgradeToTwistsCombo(twistOrderProduct, twistProduct,
                twistFlavor, activity.productWizardHelper, activity.session.storeProfile.storeId)
        if (saveOldProduct) {
            if (sidesView != null) activity.mainLayoutToAdd.removeView(sidesView)
            if (sidesViewTwistDippingCup != null) activity.mainLayoutToAdd.addView(sidesViewTwistDippingCup)
        }
    }

    /**
     * The upsell view hands itself back here to be attached to the activity's layout.
     */
    override fun addedViewMainLayout(view: DipsTwitsUpsellView) {
        activity.mainLayoutToAdd.addView(view)
    }

    /**
     * Logs an add or remove event by direction, then passes the order product to the view model to
     * update its quantity.
     */
    override fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName)
                .eventName(if (quantityIncreased) "Dipping Cup Added" else "Dipping Cup Removed")
                .productName(orderProduct.name).build())
        activity.viewModel.updateDippingCupQuantity(orderProduct)
    }

    override fun updateSideQuantity(sideOption: ToppingOption, quantity: Int, quantityIncreased: Boolean, sideName: String) {
        // Intentionally does nothing in this delegate
    }

    /**
     * The three product codes that qualify for the upsell; setup maps each one to its own bind
     * method.
     */
    companion object {
        private const val CINNAMON_BREAD = "F_CINNAT"
        private const val PARMESAN_BREAD = "F_PARMT"
        private const val GARLIC_BREAD = "F_GARLICT"
    }
}
