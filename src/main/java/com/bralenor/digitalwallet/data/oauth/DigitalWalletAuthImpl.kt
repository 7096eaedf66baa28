/*
 * Implements DigitalWalletAuth by passing the scope and session straight to OAuthUtil's customer
 * authorization check.
 */
package com.bralenor.digitalwallet.data.oauth

import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.utils.OAuthScope
import com.bralenor.utils.OAuthUtil

class DigitalWalletAuthImpl: DigitalWalletAuth {

    override fun isCustomerAuthorized(scope: OAuthScope, session: Session) = OAuthUtil.isCustomerAuthorized(scope, session)

}
