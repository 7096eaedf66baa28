/*
 * Data for BonusChallengeTwoOrders.bind(): first-order completion and pending order count.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

public data class BonusChallengeTwoOrdersContext(
    val oneOrderDone: Boolean,
    val pendingOrders: Int,
)
