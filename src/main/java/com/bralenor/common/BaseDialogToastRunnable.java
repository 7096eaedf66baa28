/*
 * Carries a toast request from BaseDialogFragment onto the UI thread. It holds the fragment and
 * the message until run calls the fragment's static toast helper.
 */
package com.bralenor.common;

// Index 0 shows a long toast, any other index a short one.
public final class BaseDialogToastRunnable implements Runnable {
    public final int index;
    public final BaseDialogFragment fragment;
    public final String text;

    /**
     * Arguments come in the order fragment, text, index, matching the calls in BaseDialogFragment.
     */
    public BaseDialogToastRunnable(BaseDialogFragment fragment, String text, int index) {
        this.index = index;
        this.fragment = fragment;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                BaseDialogFragment.runLongToast(this.fragment, this.text);
                break;
            default:
                BaseDialogFragment.runShortToast(this.fragment, this.text);
                break;
        }
    }
}
