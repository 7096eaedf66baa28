package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class InvalidEmailException extends Exception {
    public InvalidEmailException() {
        super();
    }

    public InvalidEmailException(String message) {
        super(message);
    }

    public InvalidEmailException(Throwable cause) {
        super(cause);
    }
}
