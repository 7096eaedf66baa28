package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class ProxyAuthFailureException extends Exception {
    public ProxyAuthFailureException() {
        super();
    }

    public ProxyAuthFailureException(String message) {
        super(message);
    }

    public ProxyAuthFailureException(Throwable cause) {
        super(cause);
    }
}
