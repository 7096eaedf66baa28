package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class CardLimitException extends Exception {
    public CardLimitException() {
        super();
    }

    public CardLimitException(String message) {
        super(message);
    }

    public CardLimitException(Throwable cause) {
        super(cause);
    }
}
