package com.bralenor.ecommerce.order.exception;

/** Raised by the ordering SDK; see the data source or manager that throws it. */
public class SDKConfigurationException extends RuntimeException {
    public SDKConfigurationException() {
        super();
    }

    public SDKConfigurationException(String message) {
        super(message);
    }

    public SDKConfigurationException(Throwable cause) {
        super(cause);
    }
}
