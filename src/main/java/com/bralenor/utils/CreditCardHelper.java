/*
 * Maps a card type to the drawable shown beside it. Null and any type without its own picture get
 * the generic card image.
 */
package com.bralenor.utils;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.models.payment.CreditCardType;

/**
 * The picture shown beside a card of each type.
 */
public final class CreditCardHelper {
    private CreditCardHelper() {
    }

    public static int determineCardImage(CreditCardType type) {
        if (type == null) {
            return R.drawable.ic_card_generic;
        }
        switch (type) {
            case VISA:
                return R.drawable.ic_card_visa;
            case MASTERCARD:
                return R.drawable.ic_card_mastercard;
            case AMERICAN_EXPRESS:
            // OPTIMA falls through to the American Express picture.
            case OPTIMA:
                return R.drawable.ic_card_amex;
            case DISCOVER:
                return R.drawable.ic_card_discover;
            default:
                return R.drawable.ic_card_generic;
        }
    }
}
