package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.utils.GiftCardUtil;

import java.util.List;

/**
 * The gift cards applied to the session's order, measured against the order's priced total.
 */
public class GiftCardHelper {

    private static final double CENT = 0.005;

    private final MobileAppSession mSession;

    public GiftCardHelper(MobileAppSession session) {
        mSession = session;
    }

    private List<GiftCardPayment> giftCards() {
        return GiftCardUtil.getGiftCardPaymentList(mSession);
    }

    private static double appliedAmount(List<GiftCardPayment> cards) {
        double total = 0;
        for (GiftCardPayment card : cards) {
            total += card.getAmount();
        }
        return total;
    }

    /** At least one gift card pays part of the order. */
    public boolean isGiftCardApplied() {
        return appliedAmount(giftCards()) > CENT;
    }

    /** The applied gift cards pay the whole priced total; false before the order is priced. */
    public boolean isGiftCardCoversTotalAmount() {
        AmountsBreakdown breakdown = mSession.getOrderData().getAmountsBreakdown();
        return breakdown != null && isGiftCardApplied()
                && GiftCardUtil.isOrderCovered(breakdown.getTotal(), giftCards());
    }

    /** The applied gift cards add up to more than [totalPrice]. */
    public boolean isGiftCardAmountExceedsTotalPrice(double totalPrice) {
        return appliedAmount(giftCards()) > totalPrice + CENT;
    }

    /**
     * After a repricing lowered the total, a single applied card is lowered to the new total. With
     * several cards the app cannot tell which to lower: they stay as they are, and the amount check
     * sends the customer back to the gift card screen.
     */
    public void lowerGiftCardAmountIfAny() {
        AmountsBreakdown breakdown = mSession.getOrderData().getAmountsBreakdown();
        List<GiftCardPayment> cards = giftCards();
        if (breakdown == null || cards.size() != 1) {
            return;
        }
        GiftCardPayment card = cards.get(0);
        if (card.getAmount() > breakdown.getTotal() + CENT) {
            card.setAmount(Math.round(breakdown.getTotal() * 100) / 100.0);
        }
    }
}
