package com.bralenor.checkout

import com.bralenor.ecommerce.order.models.customer.Customer
import z6.e_2
import z6.f_2

class CustomerConsumer(private val customer: Customer) : e_2 {
    override val surname: String?
        get() = customer.lastName
    override val phoneNumber: String?
        get() = customer.phone
    override val givenNames: String?
        get() = customer.firstName
    /**
     * No billing or shipping details are passed on, only name, phone and email.
     */
    override val billingInformation: f_2?
        get() = null
    override val shippingInformation: f_2?
        get() = null
    override val email: String
        get() = customer.email
}
