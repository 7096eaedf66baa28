/*
 * newInstance creates the alert and packs its AlertInfo, AlertType and caller tag into the
 * fragment arguments. Chained setters then attach listeners and data before show(fragmentManager)
 * adds the alert under TAG. onCreateDialog builds the AlertDialog through getBuilder, which
 * subclasses may extend, and a button is added only when its label has text. A click calls that
 * button's own listener first, then the OnAlertDialogListener. The buttonClicked flag lets
 * onDismiss tell a positive or negative close apart from any other dismissal.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

/**
 * The app's alert dialog: title, message and up to three buttons from an AlertInfo (an empty or
 * null label leaves its button out). Clicks go to the button's own listener and to the
 * OnAlertDialogListener with the alert type and the data set on the dialog; a dismissal without a
 * button (back, outside tap, dismiss()) goes to the DismissListener and onSimpleAlertDismissed.
 */
public class SimpleAlertDialog extends DialogFragment {

    /**
     * Shared tag for show(FragmentManager) and dismissAlertDialog; with several alerts under it,
     * findFragmentByTag returns just one of them.
     */
    public static final String TAG = "SimpleAlertDialog";
    private static final String KEY_ALERT_INFO = "bundle.key.ALERT_INFO";
    private static final String KEY_ALERT_TYPE = "EXTRA_ALERT_TYPE";
    private static final String KEY_CALLER_TAG = "EXTRA_CALLER_TAG";

    public interface OnAlertDialogListener {
        default void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
        }

        default void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {
        }

        default void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
        }

        default void onSimpleAlertDismissed(AlertType alertType, Object data) {
        }
    }

    public interface PositiveButtonListener {
        void onAlertPositiveButtonClicked();
    }

    public interface NegativeButtonListener {
        void onAlertNegativeButtonClicked();
    }

    public interface NeutralButtonListener {
        void onAlertNeutralButtonClicked();
    }

    public interface DismissListener {
        void onAlertDismissed();
    }

    protected OnAlertDialogListener mOnAlertDialogListener;
    private PositiveButtonListener positiveButtonListener;
    private NegativeButtonListener negativeButtonListener;
    private NeutralButtonListener neutralButtonListener;
    private DismissListener dismissListener;
    protected Object mData;
    protected AlertType mAlertType;
    /**
     * Positive and negative clicks set this, so onDismiss skips the dismissal callbacks; neutral
     * clicks leave it false.
     */
    private boolean buttonClicked;

    /**
     * Info, type and caller tag go into the arguments bundle, which the fragment manager restores
     * along with the fragment; the getters read them back from there.
     */
    public static SimpleAlertDialog newInstance(AlertInfo alertInfo, AlertType alertType, String callerTag) {
        SimpleAlertDialog dialog = new SimpleAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ALERT_INFO, alertInfo);
        bundle.putSerializable(KEY_ALERT_TYPE, alertType);
        bundle.putString(KEY_CALLER_TAG, callerTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Dismisses the alert shown under TAG, if any.
     */
    public static void dismissAlertDialog(FragmentManager fragmentManager) {
        // The instanceof test covers both cases: no fragment under TAG, and a fragment of another
        // class using the tag. dismissAllowingStateLoss also closes the alert after the host's
        // state has been saved.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof SimpleAlertDialog) {
            ((SimpleAlertDialog) fragment).dismissAllowingStateLoss();
        }
    }

    public SimpleAlertDialog setOnAlertDialogListener(OnAlertDialogListener listener) {
        this.mOnAlertDialogListener = listener;
        return this;
    }

    public SimpleAlertDialog setPositiveButtonListener(PositiveButtonListener listener) {
        this.positiveButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setNegativeButtonListener(NegativeButtonListener listener) {
        this.negativeButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setNeutralButtonListener(NeutralButtonListener listener) {
        this.neutralButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public SimpleAlertDialog setData(Object data) {
        this.mData = data;
        return this;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Read from the arguments on every call, so it works before onCreateDialog has set mAlertType.
     */
    public AlertType getAlertType() {
        return (AlertType) requireArguments().getSerializable(KEY_ALERT_TYPE);
    }

    public String getCallerTag() {
        return requireArguments().getString(KEY_CALLER_TAG);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return getBuilder().create();
    }

    /** The dialog's title, message and buttons from its AlertInfo; subclasses add their own view. */
    protected AlertDialog.Builder getBuilder() {
        // mAlertType is cached here for subclasses; the click handlers in this class read the type
        // from the arguments instead.
        mAlertType = getAlertType();
        AlertInfo alertInfo = requireArguments().getParcelable(KEY_ALERT_INFO);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // A null AlertInfo yields a builder with no title, message or buttons.
        if (alertInfo != null) {
            builder.setTitle(alertInfo.getTitle());
            builder.setMessage(alertInfo.getMessage());
            // TextUtils.isEmpty is true for null or zero length, so either case leaves the button
            // out; the negative and neutral checks below work the same way.
            if (!TextUtils.isEmpty(alertInfo.getPositiveButton())) {
                builder.setPositiveButton(alertInfo.getPositiveButton(), (d, which) -> onPositive());
            }
            if (!TextUtils.isEmpty(alertInfo.getNegativeButton())) {
                builder.setNegativeButton(alertInfo.getNegativeButton(), (d, which) -> onNegative());
            }
            if (!TextUtils.isEmpty(alertInfo.getNeutralButton())) {
                builder.setNeutralButton(alertInfo.getNeutralButton(), (d, which) -> onNeutral());
            }
        }
        return builder;
    }

    /**
     * The flag is set before either listener runs, so the dismissal that follows the click reports
     * nothing more; the button listener runs before the OnAlertDialogListener.
     */
    private void onPositive() {
        buttonClicked = true;
        if (positiveButtonListener != null) {
            positiveButtonListener.onAlertPositiveButtonClicked();
        }
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertPositiveButtonClicked(getAlertType(), mData);
        }
    }

    private void onNegative() {
        buttonClicked = true;
        if (negativeButtonListener != null) {
            negativeButtonListener.onAlertNegativeButtonClicked();
        }
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertNegativeButtonClicked(getAlertType(), mData);
        }
    }

    private void onNeutral() {
        // The neutral button is every alert's default "got it": it closes the alert as a dismissal
        // does, so the dismiss listeners still run after it.
        if (neutralButtonListener != null) {
            neutralButtonListener.onAlertNeutralButtonClicked();
        }
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertNeutralButtonClicked(getAlertType(), mData);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super.onDismiss, which lets DialogFragment remove itself, runs before either check.
        // Example: tapping the negative button sets buttonClicked, so this returns early. Pressing
        // back leaves the flag false, so the DismissListener runs, then onSimpleAlertDismissed
        // with the type and data.
        super.onDismiss(dialog);
        if (buttonClicked) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onAlertDismissed();
        }
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertDismissed(getAlertType(), mData);
        }
    }
}
