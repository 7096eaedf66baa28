/*
 * Holds the done and pending order counts that BonusChallengeThreeOrders.bind reads.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

data class BonusChallengeThreeOrdersContext(val ordersDone: Int, val pendingOrders: Int)
