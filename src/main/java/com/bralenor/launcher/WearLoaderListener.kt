/*
 * Receives loader outcomes: forced upgrade, order unavailable, login failure, or the logged-in
 * customer.
 */
package com.bralenor.launcher

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

interface WearLoaderListener {
    fun onForceUpgrade()
    fun onOrderUnavailable()
    fun onLoginFailure()
    fun onLoginSuccess(customer: AuthorizedCustomer)
}
