package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class UnauthorizedCustomerException extends Exception {
    public UnauthorizedCustomerException() {
        super();
    }

    public UnauthorizedCustomerException(String message) {
        super(message);
    }

    public UnauthorizedCustomerException(Throwable cause) {
        super(cause);
    }
}
