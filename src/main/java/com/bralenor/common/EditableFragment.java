/*
 * Base for editing fragments. It takes the host as an OnCloseEditableFragmentListener when the
 * host implements it, clears that listener on detach, and hides the soft keyboard whenever the
 * fragment pauses. Subclasses report whether the text changed and show their own discard alert.
 */
package com.bralenor.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class EditableFragment extends BaseFragment {
    protected OnCloseEditableFragmentListener mCloseEditableFragmentListener;

    public interface OnCloseEditableFragmentListener {
        void onEditableFragmentDone(Object result);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCloseEditableFragmentListener) {
            // Taken in addition to the update listener that BaseFragment picks up from the same
            // context.
            this.mCloseEditableFragmentListener = (OnCloseEditableFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach, which has already cleared the parent's listener.
        this.mCloseEditableFragmentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // When nothing has focus, a throwaway View provides the window token for the call, so
            // the keyboard request still goes out.
            currentFocus = new View(getContext());
        }
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public abstract boolean isTextModified();

    public abstract void showDiscardChangesAlert();
}
