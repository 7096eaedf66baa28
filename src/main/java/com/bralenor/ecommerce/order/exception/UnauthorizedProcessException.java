package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class UnauthorizedProcessException extends Exception {
    public UnauthorizedProcessException() {
        super();
    }

    public UnauthorizedProcessException(String message) {
        super(message);
    }

    public UnauthorizedProcessException(Throwable cause) {
        super(cause);
    }
}
