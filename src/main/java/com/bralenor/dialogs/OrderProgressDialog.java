package com.bralenor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import ca.vallerel.R;

/**
 * The progress shown while an order is placed. It measures how long the order took, from show()
 * to processDone, and hands that time to the caller when it closes.
 */
public class OrderProgressDialog extends ProgressDialog {

    public interface ProcessDoneListener {
        void onProcessDone(long processTime);
    }

    private long mStartedAt;

    @SuppressWarnings("deprecation")
    public OrderProgressDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.placing_order));
        setIndeterminate(true);
        // Placing cannot be cancelled from here; the answer closes the dialog.
        setCancelable(false);
    }

    @Override
    public void show() {
        mStartedAt = SystemClock.elapsedRealtime();
        super.show();
    }

    /** Closes the dialog and gives the milliseconds since it was shown. */
    public void processDone(ProcessDoneListener listener) {
        long processTime = SystemClock.elapsedRealtime() - mStartedAt;
        if (isShowing()) {
            dismiss();
        }
        listener.onProcessDone(processTime);
    }
}
