package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class AccountLockedException extends Exception {
    public AccountLockedException() {
        super();
    }

    public AccountLockedException(String message) {
        super(message);
    }

    public AccountLockedException(Throwable cause) {
        super(cause);
    }
}
