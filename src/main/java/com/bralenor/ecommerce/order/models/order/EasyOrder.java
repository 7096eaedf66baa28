package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class EasyOrder implements Serializable {
    @SerializedName(value = "EasyOrderNickName", alternate = {"easyOrderNickName"})
    private String easyOrderNickName;
    @SerializedName(value = "EasyOrder", alternate = {"easyOrder"})
    private boolean easyOrder;
    @SerializedName(value = "Order", alternate = {"order"})
    private OrderDTO order;

    public String getEasyOrderNickName() { return easyOrderNickName; }
    public void setEasyOrderNickName(String easyOrderNickName) { this.easyOrderNickName = easyOrderNickName; }
    public boolean isEasyOrder() { return easyOrder; }
    public void setEasyOrder(boolean easyOrder) { this.easyOrder = easyOrder; }
    public OrderDTO getOrder() { return order; }
    public void setOrder(OrderDTO order) { this.order = order; }
}
