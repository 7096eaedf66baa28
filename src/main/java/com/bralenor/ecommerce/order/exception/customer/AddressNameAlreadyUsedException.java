package com.bralenor.ecommerce.order.exception.customer;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class AddressNameAlreadyUsedException extends Exception {
    public AddressNameAlreadyUsedException() {
        super();
    }

    public AddressNameAlreadyUsedException(String message) {
        super(message);
    }

    public AddressNameAlreadyUsedException(Throwable cause) {
        super(cause);
    }
}
