package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class BraintreePaymentsPlaceOrderDTO implements Serializable {
    @SerializedName("orderRequestDTO")
    private PricePlaceOrderDTO orderRequestDTO;
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializedName("internalTransactionStatus")
    private String internalTransactionStatus;

    public PricePlaceOrderDTO getOrderRequestDTO() { return orderRequestDTO; }
    public void setOrderRequestDTO(PricePlaceOrderDTO orderRequestDTO) { this.orderRequestDTO = orderRequestDTO; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }
    public String getInternalTransactionStatus() { return internalTransactionStatus; }
    public void setInternalTransactionStatus(String internalTransactionStatus) { this.internalTransactionStatus = internalTransactionStatus; }
}
