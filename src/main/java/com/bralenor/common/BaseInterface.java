/*
 * Declares the view lookup, loading and toast operations that the base fragments forward to their
 * host activity.
 */
package com.bralenor.common;

import android.view.View;

public interface BaseInterface {
    <T extends View> T getViewById(int viewId);

    void hideLoading();

    void showLoading();

    void showLongToast(String message);

    void showShortToast(String message);
}
