package com.bralenor.utils;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gift cards among the order's payments: the amounts they cover and whether tips may go on them.
 */
public final class GiftCardUtil {
    /** The tip payment type a store lists when it takes tips on gift cards. */
    private static final String GIFT_CARD_TIP_TYPE = "GiftCard";
    private static final double CENT = 0.005;

    private GiftCardUtil() {
    }

    public static List<GiftCardPayment> getGiftCardPaymentList(Session session) {
        List<GiftCardPayment> cards = new ArrayList<>();
        for (Payment payment : session.getPayments()) {
            if (payment instanceof GiftCardPayment) {
                cards.add((GiftCardPayment) payment);
            }
        }
        return cards;
    }

    public static void clearGiftCardPayments(Session session) {
        Iterator<Payment> payments = session.getPayments().iterator();
        while (payments.hasNext()) {
            if (payments.next() instanceof GiftCardPayment) {
                payments.remove();
            }
        }
    }

    public static double getGiftCardsTotalBalance(List<GiftCardPayment> cards) {
        double total = 0;
        for (GiftCardPayment card : cards) {
            total += card.getBalance();
        }
        return total;
    }

    private static double appliedTotal(List<GiftCardPayment> cards, GiftCardPayment except) {
        double total = 0;
        for (GiftCardPayment card : cards) {
            if (card != except) {
                total += card.getAmount();
            }
        }
        return total;
    }

    /** Whether the amounts applied from the cards pay the whole order. */
    public static boolean isOrderCovered(double orderTotal, List<GiftCardPayment> cards) {
        return appliedTotal(cards, null) + CENT >= orderTotal;
    }

    /** Whether giving [card] [newAmount] would apply more than the order costs. */
    public static boolean isGiftCardAmountMoreThanOrderTotal(GiftCardPayment card, double newAmount,
            List<GiftCardPayment> cards, double orderTotal) {
        return appliedTotal(cards, card) + newAmount > orderTotal + CENT;
    }

    /**
     * Applies a newly checked card: as much of its balance as the order still needs. Returns that
     * amount (0 when the card is empty or the order is already paid); the card is added to
     * [cards] when it applies something.
     */
    public static double loadGiftCard(GiftCardPayment card, List<GiftCardPayment> cards, double orderTotal) {
        double remaining = Math.max(0, orderTotal - appliedTotal(cards, card));
        double amount = Math.min(card.getBalance(), remaining);
        amount = Math.round(amount * 100) / 100.0;
        card.setAmount(amount);
        if (amount > 0 && !cards.contains(card)) {
            cards.add(card);
        }
        return amount;
    }

    public static boolean isGiftCardTipsAcceptable(List<String> tipPaymentTypes) {
        if (tipPaymentTypes == null) {
            return false;
        }
        for (String type : tipPaymentTypes) {
            if (GIFT_CARD_TIP_TYPE.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
