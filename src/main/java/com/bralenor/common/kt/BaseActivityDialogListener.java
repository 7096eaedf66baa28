/*
 * Adapts a BaseActivity to two callback interfaces. Inset callbacks go to
 * BaseActivity.applyWindowInsets with the held activity, and the alert's positive button opens the
 * settings screen through BaseActivity.openSettingsScreen.
 */
package com.bralenor.common.kt;

import android.view.View;

import com.bralenor.dialogs.SimpleAlertDialog;

import dravato.Insets;
import dravato.ToolBarClickListener;

public final class BaseActivityDialogListener implements SimpleAlertDialog.PositiveButtonListener, ToolBarClickListener {

    public final BaseActivity activity;

    public BaseActivityDialogListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public Insets onApplyInsets(Insets insets, View someView) {
        return BaseActivity.applyWindowInsets(activity, someView, insets);
    }

    @Override
    public void onAlertPositiveButtonClicked() {
        BaseActivity.openSettingsScreen(activity);
    }
}
