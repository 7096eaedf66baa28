/*
 * Resolves one of two text values for a stored offer data object against a Context supplied at
 * call time: index 0 gives the primary text and any other index gives the secondary text.
 */
package com.bralenor.digitalwallet.domain.mapper;

import android.content.Context;

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletOfferData;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletOfferMapperFunction implements Function1 {
    public final int index;
    public final DigitalWalletOfferData data;

    public DigitalWalletOfferMapperFunction(DigitalWalletOfferData digitalWalletOfferData, int index) {
        this.index = index;
        this.data = digitalWalletOfferData;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletOffersMapper.resolveOfferTextPrimary(this.data, (Context) obj);
            default:
                return DigitalWalletOffersMapper.resolveOfferTextSecondary(this.data, (Context) obj);
        }
    }
}
