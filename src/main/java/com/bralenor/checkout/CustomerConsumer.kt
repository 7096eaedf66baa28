/*
 * Adapts a Customer to Afterpay's CheckoutV3Consumer by reading the customer's names, phone and
 * email on each access, with no billing or shipping contact.
 */
package com.bralenor.checkout

import com.bralenor.ecommerce.order.models.customer.Customer
import com.afterpay.android.model.CheckoutV3Consumer
import com.afterpay.android.model.CheckoutV3Contact

class CustomerConsumer(private val customer: Customer) : CheckoutV3Consumer {
    override val surname: String?
        get() = customer.lastName
    override val phoneNumber: String?
        get() = customer.phone
    override val givenNames: String?
        get() = customer.firstName
    /**
     * Always null, so no contact details are supplied through this adapter.
     */
    override val billingInformation: CheckoutV3Contact?
        get() = null
    override val shippingInformation: CheckoutV3Contact?
        get() = null
    override val email: String
        get() = customer.email
}
