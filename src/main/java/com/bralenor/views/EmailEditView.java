package com.bralenor.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/** The email fields of the profile: a text field that takes an email address. */
public class EmailEditView extends TextInputEditText {

    public EmailEditView(Context context) {
        this(context, null);
    }

    public EmailEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
