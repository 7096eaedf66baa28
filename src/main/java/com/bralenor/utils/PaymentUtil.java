package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.helper.PaymentHelper;

import java.util.List;

/**
 * The signed-in customer's cards on file and the payment checkout offers first.
 */
public final class PaymentUtil {

    private PaymentUtil() {
    }

    /** The signed-in customer's cards on file; null for a guest or before they are loaded. */
    public static List<CreditCardPayment> getSavedPaymentList(MobileAppSession session) {
        AuthorizedCustomer customer = session.getAuthorizedCustomer();
        return customer == null ? null : customer.getCreditCardList();
    }

    /**
     * The payment of the customer's latest order, offered first at checkout: a card on file that
     * has not expired and that this store takes, or paying at the door or store. Null when there
     * is no such order or its payment can't be used now.
     */
    public static Payment getDefaultPayment(MobileAppSession session, PaymentHelper paymentHelper) {
        AuthorizedCustomer customer = session.getAuthorizedCustomer();
        List<HistoricalOrder> orders = customer == null ? null : customer.getHistoricalOrderList();
        if (orders == null || orders.isEmpty()) {
            return null;
        }
        Payment payment = paymentHelper.getHistoricalOrderPayment(orders.get(0));
        if (payment instanceof CreditCardPayment) {
            CreditCardPayment card = (CreditCardPayment) payment;
            if (paymentHelper.isCreditCardExpired(card) || !paymentHelper.doesStoreAcceptThisCardType(card.getCardType())) {
                return null;
            }
        }
        return payment;
    }
}
