/*
 * Keeps gift card payments in the session's payment list and computes order balances against them.
 * Cards are matched by card number without regard to case, both to reject duplicates on add and to
 * pick the card to remove or leave out of a total. Adding enforces a per-order limit from the SDK
 * configuration. Balances take the order total from the session's amounts breakdown and subtract
 * summed card amounts, and balance lookups go to the power data source.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.giftcards.DuplicateGiftCardException;
import com.bralenor.ecommerce.order.exception.giftcards.MaximumGiftCardsException;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftCardSessionManager extends SessionManager implements GiftCardManager {

    public GiftCardSessionManager(Session session) {
        super(session);
    }

    /**
     * The duplicate check runs before the limit check, so re-adding a card already present raises
     * DuplicateGiftCardException even at the limit; on success the card is appended to the list
     * passed in, which is the session's own list.
     */
    private void checkAgainstCurrentGiftCardsAndAddCard(GiftCardPayment giftCardPayment,
                                                        List<Payment> payments) throws DuplicateGiftCardException, MaximumGiftCardsException {
        List<GiftCardPayment> giftCardPayments = getCurrentGiftCardList(payments);

        for (GiftCardPayment card : giftCardPayments) {
            if (StringUtil.equalsIgnoreCase(card.getCardNumber(), giftCardPayment.getCardNumber())) {
                throw new DuplicateGiftCardException();
            }
        }
        if (isAbleToAddAnotherGiftCard(giftCardPayments)) {
            payments.add(giftCardPayment);
        } else {
            throw new MaximumGiftCardsException();
        }
    }

    /**
     * Returns a new list of only the GiftCardPayment entries, or an empty list when payments is
     * null, so callers can iterate without a null check.
     */
    private List<GiftCardPayment> getCurrentGiftCardList(List<Payment> payments) {
        List<GiftCardPayment> giftCardPaymentList = new ArrayList<GiftCardPayment>();
        if (payments != null) {
            for (Payment payment : payments) {
                if (payment instanceof GiftCardPayment) {
                    giftCardPaymentList.add((GiftCardPayment) payment);
                }
            }
        }
        return giftCardPaymentList;
    }

    private boolean isAbleToAddAnotherGiftCard(List<GiftCardPayment> giftCards) {
        // Strict comparison: with a limit of 5, four existing cards allow a fifth, and five reject
        // a sixth.
        return giftCards.size() < DominosSDK.getConfiguration().getGiftCardQuantityLimit();
    }

    @Override
    public void addGiftCardPayment(GiftCardPayment payment) throws DuplicateGiftCardException, MaximumGiftCardsException {
        List<Payment> currentPayments = getSession().getPayments();
        // With no payment list yet, a new list holding only this card is stored in the session
        // without the duplicate or limit checks; an existing empty list does go through the
        // checks.
        if (currentPayments == null) {
            List<Payment> paymentsList = new ArrayList<Payment>();
            paymentsList.add(payment);
            getSession().setPayments(paymentsList);
        } else {
            checkAgainstCurrentGiftCardsAndAddCard(payment, currentPayments);
        }
    }

    @Override
    public Response<GiftCardBalanceCallback> getGiftCardBalance(GiftCardPayment giftCard, String merchantID) {
        GiftCardDTO dto = DataProvider.getPowerDataSource().giftCardBalance(getSession().getMarket(),
                getSession().getLocale(), giftCard, merchantID);

        // Success needs a status of exactly 0 and at least one card in the result; only the first
        // card is used, and every other case yields status -1.
        if (dto != null && dto.getStatus() == 0 && dto.getGiftCards() != null && !dto.getGiftCards().isEmpty()) {
            GiftCardPayment gc = dto.getGiftCards().get(0);
            return new GiftCardBalanceResponse(0, gc);
        }
        return new GiftCardBalanceResponse(-1);
    }

    @Override
    public double getRemainingOrderBalanceAfterGiftCards() {
        AmountsBreakdown amountsBreakdown = getSession().getOrderData().getAmountsBreakdown();
        // A missing breakdown counts as a total of 0, so the result can go negative: a total of
        // 25.50 with cards of 10 and 5 gives 10.50, but with no breakdown the same cards give -15.
        double retVal = amountsBreakdown == null ? 0 : amountsBreakdown.getTotal();
        retVal = retVal - getTotalAmountOfGiftCards();
        return NumberUtil.doubleToFormattedDouble(retVal);
    }

    @Override
    public double getRemainingOrderBalanceNotIncludingGivenGiftCard(GiftCardPayment giftCard) {
        AmountsBreakdown amountsBreakdown = getSession().getOrderData().getAmountsBreakdown();
        double retVal = amountsBreakdown == null ? 0 : amountsBreakdown.getTotal();
        // Subtracts every card except those matching the given number: a total of 30 with card A
        // at 10 and card B at 5, given A, yields 30 - 5 = 25.
        retVal = retVal - getTotalAmountOfOtherGiftCards(giftCard);
        return NumberUtil.doubleToFormattedDouble(retVal);
    }

    @Override
    public double getTotalAmountOfGiftCards() {
        List<GiftCardPayment> giftCardPayments = getCurrentGiftCardList(getSession().getPayments());
        double retVal = 0;
        for (GiftCardPayment card : giftCardPayments) {
            retVal += card.getAmount();
        }
        return NumberUtil.doubleToFormattedDouble(retVal);
    }

    @Override
    public double getTotalAmountOfOtherGiftCards(GiftCardPayment givenGiftCard) {
        List<Payment> currentPayments = getSession().getPayments();
        double retVal = 0;
        if (currentPayments != null) {
            List<GiftCardPayment> giftCardPayments = getCurrentGiftCardList(currentPayments);
            for (GiftCardPayment card : giftCardPayments) {
                if (!StringUtil.equalsIgnoreCase(givenGiftCard.getCardNumber(), card.getCardNumber())) {
                    retVal += card.getAmount();
                }
            }
        }
        return NumberUtil.doubleToFormattedDouble(retVal);
    }

    @Override
    public void removeGiftCard(GiftCardPayment giftCard) {
        List<Payment> currentPayments = getSession().getPayments();
        if (currentPayments != null) {
            // Removal goes through the iterator so the session list can be changed during the
            // loop; the break means only the first card with a matching number is removed.
            for (Iterator<Payment> itr = currentPayments.iterator(); itr.hasNext(); ) {
                Payment payment = itr.next();
                if (payment instanceof GiftCardPayment && StringUtil.equalsIgnoreCase(((GiftCardPayment) payment).getCardNumber(),
                                                                                     giftCard.getCardNumber())) {
                    itr.remove();
                    break;
                }
            }
        }
    }


    public class GiftCardBalanceResponse extends Response<GiftCardBalanceCallback> {

        /**
         * Null when built by the status-only constructor, which getGiftCardBalance uses only for a
         * failed lookup.
         */
        final GiftCardPayment mGiftCardPayment;

        public GiftCardBalanceResponse(final int status) {
            super(status);
            mGiftCardPayment = null;
        }

        public GiftCardBalanceResponse(final int status, GiftCardPayment gc) {
            super(status);
            mGiftCardPayment = gc;
        }

        @Override
        public CallbackExecutor<GiftCardBalanceCallback> setCallback(GiftCardBalanceCallback callback) {
            return new CallbackExecutor<GiftCardBalanceCallback>(callback, getStatus()) {
                @Override
                public void execute(GiftCardBalanceCallback callback) {
                    // Any non-zero status calls onRequestFailure and returns, so a failed lookup
                    // from getGiftCardBalance never reaches onSuccess with its null card.
                    if (GiftCardBalanceResponse.this.getStatus() != 0) {
                        callback.onRequestFailure();
                        return;
                    }
                    callback.onSuccess(mGiftCardPayment);
                }
            };
        }
    }
}
