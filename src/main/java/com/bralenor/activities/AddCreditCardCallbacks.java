/*
 * Gathers the back-press, toolbar-cancel and activity-result callbacks for the add-card screen in
 * one object, each forwarding the stored activity to a static handler on AddCreditCardActivity.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.bralenor.views.ToolBarView;

public final class AddCreditCardCallbacks implements BaseActivity.BackPressListener, ToolBarView.CancelButtonClickListener, ActivityResultListener {
    public final AddCreditCardActivity activity;

    public AddCreditCardCallbacks(AddCreditCardActivity addCreditCardActivity) {
        this.activity = addCreditCardActivity;
    }

    /**
     * The result arrives as Object and is cast to ActivityResult before it is forwarded.
     */
    @Override
    public final void onActivityResult(Object obj) {
        AddCreditCardActivity.onLaunchedActivityResult(this.activity, (ActivityResult) obj);
    }

    /**
     * The handler's boolean is passed back to BaseActivity as whether the back press was handled.
     */
    @Override
    public final boolean onHandleBackPress() {
        return AddCreditCardActivity.handleBackPress(this.activity);
    }

    @Override
    public final void onCancelButtonClicked() {
        AddCreditCardActivity.onCancelClicked(this.activity);
    }
}
