/*
 * Holds the completed and pending order counts that both bind methods read.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

data class BonusChallengeFiveOrdersContext(
  val ordersDone: Int,
  val pendingOrders: Int,
)
