/*
 * Wraps a price-and-place order request together with two payment transaction status strings, all
 * mapped by Gson. Unlike most models here, the camel-case keys are primary, so written JSON uses
 * "orderRequestDTO" and "transactionStatus" while capitalized keys are still read.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class BraintreePaymentsPlaceOrderDTO implements Serializable {
    @SerializedName(value = "orderRequestDTO", alternate = {"OrderRequestDTO"})
    private PricePlaceOrderDTO orderRequestDTO;
    /**
     * Both statuses are free strings: nothing here limits their values or ties the internal status
     * to the other one.
     */
    @SerializedName(value = "transactionStatus", alternate = {"TransactionStatus"})
    private String transactionStatus;
    @SerializedName(value = "internalTransactionStatus", alternate = {"InternalTransactionStatus"})
    private String internalTransactionStatus;

    public PricePlaceOrderDTO getOrderRequestDTO() { return orderRequestDTO; }
    public void setOrderRequestDTO(PricePlaceOrderDTO orderRequestDTO) { this.orderRequestDTO = orderRequestDTO; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }
    public String getInternalTransactionStatus() { return internalTransactionStatus; }
    public void setInternalTransactionStatus(String internalTransactionStatus) { this.internalTransactionStatus = internalTransactionStatus; }
}
