package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class DuplicateNameException extends Exception {
    public DuplicateNameException() {
        super();
    }

    public DuplicateNameException(String message) {
        super(message);
    }

    public DuplicateNameException(Throwable cause) {
        super(cause);
    }
}
