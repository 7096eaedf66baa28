/*
 * Outcomes of placing an order, including the sign-in failures inherited from
 * UnauthorizedCallback.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface PlaceOrderCallback extends UnauthorizedCallback {
    void onOrderPlaced();
    /**
     * A failure and a warning both carry the error code and the price/place DTO; a payment-gateway
     * failure gets its own DTO type instead.
     */
    void onOrderPlaceFailure(PlaceOrderErrorCode code, PricePlaceOrderDTO dto);
    void onOrderPlaceWarning(PlaceOrderErrorCode code, PricePlaceOrderDTO dto);
    void onPaymentGetawayFailure(BraintreePaymentsPlaceOrderDTO dto);
    void onPlaceOrderRequestFailure();
}
