// Stand-in for the OPPWA mobile SDK's PaymentError (vendor AAR, not served here): an error code
// and message.
package com.oppwa.mobile.connect.exception;

public class PaymentError {
    private final ErrorCode errorCode;
    private final String errorMessage;

    public PaymentError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaymentError)) {
            return false;
        }
        PaymentError other = (PaymentError) o;
        return errorCode == other.errorCode && java.util.Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
