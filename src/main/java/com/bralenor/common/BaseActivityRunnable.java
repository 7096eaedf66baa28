/*
 * Wraps three UI actions of BaseActivity as Runnables so they can be posted, with the index
 * choosing among popping the back stack, showing loading and hiding loading.
 */
package com.bralenor.common;

// Runs one of the activity's UI actions, chosen by index.
public final class BaseActivityRunnable implements Runnable {
    public final int index;
    public final BaseActivity activity;

    /**
     * Unlike the neighbouring dispatch classes, the index is the first argument here and the
     * activity the second.
     */
    public BaseActivityRunnable(int i, BaseActivity baseActivity) {
        this.index = i;
        this.activity = baseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                BaseActivity.runPopBackStack(this.activity);
                break;
            case 1:
                BaseActivity.runShowLoading(this.activity);
                break;
            default:
                BaseActivity.runHideLoading(this.activity);
                break;
        }
    }
}
