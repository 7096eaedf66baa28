package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class UnauthenticatedProcessException extends Exception {
    public UnauthenticatedProcessException() {
        super();
    }

    public UnauthenticatedProcessException(String message) {
        super(message);
    }

    public UnauthenticatedProcessException(Throwable cause) {
        super(cause);
    }
}
