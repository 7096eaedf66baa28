/*
 * Routes a TextView editor action to one of two activity handlers chosen by type, so one listener
 * class serves both the card entry form and the store search box.
 */
package com.bralenor.activities;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.common.BaseActivity;

public final class ActivityEditorActionListener implements TextView.OnEditorActionListener {

    // Selects which activity handles the editor action.
    public final int type;
    public final BaseActivity activity;

    public ActivityEditorActionListener(int i, BaseActivity baseActivity) {
        this.type = i;
        this.activity = baseActivity;
    }

    /**
     * The handler's boolean is returned unchanged, and TextView treats true as the action having
     * been consumed.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Type 0 casts the activity to AddCreditCardActivity and any other value casts it to
        // StoreListActivity, so a mismatched pair throws ClassCastException at the first editor
        // action rather than at construction.
        switch (this.type) {
            case 0:
                return AddCreditCardActivity.onCardEditorAction((AddCreditCardActivity) this.activity, textView, i, keyEvent);
            default:
                return StoreListActivity.onSearchEditorAction((StoreListActivity) this.activity, textView, i, keyEvent);
        }
    }
}
