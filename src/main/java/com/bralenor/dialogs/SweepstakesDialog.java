/*
 * Shows a no-title dialog with a sweepstakes entry code taken from its arguments, and reports the
 * user's choices to an optional listener. newInstance stores the code in the argument bundle.
 * onViewCreated wires three buttons and formats the code into the entry text. onDetach clears the
 * listener, so any later callback is skipped by the null checks. Close and OK both take the reject
 * path, which dismisses; Enter only reports the code and leaves the dialog open.
 */
package com.bralenor.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ca.vallerel.R;

public class SweepstakesDialog extends DialogFragment {

    /**
     * onSweepstakesDismissed is sent from onDismiss, so a reject, which calls dismiss, leads to
     * both onSweepstakesRejected and onSweepstakesDismissed when a listener is set.
     */
    public interface SweepstakesDialogListener {
        void onSweepstakesEntered(String code);

        void onSweepstakesRejected();

        void onSweepstakesDismissed();

    }

    public static String TAG = SweepstakesDialog.class.getSimpleName();

    private static final String SWEEPSTAKES_CODE = "sweepstakes_code";

    /**
     * Set after construction and cleared in onDetach. It is not kept in the arguments, so a
     * recreated dialog has no listener until one is set again.
     */
    private SweepstakesDialogListener sweepstakesDialogListener;

    /**
     * The code lives in the arguments bundle rather than in a field, so it survives recreation of
     * the fragment; onViewCreated and onEnterClick read it back from there.
     */
    public static SweepstakesDialog newInstance(String sweepstakesCode) {
        SweepstakesDialog sweepstakesDialog = new SweepstakesDialog();
        Bundle arguments = new Bundle();
        arguments.putString(SWEEPSTAKES_CODE, sweepstakesCode);

        sweepstakesDialog.setArguments(arguments);
        return sweepstakesDialog;
    }

    public void setSweepstakesDialogListener(SweepstakesDialogListener sweepstakesDialogListener) {
        this.sweepstakesDialogListener = sweepstakesDialogListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * A cancel, such as a back press allowed by setCancelable(true), is turned into a plain
     * dismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sweepstakes, null);
    }

    @Override
    public void onDetach() {
        sweepstakesDialogListener = null;
        super.onDetach();
    }

    /**
     * Runs for every dismissal, whatever caused it, and does nothing when no listener is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (sweepstakesDialogListener != null) {
            sweepstakesDialogListener.onSweepstakesDismissed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.sweepstakes_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClick();
            }
        });
        view.findViewById(R.id.sweepstakes_enter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterClick();
            }
        });
        view.findViewById(R.id.sweepstakes_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClick();
            }
        });

        /* Fill in the text with the sweepstakes entry code */
        String sweepstakesEntryCode = String.format(getString(R.string.sweepstakes_entry_code),
                getArguments().getString(SWEEPSTAKES_CODE));
        ((TextView) view.findViewById(R.id.sweepstakes_entry_code)).setText(sweepstakesEntryCode);
    }

    /**
     * Passes the code read back from the arguments without dismissing the dialog; nothing happens
     * when no listener is set.
     */
    private void onEnterClick() {
        if (sweepstakesDialogListener != null) {
            sweepstakesDialogListener.onSweepstakesEntered(getArguments().getString(SWEEPSTAKES_CODE));
        }
    }

    /**
     * Dismisses first and then reports the rejection; the dismissal also reaches onDismiss, which
     * sends its own callback.
     */
    private void onRejectClick() {
        dismiss();
        if (sweepstakesDialogListener != null) {
            sweepstakesDialogListener.onSweepstakesRejected();
        }
    }
}
