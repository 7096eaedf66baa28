/*
 * Click listener for LocationPermissionDialog. Selector 0 sends the click to onCloseClick and any
 * other value sends it to allowPermission, so one class serves both the close and the allow
 * action.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class LocationPermissionClickListener implements View.OnClickListener {
    public final int selector;

    public final LocationPermissionDialog dialog;

    public LocationPermissionClickListener(LocationPermissionDialog locationPermissionDialog, int selector) {
        this.selector = selector;
        this.dialog = locationPermissionDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.onCloseClick(view);
                return;
            default:
                dialog.allowPermission(view);
                return;
        }
    }
}
