package com.bralenor.common;

import android.view.View;

/**
 * getViewById casts to whatever type the caller expects, without a check.
 */
public interface BaseInterface {
    <T extends View> T getViewById(int i);

    void hideLoading();

    void showLoading();

    void showLongToast(String str);

    void showShortToast(String str);
}
