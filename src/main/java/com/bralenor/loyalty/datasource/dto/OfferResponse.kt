/*
 * Carries the offers to display, with the customer and order details they relate to; every
 * property, including the list, is nullable.
 */
package com.bralenor.loyalty.datasource.dto

data class OfferResponse(val ecommCustomerId: String?,
                         val offersPresentedBasedOn: String?,
                         val orderId: String?,
                         val email: String?,
                         val phone: String?,
                         val offersToDisplay: List<OfferToDisplay>?)
