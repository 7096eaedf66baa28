/*
 * Builds the cart's product list inside the fragment's container views and wires each row to
 * editing, removal, quantity changes and upsell offers. Construction registers observers on the
 * fragment's view model and upsell view model plus a fragment-result listener, then renders once.
 * Every later emission of refreshCartViewsData clears the container and rebuilds all rows from the
 * session's order products and coupons. A rebuild resolves the mix-and-match row first, then adds
 * coupon-upsell rows, one row per eligible order product (optionally carrying an inline upsell),
 * and an optional fork row. Accepted upsells change the session's order and ask the view model to
 * refresh the cart views.
 */
package com.bralenor.cart

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.cokeupsell.CokeUpsellDialog
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.dsl.extension.vibratePhone
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.NumberUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.model.UpsellStatus
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CanadaCouponUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.CartUtil
import com.bralenor.utils.UpsellUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.utils.setAnalyticsTags
import com.bralenor.views.CartForkView
import com.bralenor.views.ProductLineView

import kotlinx.coroutines.Dispatchers

import java.util.concurrent.Executors

/**
 * Must be constructed while the fragment has a view, because init observes with
 * fragment.viewLifecycleOwner and renders at once through the lazily found views.
 */
class CartProductViewDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession,
) {
    /**
     * Each view is found on first use through fragment.getViewById, so first access must follow
     * view inflation; the cast throws if the id resolves to a view that is not a LinearLayout.
     */
    private val productItemContainer: LinearLayout by lazy { fragment.getViewById(R.id.cart_ll_product_item_container) as LinearLayout }
    private val productContainer: View by lazy { fragment.getViewById(R.id.cart_ll_product_container) }
    private val additionChargeView: TextView by lazy { fragment.getViewById(R.id.cart_tv_product_additional_charge) as TextView }
    private val mixAndMatchUpsellView: View by lazy { fragment.getViewById(R.id.cart_product_mix_match_upsell) }

    init {
        // Any emission triggers a full rebuild; the emitted value itself is ignored.
        fragment.viewModel.refreshCartViewsData.observe(fragment.viewLifecycleOwner) {
            handleShowingProductViews()
        }
        // The pair's first element is the loading status and its second the payload; every status
        // other than IN_PROGRESS hides the spinner, but only SUCCESS opens a dialog.
        fragment.cokeUpsellViewModel.loadCokeUpsellCoupon.observe(fragment.viewLifecycleOwner) { couponDetails ->
            if (couponDetails.first == LoadingDataStatus.IN_PROGRESS) {
                fragment.showLoading()
            } else {
                fragment.hideLoading()
                if (couponDetails.first == LoadingDataStatus.SUCCESS) {
                    // The success payload is cast to a coupon plus an optional code: a null code
                    // opens the dialog for a new selection over the current order products, while
                    // a non-null code opens the edit variant with that code.
                    val couponDetailsData = couponDetails.second as Pair<Coupon, String?>
                    val couponCode = couponDetailsData.second
                    if (couponCode == null) {
                        CokeUpsellDialog.showInstance(
                            fragment.menuHelper,
                            session.orderProducts,
                            couponDetailsData.first,
                            fragment.childFragmentManager
                        )
                    } else {
                        CokeUpsellDialog.editInstance(
                            couponDetailsData.first,
                            couponCode,
                            fragment.childFragmentManager
                        )
                    }
                }
            }
        }

        // Receives the upsell dialog's results through the child fragment manager, tied to the
        // fragment's lifecycle. Pricing is retried for every result; only when
        // EXTRA_ADD_ADDITIONAL is true is the dialog reopened for another selection with the same
        // coupon.
        fragment.childFragmentManager.setFragmentResultListener(
            "CokeUpsellDialog",
            fragment
        ) { _, bundle ->
            if (bundle.getBoolean("EXTRA_ADD_ADDITIONAL", false)) {
                // API 33 added the typed getSerializable overload; older versions use the
                // deprecated untyped call with a safe cast to Coupon.
                val coupon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable("EXTRA_COUPON", Coupon::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("EXTRA_COUPON") as? Coupon
                }
                CokeUpsellDialog.showInstance(
                    fragment.menuHelper,
                    session.orderProducts,
                    coupon!!,
                    fragment.childFragmentManager
                )
            }
            fragment.priceOrderDelegate.retryPricing()
        }

        // Renders immediately rather than waiting for the first LiveData emission.
        handleShowingProductViews()
    }

    /**
     * Every rebuild starts from an empty container and a hidden product section, so repeated calls
     * do not stack rows. With no order products the section stays hidden and the fork flag in the
     * order metadata is set to false; otherwise rows are built.
     */
    private fun handleShowingProductViews() {
        productItemContainer.apply {
            removeAllViews()
        }
        productContainer.visibility = View.GONE
        // True whenever the order holds any coupon at all; it drives both the extra-charge label
        // and whether the plain size upsell may be offered.
        val hasProductCoupons = session.orderCoupons.isNotEmpty()
        handleExtraChargeViews(hasProductCoupons)

        if (session.orderProducts.isEmpty()) {
            MetaDataUtil.setIncludeForkMetaData(session.orderData, false)
        } else {
            showProductViews(hasProductCoupons)
        }
    }

    /**
     * Label visibility follows the coupon flag alone, while its text is replaced only when
     * CartUtil allows it. The line-count check is posted so it runs after layout, when lineCount
     * is known; a label wrapping to two or more lines becomes start-aligned, and nothing here sets
     * the gravity back.
     */
    private fun handleExtraChargeViews(hasProductCoupons: Boolean) {
        additionChargeView.visibility = if (hasProductCoupons) View.VISIBLE else View.GONE
        if (CartUtil.isHandleCartProductExtraChargeView(session)) {
            additionChargeView.text = additionChargeView.context.getString(R.string.ak_hi_additional_charge)
            additionChargeView.post {
                if (additionChargeView.lineCount > 1) {
                    additionChargeView.gravity = Gravity.START
                }
            }
        }
    }

    /**
     * Order matters: the mix-and-match check runs first because its result suppresses inline
     * upsells on every row, and coupon-upsell rows are added before the product loop so they sit
     * above the product rows.
     */
    private fun showProductViews(hasProductCoupons: Boolean) {
        var inlineUpsellAddedToRow = false
        val hasLoyaltyCoupon = CouponUtil.isOrderContainsLoyaltyCoupon(session)
        productContainer.visibility = View.VISIBLE

        val couldShowMixMatchUpsell = loadMixMatchUpsell()
        setUpCokeUpsellProductViews()
        session.orderProducts.forEach {
            // A product gets no row when the menu has no product for its variant code, when it
            // still needs customization, or when it is a coupon-upsell item already shown as its
            // own row.
            if (fragment.menuHelper.getProductFromVariantCode(it.variantCode) != null && !it.isNeedsCustomization && !CokeUpsellUtil.isCokeUpsellProduct(session, it)) {
                val productLineView = ProductLineView(fragment.requireContext()).apply {
                    bind(
                            fragment.menuHelper,
                            it,
                            true,
                            true,
                            session.applicationConfiguration.isNutritionServiceEnabled,
                            session.applicationConfiguration.sodiumWarningPizzaToppingCount
                    )
                    // The position comes from indexOf over the full order list, so skipped
                    // products still count toward both index and size; for entries that compare
                    // equal, indexOf returns the first one's position.
                    setPositionalA11yHint(
                            session.orderProducts.indexOf(it), session.orderProducts.size
                    )
                }
                // The Mix & Match upsell takes precedence over inline upsells
                if (!couldShowMixMatchUpsell &&
                    session.orderData.orderId != null &&
                    handleInlineUpsell(productLineView, it, inlineUpsellAddedToRow, hasProductCoupons, hasLoyaltyCoupon)) {
                    // From here on, later rows are told an inline upsell was already placed;
                    // CartUtil decides what that changes for them.
                    inlineUpsellAddedToRow = true
                }
                addDividerMargin(productLineView)
                productLineView.tag = it
                productItemContainer.addView(productLineView)
                // Only the exact uppercase code counts for bindButtons, so its edit callback does
                // nothing for that row, while the click listener also ignores a second code
                // compared case-insensitively; long-press deletion still applies to both.
                val isStJude = "STJUDE" == it.variantCode
                bindButtons(session, productLineView, it, isStJude)
                productLineView.setOnClickListener { _ ->
                    if (!isStJude && !"STJUDERU".equals(it.variantCode, ignoreCase = true)) {
                        fragment.onEditProduct(it)
                    }
                }
                productLineView.setOnLongClickListener { _ ->
                    fragment.showDeleteConfirmationProductCoupon(it)
                    // Returning true consumes the long press so no click is delivered for the same
                    // gesture.
                    true
                }
            }
        }
        // The fork row appears only when the store flags single-use plastic, the remote
        // INCLUDE_FORK feature is on and some product carries the fork utensil tag; in every other
        // case the order's fork metadata is explicitly set to false.
        if (session.storeProfile.isSingleUsePlastic &&
            Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.INCLUDE_FORK) && isCartWithSingleUseForkProduct()) {
            productItemContainer.addView(CartForkView(fragment.requireContext()).apply { this.bind(session) }.apply { addDividerMargin(this) })
        } else MetaDataUtil.setIncludeForkMetaData(session.orderData, false)
    }

    /**
     * Rows appear only when the coupon map holds one of two keys, and the first key wins when both
     * are present. One row is added per entry of the session's quantity map, each bound with that
     * entry's value and sharing the same coupon.
     */
    private fun setUpCokeUpsellProductViews() {
        if (session.couponMap.containsKey("8223") || session.couponMap.containsKey(
                "5191"
            )
        ) {
            val coupon = if (session.couponMap.containsKey("8223")) {
                session.couponMap["8223"] as Coupon
            } else {
                session.couponMap["5191"] as Coupon
            }
            for ((key, value) in session.cokeUpsellQtyMap) {
                productItemContainer.addView(ProductLineView(fragment.requireContext()).apply {
                    bindCokeUpsell(session, fragment.menuHelper, coupon, value, object : ProductLineView.ProductEditCallback {
                        override fun onEditProductSelected() {
                            // Starts the coupon load whose status the observer in init turns into
                            // the spinner and then the dialog.
                            fragment.cokeUpsellViewModel.loadCokeUpsellCoupon(session, key, coupon.code)
                        }
                        override fun onRemoveProductSelected() {
                            fragment.showCokeUpsellDeleteAlert(key, true)
                        }
                        override fun onUpdateQuantitySelected(quantity: Int) {
                        }
                    })
                }.apply { ViewUtil.cartScreenAddDividerMargin(this) })
            }
        }
    }

    /**
     * showProductViews passes the same session object as the field; analytics here uses the
     * parameter, vibration uses the field.
     */
    private fun bindButtons(mSession: MobileAppSession, productLineView: ProductLineView, productLine: OrderProduct, isStJudeProduct: Boolean) {
        productLineView.bindButtons(productLine, isStJudeProduct, object : ProductLineView.ProductEditCallback {
            override fun onEditProductSelected() {
                if (!isStJudeProduct) fragment.onEditProduct(productLine)
            }
            override fun onRemoveProductSelected() {
                fragment.showDeleteConfirmationProductCoupon(productLine)
            }
            override fun onUpdateQuantitySelected(quantity: Int) {
                // The old quantity is captured before assignment so analytics can report the
                // change, e.g. currentQty 2 and newQty 3; vibration fires only on an increase. The
                // cart count is updated and pricing retried on every change, including a decrease.
                val currentQty = productLine.quantity
                if (quantity > productLine.quantity) fragment.requireContext().vibratePhone(session)
                productLine.quantity = quantity
                fragment.viewModel.updateCartCount()
                val newQty = productLine.quantity
                productLine.setAnalyticsTags("tray")
                CanadaAnalyticsUtils.postQuantityChange(mSession, currentQty, newQty, productLine)
                fragment.priceOrderDelegate.retryPricing()
            }
        })
    }

    /**
     * The loyalty branch is tried first. If CartUtil picks this product for it, the loyalty size
     * offer needs a loyalty coupon, size code "12" and a coupon match for this line; failing that,
     * the plain size offer is used only when the order has no coupons, and otherwise nothing is
     * shown and false is returned without checking the dipping cup. Only when CartUtil passes on
     * loyalty is the dipping-cup offer checked. True means a setup method was called, even if the
     * dipping-cup setup then shows nothing.
     */
    private fun handleInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct,
        inlineUpsellAlreadyAddedToRow: Boolean,
        hasProductCoupon: Boolean,
        hasLoyaltyCoupon: Boolean
    ): Boolean {
        if (CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(
                session,
                fragment.menuHelper,
                orderProduct,
                hasLoyaltyCoupon,
                inlineUpsellAlreadyAddedToRow
            )
        ) {
            if (hasLoyaltyCoupon &&
                StringUtil.equals(fragment.menuHelper.getVariant(orderProduct.variantCode).sizeCode, "12") &&
                UpsellUtil.isProductAssociatedToLoyaltyCoupon(orderProduct, session.productCouponMatches)
            ) {
                setupLoyaltyInlineUpsell(productLineView, orderProduct)
                return true
            }
            else if (!hasProductCoupon) {
                setupInlineUpsell(productLineView, orderProduct)
                return true
            }
        } else if (CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(
                session,
                fragment.menuHelper,
                orderProduct,
                inlineUpsellAlreadyAddedToRow,
                hasProductCoupon,
                hasLoyaltyCoupon
            )
        ) {
            setupDippingCupInlineUpsell(productLineView, orderProduct)
            return true
        }
        return false
    }

    /**
     * Replaces any existing layout params with full-width, wrap-content ones whose top margin is
     * the divider dimension truncated by toInt, e.g. 1.5f px becomes 1.
     */
    private fun addDividerMargin(view: View) {
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            val dividerHeight = view.resources.getDimension(R.dimen.cart_view_divider_height)
            it.setMargins(0, dividerHeight.toInt(), 0, 0)
        }
    }

    /**
     * Sets the same displayed flag as the loyalty path before any price is known and shows the
     * spinner. A new single-thread executor runs the one lookup; shutdown lets that task finish
     * and then stops the thread.
     */
    private fun setupInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct
    ) {
        val cartUpsell = session.upsellStatus
        cartUpsell.isInlineLoyaltySizeUpsellDisplayed = true
        val executorService = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        fragment.showLoading()
        executorService.execute { checkUpsizePrice(orderProduct, handler, productLineView) }
        executorService.shutdown()
    }

    // Runs on a background thread; the upsell row is shown on the main thread
    private fun checkUpsizePrice(
        orderProduct: OrderProduct,
        handler: Handler,
        productLineView: ProductLineView
    ) {
        // Each cart refresh starts a lookup, and each lookup changes the line's variant for a
        // while: one at a time, apart from the cart's pricing (OrderSessionManager.priceOrder),
        // so none reads or restores another's change.
        val priceMap = synchronized(session) {
            CanadaUtils.getUpsellPriceFromDoublePriceOrderForSizeUpsell(session, orderProduct)
        }
        // Both keys must be present and non-null for the offer; otherwise only the spinner is
        // hidden and the row gets no upsell.
        if (priceMap["upsize_price"] != null &&
                priceMap["upsize_code"] != null) {
            handler.post { showSizeUpsell(priceMap, productLineView, orderProduct) }
        } else {
            fragment.hideLoading()
        }
    }

    private fun showSizeUpsell(
        priceMap: Map<String, Any?>,
        productLineView: ProductLineView,
        orderProduct: OrderProduct
    ) {
        // upsizeProduct is built once, when the row is shown, and feeds only the analytics event;
        // if no line can be built, the items list is empty and the reported subtotal is 0.0.
        fragment.hideLoading()
        val upsizeProduct =
            fragment.menuHelper.createProductLineFromVariantCode(priceMap["upsize_code"] as String?)
        productLineView.showInlineUpsell(
            2,
            0.0,
            priceMap
        ) {
            Analytics.trackEvent(
                    Analytics.Builder("Cart", "Yes", "Tap")
                            .group("Inline Upsell")
                            .subgroup("Loyalty Inline Upsell")
                            .productRelatedEvent("Inline Upsell")
                            .custom(
                                    "items",
                                    CanadaAnalyticsUtils.getItemsBundle(
                                            session,
                                            listOfNotNull(upsizeProduct))
                            )
                            .orderSubtotal((upsizeProduct?.price ?: 0.0).toString())
                            .build()
            )
            // The upsize code was confirmed non-null before this row was shown, so its string form
            // is the variant code written into the line.
            updateUpsellOrderProductSize(orderProduct, priceMap["upsize_code"].toString())
            onAddInlineSizeUpsellToOrder()
        }
    }

    private fun updateUpsellOrderProductSize(orderProduct: OrderProduct, upsizeCode: String) {
        // Mutates the order product in place, after any lookup still running on it.
        synchronized(session) { orderProduct.variantCode = upsizeCode }
    }

    /**
     * Nothing is added to the cart here: the existing line already carries the new variant code,
     * and the line is only refreshed and repriced.
     */
    private fun onAddInlineSizeUpsellToOrder() {
        fragment.apply {
            viewModel.refreshCartViews()
            priceOrderDelegate.retryPricing()
        }
    }

    /**
     * True if any order product's menu entry lists SIDFORK among its single-use utensil tags;
     * products missing from the menu or without tags count as false.
     */
    private fun isCartWithSingleUseForkProduct(): Boolean = session.orderProducts.any {
        val product = fragment.menuHelper.getProductFromVariantCode(it.variantCode)
        product?.tags?.run { singleUseUtensils?.isNotEmpty() == true && product.tags.singleUseUtensils.contains("SIDFORK") } == true
    }

    /**
     * Unlike the plain size offer, no price lookup runs: the row shows the line's current price
     * and the displayed flag is set at once.
     */
    private fun setupLoyaltyInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct
    ) {
        val cartUpsell = session.upsellStatus
        cartUpsell.isInlineLoyaltySizeUpsellDisplayed = true
        productLineView.showInlineUpsell(
            3,
            orderProduct.price,
            null
        ) {
            runLoyaltyInlineUpsell(orderProduct, cartUpsell)
        }
    }

    /**
     * Analytics runs first, so it reports the line's price as read before the variant changes;
     * then the variant is changed, the answered flag set, and the order's coupons reworked.
     */
    private fun runLoyaltyInlineUpsell(orderProduct: OrderProduct, cartUpsell: UpsellStatus) {
        Analytics.trackEvent(
            Analytics.Builder("Cart", "Yes", "Tap")
                .group("Inline Upsell")
                .subgroup("Loyalty Inline Upsell")
                .custom(
                    "items",
                    CanadaAnalyticsUtils.getItemsBundle(
                        session,
                        listOf(orderProduct)
                    )
                )
                .orderSubtotal((orderProduct.price).toString())
                .build()
        )
        updateLoyaltyUpsellOrderProductSize(orderProduct)
        cartUpsell.isInlineLoyaltySizeUpsellAnswered = true
        onAddLoyaltySizeInlineUpsellToOrder()
    }

    /**
     * Shows nothing when the upsell helper has no item, when no product line can be built from its
     * code, or when NumberUtil does not count its price as positive; the displayed flag is set
     * only when the row is actually shown.
     */
    private fun setupDippingCupInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct
    ) {
        val ranchDippingCupMenuItem = fragment.upsellHelper.ranchDippingCupInlineUpsell
        if (ranchDippingCupMenuItem != null) {
            val dippingCupProduct =
                fragment.menuHelper.createProductLineFromVariantCode(ranchDippingCupMenuItem.code)
            if (dippingCupProduct != null && NumberUtil.isPositive(dippingCupProduct.price)) {
                val cartUpsell = session.upsellStatus
                cartUpsell.isInlineDippingUpsellDisplayed = true
                productLineView.showInlineUpsell(
                    1,
                    dippingCupProduct.price,
                    null
                ) {
                    runDippingCupUpsell(orderProduct, cartUpsell, dippingCupProduct)
                }
            }
        }
    }

    /**
     * Analytics reports the original line and its price, not the dipping cup being added; the
     * phone vibrates before the cup line is added to the cart.
     */
    private fun runDippingCupUpsell(
        orderProduct: OrderProduct,
        cartUpsell: UpsellStatus,
        dippingCupProduct: OrderProduct
    ) {
        Analytics.trackEvent(
            Analytics.Builder("Cart", "Yes", "Tap")
                .group("Inline Upsell")
                .subgroup("Ranch Dipping Cup")
                .custom(
                    "items",
                    CanadaAnalyticsUtils.getItemsBundle(
                        session,
                        listOf(orderProduct)
                    )
                )
                .orderSubtotal((orderProduct.price).toString())
                .build()
        )

        cartUpsell.isInlineDippingUpsellAnswered = true
        fragment.requireContext().vibratePhone(session)
        onAddInlineUpsellToOrder(dippingCupProduct)
    }

    /**
     * The only upsell path that adds a new line; cartHelper adds it before the refresh and
     * repricing are requested.
     */
    private fun onAddInlineUpsellToOrder(orderProduct: OrderProduct) {
        fragment.apply {
            cartHelper.addProductline(orderProduct)
            viewModel.refreshCartViews()
            priceOrderDelegate.retryPricing()
        }
    }

    /**
     * Matching is case-insensitive because both sides are lowercased, so "Thin" matches the "THIN"
     * case. Any code outside the three cases leaves variantCode as it was.
     */
    private fun updateLoyaltyUpsellOrderProductSize(orderProduct: OrderProduct) {
        val currentSizeCode: String = fragment.menuHelper.getOrderProductVariantCode(orderProduct.variantCode)
        var newVariantCode = ""
        when(currentSizeCode.lowercase()) {
            "THIN".lowercase() -> {
                newVariantCode = "14THIN"
            }
            "HANDTOSS".lowercase() -> {
                newVariantCode = "14SCREEN"
            }
            "HANDTOSSTHIN".lowercase() -> {
                newVariantCode = "14HTTPIZ"
            }
        }
        if (newVariantCode.isNotEmpty()) {
            orderProduct.variantCode = newVariantCode
        }
    }

    /**
     * After the refresh, only the first loyalty coupon that is not itself an upsell loyalty coupon
     * is replaced: it is removed by id through the cart manager, a fixed coupon code is added
     * through the view model, and break stops after that one swap.
     */
    private fun onAddLoyaltySizeInlineUpsellToOrder() {
        fragment.apply {
            viewModel.refreshCartViews()
            for (orderCoupon in session.orderCoupons) {
                val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
                if (CanadaCouponUtils.isLoyaltyCoupon(coupon) && !LoyaltyHelper.isUpsellLoyaltyCoupon(coupon)) {
                    DominosSDK.getManagerFactory().getCartManager(session)
                        .removeCouponById(orderCoupon.couponId)
                    viewModel.addCouponToOrder(session, cartHelper, "LTY004", false)
                    break
                }
            }
        }
    }

    /**
     * Returns whether the order has a mix-and-match coupon, which showProductViews uses to
     * suppress inline upsells. The label text is set only when the getPriceForCoupon callback
     * runs, started with Dispatchers.IO; the speciality branch formats two prices and passes a
     * fixed code. Each rebuild sets new click listeners, replacing the previous ones.
     */
    private fun loadMixMatchUpsell(): Boolean {
        val mixMatchCoupon = CouponUtil.getMixMatchCoupon(session.orderCoupons)

        return if (mixMatchCoupon == null) {
            mixAndMatchUpsellView.isVisible = false
            false
        } else {
            mixAndMatchUpsellView.isVisible = true
            val mixAndMatchLabelTextView = mixAndMatchUpsellView.findViewById<TextView>(R.id.mix_match_upsell_tv_label)
            if (CouponUtil.isMixAndMatchCouponSpecialityUpsell(mixMatchCoupon.couponCode)) {
                CanadaCouponUtils.getPriceForCoupon(
                    Dispatchers.IO,
                    session,
                    { couponPrice: String, specialtyCouponPrice: String ->
                        mixAndMatchLabelTextView.text = mixAndMatchLabelTextView.context.getString(
                            R.string.mix_match_row_speciality_pizza_6,
                            couponPrice,
                            specialtyCouponPrice
                        )
                    },
                    "893WS"
                )
            } else {
                CanadaCouponUtils.getPriceForCoupon(
                    Dispatchers.IO,
                    session
                ) { couponPrice: String ->
                    mixAndMatchLabelTextView.text = mixAndMatchLabelTextView.context.getString(R.string.mix_match_row_6, couponPrice)
                }
            }
            mixAndMatchUpsellView.findViewById<View>(R.id.mix_match_upsell_button).setOnClickListener {
                onMixMatchYesClicked(mixMatchCoupon)
            }
            mixAndMatchUpsellView.setOnClickListener { onMixMatchAddAnotherClicked(mixMatchCoupon) }
            true
        }
    }

    /**
     * Both mix-and-match handlers open the same coupon through onCouponItemClicked and differ only
     * in the analytics event they send.
     */
    private fun onMixMatchYesClicked(mixMatchCoupon: OrderCoupon) {
        Analytics.trackEvent(Analytics.Builder("Cart", "Yes", "Tap").build())
        fragment.onCouponItemClicked(mixMatchCoupon)
    }

    private fun onMixMatchAddAnotherClicked(mixMatchCoupon: OrderCoupon) {
        Analytics.trackEvent(
            Analytics.Builder(
                "Cart",
                "Add Another M&M Item View",
                "Tap"
            ).build()
        )
        fragment.onCouponItemClicked(mixMatchCoupon)
    }

}
