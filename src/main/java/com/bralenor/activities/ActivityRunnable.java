/*
 * Wraps several deferred tasks from the store-list, checkout, profile and card screens in one
 * Runnable, where type decides both what target is cast to and which step runs.
 */
package com.bralenor.activities;

import com.bralenor.fragments.checkout.CheckoutFragment;

public final class ActivityRunnable implements Runnable {

    // Selects which deferred task runs; the target's type depends on it.
    public final int type;
    /**
     * Held as Object because its class varies by type: for type 2 it is a CheckoutFragment rather
     * than an activity.
     */
    public final Object target;

    public ActivityRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Types 0 to 4 go through static helpers that take the target, and any other value calls
        // findNearByStores directly on a StoreListActivity; a wrong target for the type throws
        // ClassCastException when the runnable runs, not when it is posted.
        switch (this.type) {
            case 0:
                StoreListActivity$1.runPendingStoreTask((StoreListActivity$1) this.target);
                return;
            case 1:
                CheckoutActivity.runPendingCheckoutTask((CheckoutActivity) this.target);
                return;
            case 2:
                CheckoutActivity.runBottomSheetSetup((CheckoutFragment) this.target);
                return;
            case 3:
                CreateProfileActivity.runPendingProfileTask((CreateProfileActivity) this.target);
                return;
            case 4:
                EditCreditCardActivity.runPendingCardTask((EditCreditCardActivity) this.target);
                return;
            default:
                ((StoreListActivity) this.target).findNearByStores();
                return;
        }
    }
}
