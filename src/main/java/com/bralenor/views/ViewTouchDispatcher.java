/*
 * Shares one touch listener across three kinds of target, chosen by an action index. Product line
 * views and feed fragments get their own static handlers, whose result is returned. A dropdown
 * end-icon delegate is handled inline, and that case always reports the touch as not consumed.
 */
package com.bralenor.views;

import android.view.MotionEvent;
import android.view.View;

import com.braze.ui.BrazeFeedFragment;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;

public final class ViewTouchDispatcher implements View.OnTouchListener {
    public final int action;
    public final Object target;

    public ViewTouchDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.action) {
            case 0:
                return ProductLineView.j((ProductLineView) this.target, view, event);
            case 1:
                DropdownMenuEndIconDelegate dropdownDelegate = (DropdownMenuEndIconDelegate) this.target;
                // Only an up event (action 1) is acted on; for down, move and other events the
                // delegate is left untouched.
                if (event.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - dropdownDelegate.o;
                    // If more than 300 ms have passed since the stored time, or the clock went
                    // backwards, m is cleared before t runs. For example, 120 ms leaves m as it
                    // was, while 450 ms clears it. m is then set and the time is restamped for the
                    // next touch.
                    if (elapsed < 0 || elapsed > 300) {
                        dropdownDelegate.m = false;
                    }
                    dropdownDelegate.t();
                    dropdownDelegate.m = true;
                    dropdownDelegate.o = System.currentTimeMillis();
                    break;
                }
                break;
            default:
                // Any index other than 0 and 1 reaches this branch, so the target must be a
                // BrazeFeedFragment.
                return BrazeFeedFragment.o((BrazeFeedFragment) this.target, view, event);
        }
        return false;
    }
}
