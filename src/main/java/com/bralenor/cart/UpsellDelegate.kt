/*
 * Runs the upsell step between the cart and checkout. It wires its listeners on the fragment when
 * constructed, loads upsell product lists through UpsellViewModel, shows UpsellDialog and applies
 * the user's answer. A load starts when defaultUpsell emits true or when loadWaterfallUpsell is
 * called. The status pairs from loadDefaultUpsell drive the fragment's loading indicator and then
 * either open the dialog or go straight to checkout. The dialog answers through a fragment result
 * keyed by UpsellDialog.TAG: accepting adds a coupon or a single product line, and declining
 * navigates to checkout.
 */
package com.bralenor.cart

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.UpsellDialog
import com.bralenor.dsl.extension.vibratePhone
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.model.UpsellInfo
import com.bralenor.upsell.UpsellUtil
import com.bralenor.upsell.UpsellViewModel
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setAnalyticsTags

class UpsellDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession,
    private val menuHelper: MenuHelper
) {
    /**
     * Scoped to the fragment, so every ViewModelProvider lookup on this fragment gets the same
     * instance. It is first created in the init block below.
     */
    private val upsellViewModel by lazy { ViewModelProvider(fragment)[UpsellViewModel::class] }

    /**
     * Holds the added order line's name after a product upsell is added, and stays null until
     * then.
     */
    var upsellInfoName: String? = null
    var upsellProductName: String? = null

    /**
     * Every registration uses the fragment as lifecycle owner, so dialog results and LiveData
     * updates arrive only while the fragment's lifecycle allows them.
     */
    init {
        fragment.childFragmentManager.setFragmentResultListener(UpsellDialog.TAG, fragment) { _, bundle ->
            onUpsellResultReceived(bundle)
        }
        upsellViewModel.loadDefaultUpsell.observe(fragment) { onUpsellLoadingStatusChanged(it) }
        // Only a true value starts a default upsell load, and false is ignored. The load's
        // progress comes back through the loadDefaultUpsell observer above.
        upsellViewModel.defaultUpsell.observe(fragment) { shouldLoad ->
            shouldLoad.takeIf { it }
                ?.let { upsellViewModel.loadDefaultUpsell(session, fragment.upsellHelper, fragment.getString(R.string.error_loading_product_nutrition)) }
        }
        upsellViewModel.emptyList.observe(fragment) {
            onNoProductAvailable(it)
        }
    }

    /**
     * The upsell is marked answered whatever the choice. On acceptance, the UpsellInfo is read
     * with the typed getParcelable on TIRAMISU and later, and on older versions with the
     * deprecated untyped call plus a safe cast.
     */
    private fun onUpsellResultReceived(bundle: Bundle) {
        session.upsellStatus.upsellAnswered = true
        if (bundle.getBoolean("upsell_accepted", false)) {
            val upsellInfo: UpsellInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("upsell_info", UpsellInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("upsell_info") as? UpsellInfo
            }

            upsellProductSelected(upsellInfo!!)
        } else {
            fragment.navigateToCheckoutActivity()
        }
    }

    /**
     * The pair holds the load status and, on success, the product list. IN_PROGRESS shows the
     * loader. SUCCESS hides it and passes the list on. Any other status hides it, logs an error
     * and skips the upsell by going to checkout.
     */
    private fun onUpsellLoadingStatusChanged(productList: Pair<LoadingDataStatus, List<String>?>) {
        when (productList.first) {
            LoadingDataStatus.IN_PROGRESS -> fragment.showLoading()
            LoadingDataStatus.SUCCESS -> {
                fragment.hideLoading()
                processUpsellResult(upsellViewModel.upsellServiceType, productList.second)
            }
            else -> {
                fragment.hideLoading()
                Analytics.trackError("Cart", "No Product Available")
                fragment.navigateToCheckoutActivity()
            }
        }
    }

    /**
     * Only records an analytics error; processUpsellResult handles navigation when a loaded list
     * is empty.
     */
    private fun onNoProductAvailable(noProductAvailable: Boolean) {
        noProductAvailable.takeIf { it }?.run { Analytics.trackError("Cart", "No Product Available") }
    }

    /**
     * A null or empty list goes straight to checkout, so setUpAndDisplayUpsellCanada always
     * receives at least one entry.
     */
    private fun processUpsellResult(
        upsellServiceType: UpsellUtil.UpsellServiceType?,
        productList: List<String>?
    ) {
        when {
            productList.isNullOrEmpty() -> fragment.navigateToCheckoutActivity()
            else -> setUpAndDisplayUpsellCanada(productList, upsellServiceType)
        }
    }

    private fun setUpAndDisplayUpsellCanada(
        productList: List<String>,
        upsellServiceType: UpsellUtil.UpsellServiceType?
    ) {
        session.upsellStatus.upsellDisplayed = true
        // Only the first entry picks the upsell type. For a list of ["A", "B"], the helper gets
        // "A" together with the store's upsell coupon products and the current order products.
        val variants = productList.takeIf { it.isNotEmpty() }?.let { it[0] }
        val upsellType = fragment.upsellHelper.determineUpsellType(
            session.storeProfile.upSellCouponProducts,
            session.orderProducts,
            variants
        )
        session.storeProfile.storeId
        productList[0]
        // The dialog gets the whole list. Its answer arrives through the listener registered in
        // init, because the dialog is shown on the same child fragment manager under
        // UpsellDialog.TAG.
        UpsellDialog.newInstance(
            upsellType,
            upsellServiceType,
            productList,
            false
        )
            .apply {
                // The cast requires the hosting activity to be a SessionBaseActivity and throws
                // otherwise.
                setDisplayCalorieInfo((fragment.requireActivity() as SessionBaseActivity).shouldDisplayCalorieInformation())
                show(fragment.childFragmentManager, UpsellDialog.TAG)
            }

        // Reported after show is called, with the same upsell type and list, under the
        // upsell_modal tag.
        CanadaAnalyticsUtils.postUpsellDisplayedProduct(
            upsellType,
            productList,
            MenuHelper(session),
            "upsell_modal"
        )
    }

    /**
     * Starts the waterfall load with the same session, upsell helper and error text that the
     * default load uses.
     */
    fun loadWaterfallUpsell() {
        upsellViewModel.loadWaterfallUpsell(session, fragment.upsellHelper, fragment.getString(R.string.error_loading_product_nutrition))
    }

    private fun showPlasticsMsgInUpsell(upsellInfoList: List<UpsellInfo>): Boolean {
        if (!session.storeProfile.isSingleUsePlastic) {
            return false
        }
        var showPlasticSymbol = false
        for (upsellInfo in upsellInfoList) {
            val category = fragment.menuHelper.getCategoryForProduct(upsellInfo.productCode)
            category?.tags?.takeIf { it.isSingleUsePlastic }?.run {
                DominosSDK.getManagerFactory().getMenuManager(session).getDefaultSidesForProduct(upsellInfo.productCode).takeIf { defaultSide ->
                    !defaultSide.isNullOrEmpty()
                }?.let {
                    upsellInfo.shortDescription?.let { upsellInfo.shortDescription = "${it}${fragment.getString(R.string.asterisk)}" }
                    upsellInfo.description = "${upsellInfo.description}${fragment.getString(R.string.asterisk)}"
                    showPlasticSymbol = true
                }
            }
        }
        return showPlasticSymbol
    }

    /**
     * Builds one line from the variant code with quantity 1, records it as a quantity change from
     * 0 to 1, and adds it to the cart. Prices are then cleared and the views refreshed before
     * priceOrder(true) reprices the order.
     */
    private fun addUpsellProductToOrder(upsellInfo: UpsellInfo) {
        fragment.requireContext().vibratePhone(session)
        val orderLine: OrderProduct = fragment.menuHelper.createProductLineFromVariantCode(upsellInfo.variantCode)
        upsellInfoName = orderLine.name

        orderLine.quantity = 1
        orderLine.setAnalyticsTags("upsell_modal")
        CanadaAnalyticsUtils.postSelectItem(session, orderLine, "upsell_modal")
        CanadaAnalyticsUtils.postQuantityChange(session, 0, 1, orderLine)

        fragment.cartHelper.addProductline(orderLine)
        fragment.orderHelper.clearPrices()
        fragment.viewModel.refreshCartViews()
        fragment.priceOrderDelegate.priceOrder(true)
    }

    /**
     * upsellProductName is set from the variant and its product in both cases. A non-blank
     * couponId sends the upsell through the view model as a coupon; otherwise it is added as a
     * product line.
     */
    private fun upsellProductSelected(upsellInfo: UpsellInfo) {
        val variant: Variant = fragment.menuHelper.getVariant(upsellInfo.variantCode)
        val product: Product = fragment.menuHelper.getProductFromProductCode(variant.productCode)
        upsellProductName = ProductUtil.getProductName(variant, product)

        fragment.run {
            if (StringUtil.isNotBlank(upsellInfo.couponId)) {
                // coupon
                viewModel.addCouponToOrder(
                    this@UpsellDelegate.session,
                    cartHelper,
                    upsellInfo.couponId,
                    true
                )
            } else {
                // product
                addUpsellProductToOrder(upsellInfo)
            }
        }
    }
}
