/*
 * Shows a modal spinner by swapping the platform progress dialog's own content for a custom layout
 * during onCreate. The window is transparent, so only the spinner is visible. Both constructors
 * simply pass through, so all styling happens when the dialog is first created.
 */
package com.bralenor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import ca.vallerel.R;

import androidx.core.content.ContextCompat;

/**
 * Progress dialog with a circular spinner.
 */
public class CircularProgressDialog extends ProgressDialog {

    @SuppressWarnings("deprecation")
    public CircularProgressDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public CircularProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_spiner);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressBar spinner = findViewById(R.id.progressBar1);
        Drawable drawable = spinner.getIndeterminateDrawable();
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with white.
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

        // Back presses cannot close it, so the owner must call dismiss itself.
        this.setCancelable(false);
        this.setIndeterminate(true);
    }
}
