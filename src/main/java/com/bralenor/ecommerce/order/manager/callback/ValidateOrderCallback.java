package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface ValidateOrderCallback {
    void onValidateSuccess();
    void onValidateWarning(List<PriceOrderErrorCode> codes, PricePlaceOrderDTO dto);
    void onValidateFailure(PriceOrderErrorCode code, PricePlaceOrderDTO dto);
    void onValidateRequestFailure();
}
