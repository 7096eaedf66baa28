package com.bralenor.ecommerce.order.exception.giftcards;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class MaximumGiftCardsException extends Exception {
    public MaximumGiftCardsException() {
        super();
    }

    public MaximumGiftCardsException(String message) {
        super(message);
    }

    public MaximumGiftCardsException(Throwable cause) {
        super(cause);
    }
}
