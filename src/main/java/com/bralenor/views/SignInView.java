/*
 * Inflates the sign-in message and button and forwards button taps to a listener that can be set
 * at any time. The listener is read at click time, so taps before setSignInClickListener are
 * ignored.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * A line inviting a guest to sign in: a message and a sign-in button that tells the listener.
 */
public class SignInView extends LinearLayout {

    public interface SignInClickListener {
        void onSignInClicked();
    }

    private final TextView mMessage;
    private SignInClickListener mListener;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sign_in, this, true);
        mMessage = findViewById(R.id.sign_in_view_tv_message);
        findViewById(R.id.sign_in_view_bt_sign_in).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onSignInClicked();
            }
        });
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * A new listener replaces the old one; passing null makes the button stop reporting taps.
     */
    public void setSignInClickListener(SignInClickListener listener) {
        mListener = listener;
    }
}
