package com.bralenor.ecommerce.order.models.payment;


// Written from its callers in the app (missing from the first commit).
public class DoorDebitPayment extends Payment {

    public DoorDebitPayment() { setTypeOfPayment(PaymentType.DOOR_DEBIT); }
}
