package com.bralenor.ecommerce.order.models.payment;


// Written from its callers in the app (missing from the first commit).
public class CashPayment extends Payment {

    public CashPayment() { setTypeOfPayment(PaymentType.CASH); }
}
