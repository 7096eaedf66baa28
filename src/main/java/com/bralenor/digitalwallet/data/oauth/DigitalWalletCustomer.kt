/*
 * Gives the wallet the authorized customer of a session, or null, and whether that customer is
 * profiled.
 */
package com.bralenor.digitalwallet.data.oauth

import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

interface DigitalWalletCustomer {
    fun customer(session: Session): AuthorizedCustomer?

    fun isProfiledCustomer(session: Session): Boolean
}
