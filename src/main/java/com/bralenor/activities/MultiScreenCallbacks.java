/*
 * Routes callbacks for several screens through one class that holds an untyped target. Back press
 * and the toolbar extra button branch on switching_field, while the q1_2 method e and the activity
 * result ignore it and cast the target to HistoricalListActivity and SettingsActivity
 * respectively. Each instance must therefore be created with a target that fits the callbacks it
 * is registered for.
 */
package com.bralenor.activities;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.q1_2;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.bralenor.views.ToolBarView;

public final class MultiScreenCallbacks implements BaseActivity.BackPressListener, ToolBarView.ExtraButtonClickListener, q1_2, ActivityResultListener {
    // Selects which screen handles the callback; the target's type depends on it.
    public final int switching_field;
    public final Object target;

    public MultiScreenCallbacks(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    /**
     * Passes the string before the bundle to the handler, the reverse of the order in which e
     * receives them.
     */
    @Override
    public final void e(Bundle bundle, String str) {
        HistoricalListActivity.onFragmentResultReceived((HistoricalListActivity) this.target, str, bundle);
    }

    @Override
    public final void onActivityResult(Object obj) {
        SettingsActivity.onLoginResult((SettingsActivity) this.target, (ActivityResult) obj);
    }

    @Override
    public final boolean onHandleBackPress() {
        // Value 0 needs a DeliveryActivity target, and any other value needs a PaymentActivity.
        switch (this.switching_field) {
            case 0:
                return DeliveryActivity.handleBackPress((DeliveryActivity) this.target);
            default:
                return PaymentActivity.handleBackPress((PaymentActivity) this.target);
        }
    }

    @Override
    public final void onButtonClicked() {
        // Here 1 needs an EditCreditCardActivity and every other value a ChangePasswordFragment,
        // so the numbering differs from the back-press switch: an instance with value 0 sends back
        // presses to delivery but toolbar clicks to the password change.
        switch (this.switching_field) {
            case 1:
                EditCreditCardActivity.onToolbarButtonClicked((EditCreditCardActivity) this.target);
                return;
            default:
                ProfileActivity.submitPasswordChange((ChangePasswordFragment) this.target);
                return;
        }
    }
}
