/*
 * Routes focus changes from several views to one handler, chosen by the index given at
 * construction. The target object is cast to the type that handler needs. Indexes 0 and 1 forward
 * to static dispatch methods of CreateProfileFragment and ExpirationDateSpinnerUtility. Index 2
 * watches a group of EditText fields, and index 3 and every other value drive objects from the
 * material textfield package.
 */
package com.bralenor.fragments.customer;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralenor.utils.ExpirationDateSpinnerUtility;
import com.google.android.material.textfield.h_2;

import compat.ColorCompat;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    public final int index;
    public final Object target;

    public FocusChangeDispatcher(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The target must have the type the index expects, or the cast throws ClassCastException.
        switch (this.index) {
            default: {
                h_2 object = (h_2)this.target;
                object.l = hasFocus;
                object.p();
                if (hasFocus) return;
                // These two steps run only when focus is lost; gaining focus stops after p().
                object.s(false);
                object.m = false;
                return;
            }
            case 3: {
                com.google.android.material.textfield.c_2 object = (com.google.android.material.textfield.c_2)this.target;
                object.s(object.t());
                return;
            }
            case 2: {
                // Hide the keyboard once none of the fields holds focus
                EditText[] fields = (EditText[])this.target;
                int i = 0;
                int count = fields.length;
                while (i < count) {
                    if (fields[i].hasFocus()) return;
                    ++i;
                }
                // Reached only when no field in the array has focus, for example when focus moves
                // from a field to a button. An empty array always reaches here.
                InputMethodManager manager = (InputMethodManager)ColorCompat.getSystemService(view.getContext(), InputMethodManager.class);
                // If the service is unavailable, the keyboard is left as it is.
                if (manager == null) return;
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
            case 1: {
                ExpirationDateSpinnerUtility.dispatchFocusChange((ExpirationDateSpinnerUtility)this.target, view, hasFocus);
                return;
            }
            // As the last case, it needs no return.
            case 0: {
                CreateProfileFragment.dispatchFocusChange((CreateProfileFragment)this.target, view, hasFocus);
            }
        }
    }
}
