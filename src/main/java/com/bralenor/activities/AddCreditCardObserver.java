/*
 * Delivers LiveData emissions from the add-card flow to AddCreditCardActivity, with type deciding
 * whether a value is treated as card info, a save result, a card type or payment options.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class AddCreditCardObserver implements Observer {

    // Selects which AddCreditCardActivity handler receives the value.
    public final int type;
    public final AddCreditCardActivity activity;

    public AddCreditCardObserver(AddCreditCardActivity addCreditCardActivity, int i) {
        this.type = i;
        this.activity = addCreditCardActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every branch casts to Pair, so a wrong type does not throw here and the value simply
        // reaches the wrong handler; any type above 2 goes to the payment options handler.
        switch (this.type) {
            case 0:
                AddCreditCardActivity.onCardInfoResult(this.activity, (Pair) obj);
                return;
            case 1:
                AddCreditCardActivity.onSaveCardResult(this.activity, (Pair) obj);
                return;
            case 2:
                AddCreditCardActivity.onCardTypeResult(this.activity, (Pair) obj);
                return;
            default:
                AddCreditCardActivity.onPaymentOptionsResult(this.activity, (Pair) obj);
                return;
        }
    }
}
