/*
 * Lets one object act both as the toolbar's home-button listener and as an activity-result
 * listener for the same BaseActivity, forwarding each event to that activity.
 */
package com.bralenor.common;

import androidx.activity.result.ActivityResult;

import com.bralenor.views.ToolBarView;

import activityresult.ActivityResultListener;

public final class BaseActivityHomeListener implements ToolBarView.OnHomeButtonClickListener, ActivityResultListener {
    public final BaseActivity activity;

    @Override // activityresult.ActivityResultListener
    public void onActivityResult(Object obj) {
        // The untyped result is cast to ActivityResult before reaching the activity's static
        // handler, so any other type throws here.
        BaseActivity.invokeCreateResult(this.activity, (ActivityResult) obj);
    }

    public BaseActivityHomeListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // com.bralenor.views.ToolBarView.OnHomeButtonClickListener
    public void onHomeButtonClicked() {
        this.activity.onHomeButtonClick();
    }
}
