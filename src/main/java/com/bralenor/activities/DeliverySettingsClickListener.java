/*
 * Handles clicks for two unrelated screens, casting the stored activity according to type.
 */
package com.bralenor.activities;

import android.view.View;

import com.bralenor.common.BaseActivity;

public final class DeliverySettingsClickListener implements View.OnClickListener {

    // Selects which activity handles the click.
    public final int type;
    public final BaseActivity activity;

    public DeliverySettingsClickListener(int i, BaseActivity baseActivity) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 requires a DeliveryActivity and triggers continue, while any other value requires
        // a SettingsActivity and handles the profile link; a mismatch throws ClassCastException on
        // click.
        switch (this.type) {
            case 0:
                DeliveryActivity.onContinueClicked((DeliveryActivity) this.activity, view);
                return;
            default:
                SettingsActivity.onPizzaProfileLinkClicked((SettingsActivity) this.activity, view);
                return;
        }
    }
}
