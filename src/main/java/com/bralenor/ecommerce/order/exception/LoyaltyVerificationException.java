package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class LoyaltyVerificationException extends Exception {
    public LoyaltyVerificationException() {
        super();
    }

    public LoyaltyVerificationException(String message) {
        super(message);
    }

    public LoyaltyVerificationException(Throwable cause) {
        super(cause);
    }
}
