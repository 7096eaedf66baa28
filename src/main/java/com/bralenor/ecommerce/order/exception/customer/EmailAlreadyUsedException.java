package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class EmailAlreadyUsedException extends Exception {
    public EmailAlreadyUsedException() {
        super();
    }

    public EmailAlreadyUsedException(String message) {
        super(message);
    }

    public EmailAlreadyUsedException(Throwable cause) {
        super(cause);
    }
}
