package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class RequestFailureException extends Exception {
    public RequestFailureException() {
        super();
    }

    public RequestFailureException(String message) {
        super(message);
    }

    public RequestFailureException(Throwable cause) {
        super(cause);
    }
}
