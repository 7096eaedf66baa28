package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class RepeatedPasswordException extends Exception {
    public RepeatedPasswordException() {
        super();
    }

    public RepeatedPasswordException(String message) {
        super(message);
    }

    public RepeatedPasswordException(Throwable cause) {
        super(cause);
    }
}
