package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class PhoneNumberAlreadyUsedException extends Exception {
    public PhoneNumberAlreadyUsedException() {
        super();
    }

    public PhoneNumberAlreadyUsedException(String message) {
        super(message);
    }

    public PhoneNumberAlreadyUsedException(Throwable cause) {
        super(cause);
    }
}
