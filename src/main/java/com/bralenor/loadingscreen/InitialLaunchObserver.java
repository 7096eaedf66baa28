/*
 * Delivers the observed values that drive the launch sequence into InitialLaunchActivity. Each
 * instance is bound to the activity and a selector, and onChanged casts the value to the type of
 * the handler that selector names. These values cover readiness flags, store and order status
 * pairs, configuration status, an incoming Uri, alert codes and tracker data.
 */
package com.bralenor.loadingscreen;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import kotlin.Pair;

public final class InitialLaunchObserver implements Observer {
    // Selects which InitialLaunchActivity handler receives the observed value.
    public final int selector;
    public final InitialLaunchActivity activity;

    public InitialLaunchObserver(InitialLaunchActivity initialLaunchActivity, int i) {
        this.selector = i;
        this.activity = initialLaunchActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        InitialLaunchActivity initialLaunchActivity = this.activity;
        // Cases 3, 4, 6 and 7 receive a raw kotlin Pair whose element types are not checked here;
        // a wrong element type fails only when the handler reads it.
        switch (i) {
            case 0:
                InitialLaunchActivity.onBranchInitialized(initialLaunchActivity, (Boolean) obj);
                return;
            case 1:
                InitialLaunchActivity.onRedesignExpInitialized(initialLaunchActivity, (Boolean) obj);
                return;
            case 2:
                InitialLaunchActivity.onRedesignLDInitialized(initialLaunchActivity, (Boolean) obj);
                return;
            case 3:
                Pair pair = (Pair) obj;
                InitialLaunchActivity.onLocateStoresStatus(initialLaunchActivity, pair);
                return;
            case 4:
                Pair pair2 = (Pair) obj;
                InitialLaunchActivity.onCreateOrderCarryoutStatus(initialLaunchActivity, pair2);
                return;
            case 5:
                InitialLaunchActivity.onLegacyStartComplete(initialLaunchActivity, (Boolean) obj);
                return;
            case 6:
                Pair pair3 = (Pair) obj;
                InitialLaunchActivity.onApplicationConfigurationStatus(initialLaunchActivity, pair3);
                return;
            case 7:
                Pair pair4 = (Pair) obj;
                InitialLaunchActivity.onCreateOrderDeliveryStatus(initialLaunchActivity, pair4);
                return;
            // The Uri is passed unchanged, so a null value reaches the handler.
            case 8:
                InitialLaunchActivity.onDominosUriReceived(initialLaunchActivity, (Uri) obj);
                return;
            case 9:
                // intValue unboxes, so a null code throws NullPointerException before the dialog
                // handler runs.
                InitialLaunchActivity.showAlertDialogForCode(initialLaunchActivity, ((Integer) obj).intValue());
                return;
            case 10:
                InitialLaunchActivity.onAutoTrackerStatus(initialLaunchActivity, (TrackerOrderStatus) obj);
                return;
            // Every value outside 0 to 10 lands here and must be a Bundle.
            default:
                InitialLaunchActivity.startTrackerFromBundle(initialLaunchActivity, (Bundle) obj);
                return;
        }
    }
}
