/*
 * Connects back presses and the toolbar extra button of the edit-info screen to instance methods
 * on UserEditInfoActivity.
 */
package com.bralenor.activities;

import com.bralenor.common.BaseActivity;
import com.bralenor.views.ToolBarView;

public final class UserEditInfoCallbacks implements BaseActivity.BackPressListener, ToolBarView.ExtraButtonClickListener {
    public final UserEditInfoActivity activity;

    public UserEditInfoCallbacks(UserEditInfoActivity userEditInfoActivity) {
        this.activity = userEditInfoActivity;
    }

    @Override
    public final boolean onHandleBackPress() {
        return this.activity.handleOnBackPress();
    }

    /**
     * The toolbar button triggers saving the entered user info.
     */
    @Override
    public final void onButtonClicked() {
        this.activity.saveUserInfo();
    }
}
