package com.bralenor.ecommerce.order.error;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CreditCardError implements Serializable {
    @SerializedName(value = "errorType", alternate = {"ErrorType"})
    private ErrorType errorType;

    public ErrorType getErrorType() { return errorType; }
    public void setErrorType(ErrorType errorType) { this.errorType = errorType; }
}
