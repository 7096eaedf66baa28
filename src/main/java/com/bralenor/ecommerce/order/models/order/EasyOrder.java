package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit). The easy order is the
// customer's past order saved under a nickname: the home screen reorders it as a HistoricalOrder.
public class EasyOrder extends HistoricalOrder implements Serializable {
    @SerializedName(value = "Order", alternate = {"order"})
    private OrderDTO order;

    public OrderDTO getOrder() { return order; }
    public void setOrder(OrderDTO order) { this.order = order; }
}
