/*
 * Presents the check-in choices for the group named by the current DinnerBellManager group order
 * and reports the member's pick to the parent fragment manager. Each of the three choice rows
 * posts a fragment result under TAG and then dismisses the dialog. The result bundle carries a
 * MemberAttendance (ATTENDING, LATE or DECLINE) stored under the same TAG key. The close button
 * dismisses without posting a result, so a listener hears nothing in that case.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import ca.vallerel.R;

import com.bralenor.common.kt.BaseDialogFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.model.MemberAttendance;

public class DinnerBellCheckInDialog extends BaseDialogFragment {

    /**
     * Used both as the fragment result request key and as the bundle key for the attendance value,
     * so a listener must read the result with this one string.
     */
    public static final String TAG = DinnerBellCheckInDialog.class.getSimpleName();

    @Override
    public void onAfterViews() {
        final TextView nameTextView = getView().findViewById(R.id.dinner_bell_check_in_dialog_tv_group_name);
        // Reads the group name straight from the manager's current group order, so an order must
        // already be set in DinnerBellManager before this dialog is shown.
        nameTextView.setText(DinnerBellManager.getInstance().getDinnerBellGroupOrder().getCustomerGroupName());

        // Closing sends no result, which the listener can tell apart from the three explicit
        // choices.
        getView().findViewById(R.id.dinner_bell_check_in_dialog_ib_close).setOnClickListener(v -> dismiss());

        getView().findViewById(R.id.dinner_bell_check_in_dialog_ll_on_my_way).setOnClickListener(v -> {
            // The result is posted before dismissing, while the fragment is still attached and
            // getParentFragmentManager can be reached.
            setFragmentResult(MemberAttendance.ATTENDING);
            dismiss();
        });
        getView().findViewById(R.id.dinner_bell_check_in_dialog_ll_running_late).setOnClickListener(v -> {
            setFragmentResult(MemberAttendance.LATE);
            dismiss();
        });
        getView().findViewById(R.id.dinner_bell_check_in_dialog_ll_cant_make_it).setOnClickListener(v -> {
            setFragmentResult(MemberAttendance.DECLINE);
            dismiss();
        });

        ImageView icon = getView().findViewById(R.id.dinner_bell_check_in_dialog_iv_on_my_way);
        // SRC_IN keeps each icon's shape but paints it solid white; the same filter is applied to
        // all three choice icons.
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

        icon = getView().findViewById(R.id.dinner_bell_check_in_dialog_iv_running_late);
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

        icon = getView().findViewById(R.id.dinner_bell_check_in_dialog_iv_cant_make_it);
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside taps are blocked here; cancelable is left unchanged, so the back button can
        // still close the dialog without a result.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its own
        // window.
        return inflater.inflate(R.layout.dialog_dinner_bell_checkin, container, false);
    }

    private void setFragmentResult(MemberAttendance memberAttendance) {
        Bundle result = new Bundle();
        result.putSerializable(TAG, memberAttendance);
        getParentFragmentManager().setFragmentResult(TAG, result);
    }
}
