/*
 * Lets a SimpleAlertDialog report its dismissal by forwarding it to one static call that takes no
 * arguments.
 */
package com.bralenor.product.menu.fragment;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class MenuPOIDismissListener implements SimpleAlertDialog.DismissListener {
    @Override
    public final void onAlertDismissed() {
        MenuPOIFragment$collectViewModelFlows$1$1$1.emitNoOp();
    }
}
