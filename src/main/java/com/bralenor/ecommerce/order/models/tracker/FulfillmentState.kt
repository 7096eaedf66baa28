/*
 * Lists the tracked stages of an order, from placement through arrival, completion and
 * still-waiting prompts.
 */
package com.bralenor.ecommerce.order.models.tracker

enum class FulfillmentState {
    ORDER_PLACED,
    CUSTOMER_ARRIVED,
    TEAM_MEMBER_OUT,
    COMPLETE,
    DUC_CLEAR_ORDER,
    DUC_ELIGIBLE,
    DELIVERY_ATTEMPTED,
    STILL_WAITING_ASK,
    STILL_WAITING_RESPONSE
}
