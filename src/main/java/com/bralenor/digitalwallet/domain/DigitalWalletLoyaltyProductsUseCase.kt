/*
 * Builds the loyalty rewards products model by first fetching the customer's loyalty balance from
 * the repository, then requesting promo offers with that balance, mapping each offer to a product
 * and grouping products into sections by point cost. The public sectionedProducts must run first
 * because the private overload needs the fetched balance. Each section's enabled state depends on
 * the point balance and on how many loyalty coupons are already applied against the per-order
 * limit.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyCompat
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.data.model.DigitalWalletLoyaltyResponse
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionEnabledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletProductsVO
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.loyalty.datasource.LoyaltyPromoPresentationDataSource
import com.bralenor.loyalty.datasource.dto.LoyaltyCustomerAttributes
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationRequest
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationResponse
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.loyalty.model.LoyaltyProductCoupon

public class DigitalWalletLoyaltyProductsUseCase(
    private val productsDataSource: LoyaltyPromoPresentationDataSource,
    private val customer: AuthorizedCustomer?,
    private val repository: DigitalWalletLoyaltyRepository,
    private val loyaltyCompat: DigitalWalletLoyaltyCompat,
) {

    public suspend fun sectionedProducts(
        appliedCoupons: List<ProductCouponMatch>
    ): DigitalWalletProductsVO? {
        // A missing response body returns null, so offers are never requested without a known
        // balance.
        val loyaltyResponse = repository.fetchLoyalty().body ?: return null
        return sectionedProducts(loyaltyResponse, appliedCoupons)
    }

    private suspend fun sectionedProducts(
        response: DigitalWalletLoyaltyResponse,
        appliedCoupons: List<ProductCouponMatch>,
    ): DigitalWalletProductsVO? {
        // Without an authorized customer the result is null rather than empty, because the request
        // needs the customer's token and identity.
        val customerVO = customer ?: return null
        val sectioned = productsDataSource.fetchProducts(
            token = customerVO.oauthToken,
            request = LoyaltyPromoPresentationRequest(
                customerAttributes = LoyaltyCustomerAttributes(
                    customerId = customerVO.customerId,
                    email = customerVO.email,
                    phone = customerVO.phone,
                    loyaltyPoints = response.remainingPoints
                )
            )
        ).body
            ?.let { presentation ->
                presentation.products()
                    .sectioned(
                        loyaltyPoints = response.remainingPoints,
                        maxProductsInOrderExceeded = maxProductsInOrderExceeded(
                            appliedCoupons = appliedCoupons,
                            maxCouponPerOrder = presentation.metaData?.maxCouponsPerOrder?.toIntOrNull()
                        )
                    )
            }.orEmpty()
        return DigitalWalletProductsVO(
            sections = sectioned,
            loyaltyPoints = response.remainingPoints,
            loyaltyPendingPoints = response.pendingPoints
        )
    }

    private fun maxProductsInOrderExceeded(
        appliedCoupons: List<ProductCouponMatch>,
        maxCouponPerOrder: Int?
    ): Boolean {
        if (maxCouponPerOrder == null) return false
        // Only loyalty coupons count, e.g. a limit of 2 with three applied coupons, two of them
        // loyalty, gives 2 >= 2, so the limit is reached.
        return appliedCoupons.count { loyaltyCompat.isLoyaltyCoupon(it.couponDetail) } >= maxCouponPerOrder
    }

    private fun LoyaltyPromoPresentationResponse.products(): List<LoyaltyProduct> {
        // The offer id becomes the coupon code, and a null offer list gives no products.
        return this.offersToDisplay?.map { offer ->
            LoyaltyProduct(
                name = offer.description,
                image = offer.metadata?.image,
                coupon = LoyaltyProductCoupon(
                    code = offer.id,
                    points = offer.metadata?.points,
                    quantity = offer.metadata?.quantity,
                    limitPerOrder = offer.metadata?.limitPerOrder,
                )
            )
        }.orEmpty()
    }

    private fun List<LoyaltyProduct>.sectioned(
        loyaltyPoints: Int,
        maxProductsInOrderExceeded: Boolean
    ): List<DigitalWalletLoyaltySectionedProductsVO> {
        // Sorting puts the null-points group first, but the filter at the end removes it, so
        // products without a point cost never appear.
        return this.groupBy { it.coupon?.points }
            .toList()
            .sortedBy { it.first }
            .map {
                DigitalWalletLoyaltySectionedProductsVO(
                    points = it.first,
                    products = it.second,
                    enableContext = when {
                        maxProductsInOrderExceeded -> DigitalWalletLoyaltySectionEnabledVO.MaxRedemptionExceeded
                        it.first != null && loyaltyPoints < it.first!! -> DigitalWalletLoyaltySectionEnabledVO.NotEnoughPoints
                        else -> DigitalWalletLoyaltySectionEnabledVO.Enabled
                    }
                )
            }.filter { it.points != null }
    }
}
