/*
 * Implements DigitalWalletCustomer by looking up the session's customer through CustomerAgent and
 * checking its profile through CustomerUtil.
 */
package com.bralenor.digitalwallet.data.oauth

import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.utils.CustomerUtil

class DigitalWalletCustomerImpl : DigitalWalletCustomer {

    override fun customer(session: Session): AuthorizedCustomer? {
        // The safe cast gives null when the session's customer is not an AuthorizedCustomer,
        // instead of throwing.
        return CustomerAgent.getCustomer(session) as? AuthorizedCustomer
    }

    override fun isProfiledCustomer(session: Session) = CustomerUtil.isProfiledCustomer(session)


}
