/*
 * Confirmation dialog that lets a delete go through only once the user types a confirmation word
 * taken from string resources. Input is forced to upper case. A text watcher compares the trimmed
 * entry with that word, ignoring case, and on a match it enables the delete button and raises it
 * to full opacity. A click on the enabled button reports the positive result through the listener,
 * alert type and data held by the parent SimpleAlertDialog, then dismisses.
 */
package com.bralenor.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

public class DeleteDialogFragment extends SimpleAlertDialog {

    /**
     * Loaded in onCreateDialog and read by the watcher on every edit, so it is in place before the
     * user can type.
     */
    private String mDeleteWordComparison;
    private Button mDeleteButton;

    private final TextWatcher mValidateTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            String value = StringUtil.trim(s.toString());
            // Example: typing "delete " becomes "DELETE " through the AllCaps filter and trims to
            // "DELETE". If the word were "Delete", that would match, since case is ignored.
            boolean isValid = StringUtil.equalsIgnoreCase(value, mDeleteWordComparison);
            mDeleteButton.setEnabled(isValid);
            // Half opacity marks the unmatched state. It is recomputed on every edit, so removing
            // a character dims the button again.
            mDeleteButton.setAlpha(isValid ? 1f : 0.5f);
        }
    };

    /**
     * Main factory method for this fragment
     *
     * @param alertInfo  - title and message string to be displayed on AlertDialog
     * @param alertType  - used for call back in the interface
     * @param callerTag  - used for call back in the interface for displaying dialog
     * @return DeleteDialogFragment
     */
    public static DeleteDialogFragment newInstance(AlertInfo alertInfo, AlertType alertType, String callerTag) {
        DeleteDialogFragment newDialog = new DeleteDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle.key.ALERT_INFO", alertInfo);
        bundle.putSerializable("EXTRA_ALERT_TYPE", alertType);
        bundle.putString("EXTRA_CALLER_TAG", callerTag);
        newDialog.setArguments(bundle);

        return newDialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedState) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_delete_type_word_popup, null, false);

        final EditText editText = dialogView.findViewById(R.id.delete_popup_et_entry);

        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editText.addTextChangedListener(mValidateTextWatcher);
        // The Done key re-checks the untrimmed text and only toggles enabled, not alpha. Returning
        // true reports the action as handled, so the default Done handling is skipped.
        editText.setOnEditorActionListener((v, id, event) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                String text = editText.getText().toString();
                boolean isValid = StringUtil.equalsIgnoreCase(text, mDeleteWordComparison);
                mDeleteButton.setEnabled(isValid);
                return true;
            }
            return false;
        });
        mDeleteWordComparison = getString(R.string.delete_text_button);
        mDeleteButton = dialogView.findViewById(R.id.delete_popup_button_delete);
        // Starts dimmed and brightens only after the watcher sees a matching word.
        mDeleteButton.setAlpha(0.5f);
        mDeleteButton.setOnClickListener(view -> confirmDelete(view));

        final AlertDialog.Builder builder = getBuilder();
        builder.setView(dialogView);

        return builder.create();
    }

    private void confirmDelete(View view) {
        // Notify the listener that the positive button was clicked
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertPositiveButtonClicked(mAlertType, mData);
        }
        dismiss();
    }

    /**
     * As the dialog closes, asks the input method to toggle its visibility with the implicit-show
     * flag, before the base class handles the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        super.onDismiss(dialog);
    }
}
