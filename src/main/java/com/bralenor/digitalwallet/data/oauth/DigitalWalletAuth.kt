/*
 * Tells whether the customer in a session is authorized for an OAuth scope.
 */
package com.bralenor.digitalwallet.data.oauth

import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.utils.OAuthScope

interface DigitalWalletAuth {
    fun isCustomerAuthorized(scope: OAuthScope, session: Session): Boolean
}
