package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface PriceOrderCallback {
    void onPriceSuccess();
    void onPriceWarning(List<PriceOrderErrorCode> codes, PricePlaceOrderDTO dto);
    void onPriceFailure(PriceOrderErrorCode code, PricePlaceOrderDTO dto);
    void onPriceRequestFailure();
}
