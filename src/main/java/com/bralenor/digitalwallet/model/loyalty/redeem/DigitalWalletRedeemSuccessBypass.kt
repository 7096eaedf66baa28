/*
 * Has the same shape as DigitalWalletRedeemSuccess, but handlers can tell the two apart by type.
 */
package com.bralenor.digitalwallet.model.loyalty.redeem

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.ecommerce.order.models.coupon.Coupon

class DigitalWalletRedeemSuccessBypass(val coupon: Coupon) : DigitalWalletLoyaltyState
