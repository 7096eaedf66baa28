// Stand-in for the OPPWA mobile SDK's CardPaymentParams (vendor AAR, not served here).
package com.oppwa.mobile.connect.payment.card;

import com.oppwa.mobile.connect.payment.PaymentParams;

public class CardPaymentParams extends PaymentParams {
    private final String holder, number, expiryMonth, expiryYear, cvv;

    /**
     * No checks here; OPPWA's constructor throws PaymentException for invalid card data.
     */
    public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
                             String expiryMonth, String expiryYear, String cvv) {
        super(checkoutId, paymentBrand);
        this.number = number;
        this.holder = holder;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    public String getHolder() { return holder; }
    public String getNumber() { return number; }
    public String getExpiryMonth() { return expiryMonth; }
    public String getExpiryYear() { return expiryYear; }
    public String getCvv() { return cvv; }
}
