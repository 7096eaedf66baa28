/*
 * Relays a switch's checked-state change to NotificationSettingsView, sending it either to the
 * general push handler or to the marketing handler depending on the action index given at
 * construction.
 */
package com.bralenor.views;

import android.widget.CompoundButton;

public final class NotificationSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsView settingsView;
    public final int action;

    public NotificationSettingsCheckedListener(NotificationSettingsView notificationSettingsView, int action) {
        this.action = action;
        this.settingsView = notificationSettingsView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only 0 reaches the general push handler; any other value goes to the marketing handler,
        // and both receive the button and its new checked state as they arrived.
        switch (this.action) {
            case 0:
                this.settingsView.onGeneralPushSettingChanged(compoundButton, isChecked);
                return;
            default:
                this.settingsView.handleMarketingSwitchChanged(compoundButton, isChecked);
                return;
        }
    }
}
