/*
 * Wraps the callback-based LoyaltyHelper redemption check in a suspending call that returns a
 * Result. The coupon is checked against the store profile given at construction, which may be
 * null.
 */
package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.helper.LoyaltyHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DigitalWalletLoyaltyRedeemRepositoryImpl(
    private val storeProfile: StoreProfile?,
    private val loyaltyHelper: LoyaltyHelper,
) : DigitalWalletLoyaltyRedeemRepository {
    override suspend fun Coupon.redeem(
    ): Result<LoyaltyHelper.InvalidRedemptionCause> = try {
        // The coroutine resumes only when validateRedemption calls one of the two callback methods
        // below.
        suspendCoroutine {
            loyaltyHelper
                .validateRedemption(
                    this@redeem,
                    storeProfile,
                    object : LoyaltyHelper.ValidateRedemptionCallback {
                        override
                        fun onInvalidRedemption(
                            invalidRedemptionCause: LoyaltyHelper.InvalidRedemptionCause?
                        ) {
                            // An invalid redemption resumes unsuccessfully, with the cause as the
                            // body; the cause may be null.
                            it.resume(
                                Result(
                                    successful = false,
                                    body = invalidRedemptionCause
                                )
                            )
                        }
                        override fun onValidRedemption() {
                            // The loyalty coupon is marked as added before resuming, so the mark
                            // is already set by the time the caller sees success.
                            loyaltyHelper
                                .setLoyaltyCouponAdded()
                            it.resume(
                                Result(
                                    successful = true
                                )
                            )
                        }
                    },
                )
        }
    } catch (e: Exception) {
        // Any exception that reaches here becomes an unsuccessful Result with no body instead of
        // propagating.
        Result<LoyaltyHelper.InvalidRedemptionCause>(false)
    }
}
