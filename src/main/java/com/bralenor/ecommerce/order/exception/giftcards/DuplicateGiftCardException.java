package com.bralenor.ecommerce.order.exception.giftcards;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class DuplicateGiftCardException extends Exception {
    public DuplicateGiftCardException() {
        super();
    }

    public DuplicateGiftCardException(String message) {
        super(message);
    }

    public DuplicateGiftCardException(Throwable cause) {
        super(cause);
    }
}
