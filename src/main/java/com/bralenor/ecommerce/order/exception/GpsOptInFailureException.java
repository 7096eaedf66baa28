package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class GpsOptInFailureException extends Exception {
    public GpsOptInFailureException() {
        super();
    }

    public GpsOptInFailureException(String message) {
        super(message);
    }

    public GpsOptInFailureException(Throwable cause) {
        super(cause);
    }
}
