/*
 * Carries the click callback that the start button's bind attaches to its root view.
 */
package com.bralenor.digitalwallet.components

data class BonusChallengePressStartButtonContext(val onClick: () -> Unit)
