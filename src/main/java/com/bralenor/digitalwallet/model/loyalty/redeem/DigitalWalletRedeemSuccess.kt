/*
 * Marks a successful redemption as a loyalty state and carries the redeemed coupon.
 */
package com.bralenor.digitalwallet.model.loyalty.redeem

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.ecommerce.order.models.coupon.Coupon

class DigitalWalletRedeemSuccess(val coupon: Coupon) : DigitalWalletLoyaltyState
