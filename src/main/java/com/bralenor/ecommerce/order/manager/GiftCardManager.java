/*
 * Declares gift-card handling for the session's order. addGiftCardPayment throws
 * DuplicateGiftCardException or MaximumGiftCardsException when a card cannot be added. A balance
 * lookup takes a card and a merchant id and answers through a Response. The amount methods report
 * totals as doubles, and some of them exclude one given card.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.exception.giftcards.DuplicateGiftCardException;
import com.bralenor.ecommerce.order.exception.giftcards.MaximumGiftCardsException;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

/** Gift cards paying for the session's order. */
public interface GiftCardManager {
    void addGiftCardPayment(GiftCardPayment payment) throws DuplicateGiftCardException, MaximumGiftCardsException;

    Response<GiftCardBalanceCallback> getGiftCardBalance(GiftCardPayment giftCard, String merchantID);

    double getRemainingOrderBalanceAfterGiftCards();

    double getRemainingOrderBalanceNotIncludingGivenGiftCard(GiftCardPayment giftCard);

    double getTotalAmountOfGiftCards();

    double getTotalAmountOfOtherGiftCards(GiftCardPayment givenGiftCard);

    void removeGiftCard(GiftCardPayment giftCard);
}
