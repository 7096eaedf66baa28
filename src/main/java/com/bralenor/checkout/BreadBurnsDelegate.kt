/*
 * Runs the checkout offer widget and keeps a hidden coupon and its product line in the session in
 * step with the widget. On construction the widget is bound with the customer's vested point
 * balance and the offer options, and two view model observers are registered. A claim either
 * requests a coupon code from the view model or reuses the code cached from an earlier success.
 * Either way the coupon and product are then added and the order is repriced. A price response
 * other than success or warning strips them out again and resets the widget.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.breadburn.BreadBurnsWidget
import com.bralenor.breadburn.Options
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CartManager
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.coupon.CouponTags
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.fragments.checkout.ProfiledCheckoutFragment
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.AlertType

class BreadBurnsDelegate(
    private val fragment: ProfiledCheckoutFragment,
    private val mCheckoutViewModel: CheckoutViewModel,
    private val mSession: MobileAppSession,
    private val breadburnsResponse: Options
) : BreadBurnsWidget.Listener {

    /**
     * Created lazily from the fragment's context on first access, which happens in init, so the
     * fragment must be attached when the delegate is built.
     */
    val mBreadBurnsWidget: BreadBurnsWidget by lazy {
        BreadBurnsWidget(fragment.requireContext())
    }

    private val cartManager: CartManager by lazy {
        DominosSDK.getManagerFactory().getCartManager(mSession)
    }

    /**
     * Null until generateBreadBurnsCoupon succeeds. Once set, later claims reuse it without a new
     * request.
     */
    private var mCouponCode: String? = null
    private lateinit var mTargetedPromotionProduct: OrderProduct
    /**
     * Set by the first claim and never cleared here, so after that every successful or warning
     * price response refreshes the widget layout.
     */
    var isAnEvent = false
    /**
     * Passed to updateLayout to choose the claimed state. It is true after a claim and reset to
     * false by removal.
     */
    var updateToAfterClaim: Boolean = false

    init {
        val vestedPointBalance = mSession.loyaltyData.customerLoyalty.vestedPointBalance
        mBreadBurnsWidget.bind(
            this,
            vestedPointBalance,
            breadburnsResponse,
            MenuHelper(mSession)
        )
        initBreadBurnListeners()
    }

    private fun addCouponAndProductBreadBurns(
        promoCode: String,
        variantCode: String,
    ) {
        // Registers the hidden coupon under its code. Building it also adds an OrderCoupon to the
        // cart through cartManager.
        mSession.couponMap[promoCode] = createCoupon(promoCode)
        updateToAfterClaim = true
        isAnEvent = true
        mTargetedPromotionProduct = MenuHelper(mSession).createProductLineFromVariantCode(variantCode)
        mSession.orderProducts.add(mTargetedPromotionProduct)
        mCheckoutViewModel.priceOrder(mSession)
    }

    // Status 0 is success, 1 is warning
    private fun checkIfCallbackReturnsSuccessOrWarning(
        callback: Response<PriceOrderCallback>
    ): Boolean {
        // For example, a status of 2 makes the price observer remove the offer and clear the
        // widget.
        return callback.status == 0
                || callback.status == 1
    }

    private fun createCoupon(promoCode: String): Coupon =
        com.bralenor.ecommerce.order.models.coupon.Coupon().apply {
            code = promoCode
            tags = CouponTags().apply {
                hidden = true
            }

            // One product group needing a quantity of 1 from any of the offered variant codes.
            productGroups = mutableListOf(
                CouponProductGroup().apply {
                    requiredQty = 1
                    productCodes = breadburnsResponse.variantCodes
                }
            )
            // Runs inside apply, so constructing the coupon also adds a matching OrderCoupon to
            // the cart.
            cartManager.addCoupon(OrderCoupon().apply {
                couponCode = promoCode
            })
        }

    private fun initBreadBurnListeners() {
        mCheckoutViewModel.priceOrderResponseData.observe(fragment) {
            if (!checkIfCallbackReturnsSuccessOrWarning(it)) {
                // Passing false skips repricing, so a rejected price response does not start
                // another pricing round.
                removeCouponAndProductFromCart(false)
                mBreadBurnsWidget.clearCheck()
                mBreadBurnsWidget.updateLayout(updateToAfterClaim)
            } else if (isAnEvent) mBreadBurnsWidget.updateLayout(updateToAfterClaim)
        }

        mCheckoutViewModel.getBreadBurnsCouponCode.observe(fragment) { pair ->
            when(pair.first){
                LoadingDataStatus.SUCCESS -> {
                    val coupon = pair.second
                    fragment.hideLoading()
                    mCouponCode = coupon.code
                    // The returned code is cached first, so a later claim takes the reuse branch
                    // in generateCoupon.
                    addCouponAndProductBreadBurns( coupon.code, coupon.variant)
                }
                LoadingDataStatus.IN_PROGRESS -> {
                    fragment.showLoading()
                }
                LoadingDataStatus.FAILED -> {
                    fragment.hideLoading()
                    mBreadBurnsWidget.clearCheck()
                    mBreadBurnsWidget.updateLayout(false)
                    // On failure the checkbox is cleared and the widget returns to its unclaimed
                    // layout.
                    fragment.showAlert(AlertType.GENERIC_ERROR, "ProfiledCheckoutFragment")
                }
                else -> {}
            }
        }
    }

    private fun removeCouponAndProductFromCart(reprice: Boolean = true) {
        mSession.orderCoupons.removeAll { it.couponCode.equals(mCouponCode, true) }
        // Removes lines for every offered variant, not only the one that was added. Codes are
        // compared without regard to case.
        breadburnsResponse.variantCodes.forEach { variantCode ->
            mSession.orderProducts.removeAll { it.variantCode.equals(variantCode, true) }
        }
        updateToAfterClaim = false
        if (reprice) mCheckoutViewModel.priceOrder(mSession)
    }

    override fun generateCoupon(offerId: String, variantCode: String) {
        fragment.showLoading()
        // A network request happens only while no code is cached. Loading is shown in both
        // branches.
        if (mCouponCode == null) {
            val email = CustomerAgent.getCustomer(mSession).email
            mCheckoutViewModel.generateBreadBurnsCoupon(offerId, email, variantCode)
        } else
            addCouponAndProductBreadBurns(mCouponCode!!, variantCode)
    }

    override fun removeBreadFromCart() {
        removeCouponAndProductFromCart()
    }
}
