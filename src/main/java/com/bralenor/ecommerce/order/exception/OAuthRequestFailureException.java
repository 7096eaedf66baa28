package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class OAuthRequestFailureException extends Exception {
    public OAuthRequestFailureException() {
        super();
    }

    public OAuthRequestFailureException(String message) {
        super(message);
    }

    public OAuthRequestFailureException(Throwable cause) {
        super(cause);
    }
}
