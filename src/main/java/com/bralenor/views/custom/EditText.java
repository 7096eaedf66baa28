/*
 * An AppCompat edit text that applies the cached custom font in each constructor, puts the cursor
 * at the end whenever it gains focus, and lets one registered listener hear about back key presses
 * before the input method handles them.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditText extends AppCompatEditText {

    private CustomListener mListener;

    public EditText(Context context) {
        super(context, null);
        FontCache.applyCustomFont(context, null, this);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.applyCustomFont(context, attrs, this);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.applyCustomFont(context, attrs, this);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // A selection at the text length puts the cursor after the last character; for empty
            // text that is position 0.
            setSelection(getText().length());
        }
    }

    // Notifies the listener when the back key hides the keyboard
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mListener != null) {
            // Only the key-down half of the back press triggers the callback, so one press calls
            // it once; the event is still passed to super, so it is not consumed here.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                mListener.onKeyBoardBackPressHide();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setCustomListener(CustomListener listener) {
        mListener = listener;
    }

    public interface CustomListener {
        void onKeyBoardBackPressHide();
    }
}
