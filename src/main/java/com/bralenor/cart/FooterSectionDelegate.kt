/*
 * Runs the cart's footer area, switching between a footer view, shown when the cart has products
 * or a coupon, and an empty-cart layout that holds a checkout button section. The init block
 * subscribes to view model streams for checkout selection, view refresh and checkout enablement.
 * It then looks up and wires the views, requests a delivery fee and does a first refresh. Checkout
 * taps from either view and the view model's checkout signal all lead to onCheckoutClicked. That
 * method checks coupons, cart contents, checkout eligibility and upsell status, in that order.
 */
package com.bralenor.cart

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.setAnalyticsTags
import com.bralenor.utils.CartUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CartFooterView
import com.bralenor.views.CheckoutButtonSectionView

// FooterSectionDelegate handles the cart footer layout
class FooterSectionDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) :
    CheckoutButtonSectionView.OnButtonClickListener,
    CartFooterView.OnFooterViewsClickListener {
    /**
     * Assigned in init below; the checkout-enable observer registered earlier in init calls
     * methods on this view and on emptyCheckoutSectionView.
     */
    lateinit var cartFooterView: CartFooterView
    lateinit var emptyCheckoutSectionView: CheckoutButtonSectionView

    // This layout shows a checkout button and delivery fee when the cart is empty.
    var emptyCartLayout: LinearLayout

    /**
     * requireView and viewLifecycleOwner throw if the fragment has no view, so this delegate can
     * only be built after the fragment's view exists.
     */
    init {
        fragment.viewModel.onCheckoutSelectedData
            .observe(fragment.viewLifecycleOwner) {
                onCheckoutClicked()
            }

        fragment.viewModel.refreshCartViewsData
            .observe(fragment.viewLifecycleOwner) {
                updateFooterView()
            }

        fragment.viewModel.onEnableDisableCheckoutButtonData
            .observe(fragment.viewLifecycleOwner) { enabled ->
                emptyCheckoutSectionView.setButtonsEnabled(enabled!!)
                cartFooterView.updateCheckoutView(enabled)
            }

        // Cart Footer View
        cartFooterView = fragment.requireView().findViewById(R.id.cart_footer_view)
        cartFooterView.setFooterViewsClickListener(this)

        // The button section is created in code rather than inflated, and reports its clicks back
        // to this delegate through onCheckoutClick and onPayPalClick.
        emptyCheckoutSectionView = CheckoutButtonSectionView(fragment.requireContext()).apply {
            this.setClickListener(this@FooterSectionDelegate)
        }

        // Empty Checkout Section
        emptyCartLayout = fragment.requireView().findViewById(R.id.emptyLayout)
        emptyCartLayout.addView(emptyCheckoutSectionView)

        // Loading is hidden inside the callback whether or not a fee came back; a null fee only
        // leaves the delivery row untouched, and a non-null fee text is written to both the
        // delivery amount and the grand total.
        fragment.showLoading()
        fragment.viewModel.getDeliveryFeeFromPriceOrder(session) { deliveryFee ->
            deliveryFee?.let {
                val subTotalDeliveryRow = emptyCartLayout.findViewById<View>(R.id.subTotalDeliveryRow)
                subTotalDeliveryRow.setViewVisible()
                emptyCartLayout.findViewById<TextView>(R.id.sub_total_view_delivery_amount).text =
                    deliveryFee
                emptyCartLayout.findViewById<TextView>(R.id.grand_total_amount).text = deliveryFee
            }
            fragment.hideLoading()
        }
        updateFooterView()
        handlePayPalButton()
    }

    private fun handlePayPalButton() {
        if (fragment.payPalDelegate.shouldShowPayPalButton()) {
            emptyCheckoutSectionView.showPayPalButton()
        } else {
            emptyCheckoutSectionView.hidePayPalButton()
        }
    }

    /**
     * Checks run in a fixed order, so a below-minimum coupon is reported even when the cart would
     * otherwise be empty or unable to check out.
     */
    private fun onCheckoutClicked() {
        val notAboveMinimumCoupon: OrderCoupon? =
            OrderUtil.getBelowMinCouponLine(session.orderCoupons)
        if (notAboveMinimumCoupon != null) {
            fragment.viewModel.handlePriceOrderCouponError(
                PriceOrderErrorCode.BELOW_MINIMUM_ORDER_AMOUNT,
                notAboveMinimumCoupon,
            )
        } else if (CartUtil.isCartWithProductsOrCoupon(session) && !CartUtil.isCartWithSingleNoProductCoupon(
                session,
            )
        ) {
            if (CartUtil.isCartAbleToCheckout(session)) {
                // Until the upsell has been answered, checkout is deferred to the upsell flow;
                // only an answered upsell navigates straight to checkout.
                if (!session.upsellStatus.isUpsellAnswered) {
                    fragment.upsellDelegate.loadWaterfallUpsell()
                } else {
                    fragment.navigateToCheckoutActivity()
                }
            } else {
                fragment.viewModel.enableDisableCheckoutButton(false)
            }
        } else {
            fragment.generateSimpleAlertDialog(AlertType.CART_EMPTY)
                .show(fragment.childFragmentManager)
        }
    }

    /**
     * Example: a cart with only a coupon gives cartWithProductOrCoupon true and cartWithProduct
     * false, so the footer shows, the empty layout hides, and checkout is enabled because the
     * not-with-product term is already true.
     */
    private fun updateFooterView() {
        val cartWithProductOrCoupon = CartUtil.isCartWithProductsOrCoupon(session)
        val cartWithProduct = fragment.cartHelper.isCartWithProducts()

        cartFooterView.visibility = if (cartWithProductOrCoupon) View.VISIBLE else View.GONE

        // The PayPal button on the empty-cart section is refreshed only when that section is the
        // one being shown.
        if (!cartWithProductOrCoupon)
            handlePayPalButton()

        emptyCartLayout.visibility = if (cartWithProductOrCoupon) View.GONE else View.VISIBLE

        // Falls back to 7 when the application configuration is null.
        cartFooterView.bind(
            session.applicationConfiguration?.sodiumWarningPizzaToppingCount ?: 7,
            session,
            fragment.payPalDelegate.shouldShowPayPalButton(),
        )

        fragment.viewModel.enableDisableCheckoutButton(
            !cartWithProduct || CartUtil.isCartAbleToCheckout(
                session,
            ),
        )
    }

    override fun onCheckoutClick() {
        Analytics.trackCartEvent("Checkout - Footer")
        onCheckoutClicked()
    }

    override fun onPayPalClick() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Cart",
                "Check out with PayPal",
            ).build(),
        )
        fragment.payPalDelegate.onPayPalSelected()
    }

    /**
     * position indexes directly into products; the product wizard helper is initialized with that
     * product before its flags are set, and its productLine is only tagged when it is non-null.
     */
    override fun onUpsellBarItemClicked(position: Int, products: List<Product>?) {
        val closeProduct = products!![position]
        fragment.productWizardHelper.initialize(closeProduct)

        fragment.ninaHelper.resetCurrentPartialProduct(closeProduct)
        fragment.productWizardHelper.createdFromMenu = true
        fragment.productWizardHelper.createdFromUpsellBar = true
        fragment.productWizardHelper.productLine?.also { productLine ->
            setAnalyticsTags(productLine, "upsell_inline")
        }
        CanadaAnalyticsUtils.postSelectItem(
            session,
            fragment.productWizardHelper.productLine,
            "upsell_inline",
        )

        val intent = Intent(fragment.requireContext(), SizeListActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        fragment.startActivity(intent)
    }
}
