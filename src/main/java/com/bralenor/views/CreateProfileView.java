/*
 * Inflates a vertical check-box row and tells the listener each time the box becomes checked;
 * unchecking sends nothing. The listener is read when the box changes, so it can be set or
 * replaced after construction, and changes made while none is set are dropped.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import ca.vallerel.R;

/**
 * Offers a guest at checkout to create a profile: ticking the box tells the listener.
 */
public class CreateProfileView extends LinearLayout {

    public interface CreateProfileViewListener {
        void onCreateProfileCheckBoxSelected(CheckBox checkBox);
    }

    private CreateProfileViewListener mListener;

    public CreateProfileView(Context context) {
        this(context, null);
    }

    public CreateProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_create_profile, this, true);
        CheckBox checkBox = findViewById(R.id.create_profile_cb);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked && mListener != null) {
                // Passes the check box itself, so the listener can read or reset it.
                mListener.onCreateProfileCheckBoxSelected(checkBox);
            }
        });
    }

    public void setListener(CreateProfileViewListener listener) {
        mListener = listener;
    }
}
