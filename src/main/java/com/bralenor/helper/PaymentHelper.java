package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CashAppPayment;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.DoorDebitPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.payment.VenmoPayment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.CreditCardValidator;

import java.util.Iterator;
import java.util.List;

/**
 * The payment the customer chose for the session's order, kept in the session: the choice itself,
 * the guest's unsaved card, the cards the store takes, and the payments list the order is placed
 * with (gift cards first, the chosen payment for what they leave, the tip on a card or gift card).
 */
public class PaymentHelper {

    private static final int CVV_LENGTH = 3;
    private static final int CVV_AMEX_LENGTH = 4;

    private final MobileAppSession mSession;

    public PaymentHelper(MobileAppSession session) {
        mSession = session;
    }

    public Payment getSelectedPayment() {
        return mSession.getSelectedPayment();
    }

    public void setSelectedPayment(Payment payment) {
        mSession.setSelectedPayment(payment);
    }

    /** A payment is chosen, or the applied gift cards pay the whole order. */
    public boolean isPaymentSelected() {
        return getSelectedPayment() != null || new GiftCardHelper(mSession).isGiftCardCoversTotalAmount();
    }

    public boolean isSelectedPaymentASavedCard() {
        Payment selected = getSelectedPayment();
        return selected instanceof CreditCardPayment && StringUtil.isNotBlank(((CreditCardPayment) selected).getCardId());
    }

    public boolean isSelectedPaymentAnAnonymousCard() {
        Payment selected = getSelectedPayment();
        return selected != null && selected == mSession.getAnonymousPayment();
    }

    /** [card] is the chosen payment: the same card object, or the saved card with the same id. */
    public boolean isSavedCardSelected(CreditCardPayment card) {
        Payment selected = getSelectedPayment();
        if (card == null || !(selected instanceof CreditCardPayment)) {
            return false;
        }
        if (selected == card) {
            return true;
        }
        String id = ((CreditCardPayment) selected).getCardId();
        return StringUtil.isNotBlank(id) && StringUtil.equalsIgnoreCase(id, card.getCardId());
    }

    // ---- the guest's unsaved card --------------------------------------------------------------

    public CreditCardPayment getAnonymousPayment() {
        return mSession.getAnonymousPayment();
    }

    /** Keeps [payment] as the unsaved card of this order; null forgets it. */
    public void addAnonymousCreditCardPayment(CreditCardPayment payment) {
        mSession.setAnonymousPayment(payment);
    }

    /**
     * Forgets the unsaved card and drops it as the choice. A placed order's payments keep it, with
     * its tip, for the tracker; the next order's payments are built anew (loadPaymentInformation).
     */
    public void clearAnonymousPayment() {
        CreditCardPayment anonymous = mSession.getAnonymousPayment();
        if (anonymous != null && getSelectedPayment() == anonymous) {
            setSelectedPayment(null);
        }
        mSession.setAnonymousPayment(null);
    }

    public boolean isAnonymousPaymentRemoved() {
        return mSession.isAnonymousPaymentRemoved();
    }

    public void setAnonymousPaymentRemoved(boolean removed) {
        mSession.setAnonymousPaymentRemoved(removed);
    }

    // ---- cards ---------------------------------------------------------------------------------

    public boolean isCreditCardExpired(CreditCardPayment card) {
        return card != null && !CreditCardValidator.isValidExpirationDate(
                String.valueOf(card.getExpirationMonth()), String.valueOf(card.getExpirationYear()));
    }

    public boolean doesStoreAcceptThisCardType(CreditCardType type) {
        StoreProfile store = mSession.getStoreProfile();
        if (store == null || type == null) {
            return false;
        }
        for (CreditCardType accepted : store.getCreditCardTypes()) {
            if (accepted == type) {
                return true;
            }
        }
        return false;
    }

    /** The typed code has the length the card's brand uses (4 for American Express, else 3), all digits. */
    public boolean validateCvvForPlaceOrder(CreditCardPayment card, String cvv) {
        if (card == null || cvv == null) {
            return false;
        }
        int length = card.getCardType() == CreditCardType.AMERICAN_EXPRESS ? CVV_AMEX_LENGTH : CVV_LENGTH;
        return cvv.length() == length && cvv.chars().allMatch(Character::isDigit);
    }

    /** The order is paid, at least in part, with a card that is not on file. */
    public boolean isUnSavedCreditCardUsedInThisOrder() {
        for (Payment payment : mSession.getPayments()) {
            if (payment instanceof CreditCardPayment && StringUtil.isBlank(((CreditCardPayment) payment).getCardId())) {
                return true;
            }
        }
        return false;
    }

    // ---- wallets -------------------------------------------------------------------------------

    /** A PayPal payment carrying the session's PayPal nonce and device data, when there are any. */
    public Payment getPaymentAsPayPal() {
        PayPalPayment payment = new PayPalPayment();
        payment.setTypeOfPayment(PaymentType.PAY_PAL);
        if (mSession.getPayPalAccountNonce() != null) {
            payment.setNonce(mSession.getPayPalAccountNonce().getString());
        }
        payment.setDeviceData(mSession.getBraintreeDeviceData());
        return payment;
    }

    public Payment getPaymentAsVenmo() {
        VenmoPayment payment = new VenmoPayment();
        payment.setTypeOfPayment(PaymentType.VENMO);
        if (mSession.getVenmoAccountNonce() != null) {
            payment.setNonce(mSession.getVenmoAccountNonce().getString());
        }
        payment.setDeviceData(mSession.getBraintreeDeviceData());
        return payment;
    }

    /** The Cash App payment: the one already chosen, else a new one. */
    public Payment getPaymentAsCashApp() {
        if (getSelectedPayment() instanceof CashAppPayment) {
            return getSelectedPayment();
        }
        CashAppPayment payment = new CashAppPayment();
        payment.setTypeOfPayment(PaymentType.CASH_APP);
        return payment;
    }

    // ---- the order's payments ------------------------------------------------------------------

    /**
     * Builds the order's payments list: its gift cards stay, any other payment is replaced by the
     * chosen one for what the gift cards leave of the total. Nothing is added when they (or a zero
     * total) leave nothing to pay.
     */
    public void loadPaymentInformation() {
        List<Payment> payments = mSession.getPayments();
        double giftCards = 0;
        for (Iterator<Payment> it = payments.iterator(); it.hasNext(); ) {
            Payment payment = it.next();
            if (payment instanceof GiftCardPayment) {
                giftCards += payment.getAmount();
            } else {
                it.remove();
            }
        }
        AmountsBreakdown breakdown = mSession.getOrderData().getAmountsBreakdown();
        double remaining = breakdown == null ? 0 : Math.round((breakdown.getTotal() - giftCards) * 100) / 100.0;
        Payment selected = getSelectedPayment();
        if (selected != null && remaining > 0) {
            selected.setAmount(remaining);
            payments.add(selected);
        }
    }

    /** The order is paid, at least in part, at the door or the store. */
    public boolean isCashPaymentExistsForThisOrder() {
        for (Payment payment : mSession.getPayments()) {
            if (payment instanceof CashPayment || payment instanceof DoorDebitPayment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the tip on the order's card payment; with no card, on a gift card whose balance holds
     * it. Earlier tips on the order's payments are cleared first.
     */
    public void loadTipsToCreditCardOrGiftCard(double tipAmount) {
        List<Payment> payments = mSession.getPayments();
        for (Payment payment : payments) {
            payment.setTipAmount(0);
        }
        if (tipAmount <= 0) {
            return;
        }
        for (Payment payment : payments) {
            if (payment instanceof CreditCardPayment) {
                payment.setTipAmount(tipAmount);
                return;
            }
        }
        for (Payment payment : payments) {
            if (payment instanceof GiftCardPayment
                    && ((GiftCardPayment) payment).getBalance() - payment.getAmount() >= tipAmount) {
                payment.setTipAmount(tipAmount);
                return;
            }
        }
    }

    public double getTipsIfExistsFromCreditCardOrGiftCard(List<Payment> payments) {
        double tips = 0;
        if (payments != null) {
            for (Payment payment : payments) {
                if (payment instanceof CreditCardPayment || payment instanceof GiftCardPayment) {
                    tips += payment.getTipAmount();
                }
            }
        }
        return tips;
    }

    /**
     * A reorder starts with the payment of the order it repeats: the same saved card (when the
     * customer still has it), or paying at the door or store.
     */
    public void loadHistoricalOrderPayment(HistoricalOrder historicalOrder) {
        Payment payment = getHistoricalOrderPayment(historicalOrder);
        if (payment != null) {
            setSelectedPayment(payment);
        }
    }

    /** The payment [order] was paid with, as the customer can choose it now; null when there is none. */
    public Payment getHistoricalOrderPayment(HistoricalOrder order) {
        if (order == null || order.getPayments() == null) {
            return null;
        }
        for (Payment paid : order.getPayments()) {
            PaymentType type = paid.getTypeOfPayment();
            if (type == PaymentType.CREDIT_CARD) {
                CreditCardPayment card = savedCard(paid.getCardId());
                if (card != null) {
                    return card;
                }
            } else if (type == PaymentType.DOOR_DEBIT) {
                return new DoorDebitPayment();
            } else if (type == PaymentType.CASH) {
                return new CashPayment();
            }
        }
        return null;
    }

    private CreditCardPayment savedCard(String cardId) {
        AuthorizedCustomer customer = mSession.getAuthorizedCustomer();
        if (customer == null || customer.getCreditCardList() == null || StringUtil.isBlank(cardId)) {
            return null;
        }
        for (CreditCardPayment card : customer.getCreditCardList()) {
            if (StringUtil.equalsIgnoreCase(cardId, card.getCardId())) {
                return card;
            }
        }
        return null;
    }
}
