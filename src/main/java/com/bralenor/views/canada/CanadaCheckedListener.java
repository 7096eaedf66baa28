/*
 * Routes a checked-state change to one of two static handlers, passing along the three objects
 * captured at construction. Kind 0 goes to the Canada marketing opt-in handler, and any other kind
 * goes to the zero-contact leave-at-door handler.
 */
package com.bralenor.views.canada;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bralenor.views.checkout.ZeroContactView;
import com.bralenor.views.custom.TextView;

public final class CanadaCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which view's checked-change handler the call is forwarded to.
    public final int kind;
    /**
     * onCheckedChanged casts these to the types its handler needs, so callers must match the kind:
     * for kind 0, two RadioButtons and a CanadaMktOptInView; otherwise a ZeroContactView, its
     * ZeroContactListener and a TextView.
     */
    public final View first;
    public final Object second;
    public final View third;

    public CanadaCheckedListener(View view, Object obj, View view2, int i) {
        this.kind = i;
        this.first = view;
        this.second = obj;
        this.third = view2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                CanadaMktOptInView.onCheckChanged((RadioButton) this.first, (RadioButton) this.second, (CanadaMktOptInView) this.third, compoundButton, z);
                return;
            default:
                ZeroContactView.onLeaveAtDoorChecked((ZeroContactView) this.first, (ZeroContactView.ZeroContactListener) this.second, (TextView) this.third, compoundButton, z);
                return;
        }
    }
}
