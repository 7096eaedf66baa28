package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class InvalidCaptchaException extends Exception {
    public InvalidCaptchaException() {
        super();
    }

    public InvalidCaptchaException(String message) {
        super(message);
    }

    public InvalidCaptchaException(Throwable cause) {
        super(cause);
    }
}
