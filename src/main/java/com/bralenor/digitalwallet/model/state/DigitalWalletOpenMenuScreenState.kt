/*
 * Stateless wallet state the bonus challenge offer emits when a store profile exists.
 */
package com.bralenor.digitalwallet.model.state

object DigitalWalletOpenMenuScreenState : DigitalWalletState
