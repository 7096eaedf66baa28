package app.payment;

import com.oppwa.mobile.connect.exception.PaymentError;

import java.util.Objects;

/**
 * Exception that carries a {@link PaymentError}.
 */
public final class PaymentException extends Exception {
    public final PaymentError error;


    /**
     * The message is the error's code and message, joined by a colon.
     */
    public PaymentException(PaymentError paymentError) {
        super(paymentError.getErrorCode() + ": " + paymentError.getErrorMessage());
        this.error = paymentError;
    }


    /**
     * Equality depends only on the wrapped error, matching hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PaymentException.class != obj.getClass()) {
            return false;
        }
        return this.error.equals(((PaymentException) obj).error);
    }


    @Override
    public final int hashCode() {
        return Objects.hash(this.error);
    }
}
