/*
 * Shows an invitation to join a group, built from a DinnerBellMemberInvite that showDialog stores
 * in the fragment arguments. When the views are ready it logs a page view and fills in the inviter
 * and group names from that invite. Join logs a tap, dismisses and opens DinnerBellActivity with
 * the invite to start the join flow. Close logs a tap and only dismisses. The dialog cannot be
 * cancelled by back or an outside tap, so these two buttons are the only ways out.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.dinnerbell.DinnerBellActivity;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;

public class DinnerBellInviteDialog extends BaseDialogFragment {
    /**
     * Argument key under which showDialog serializes the invite and onAfterViews reads it back.
     */
    private static final String EXTRA_ARG = "EXTRA_ARG";
    /**
     * Kept as a field so the Join click listener can pass the same invite to the join screen.
     */
    private DinnerBellMemberInvite mInvite;

    /**
     * Putting the invite in the arguments bundle lets the fragment manager restore it if the
     * dialog is recreated, so this is the intended way to build the dialog.
     */
    public static void showDialog(FragmentManager fm, DinnerBellMemberInvite memberInvite) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_ARG, memberInvite);

        DinnerBellInviteDialog dialog = new DinnerBellInviteDialog();
        dialog.setArguments(extras);
        dialog.show(fm, "DinnerBellInviteDialog");
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell You Were Invited", "/dinner_bell/invited")
                .dinnerBellCustomer("Member")
                .build());

        getViewById(R.id.dinner_bell_invite_dialog_ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell You Were Invited", "Close", "Tap");
                dismiss();
            }
        });
        // Assumes the dialog was created through showDialog; without that argument the cast yields
        // null and the name lookups below fail.
        mInvite = (DinnerBellMemberInvite) getArguments().getSerializable(EXTRA_ARG);
        ((TextView) getViewById(R.id.dinner_bell_invite_dialog_tv_name)).setText(mInvite.getOwnerName());
        ((TextView) getViewById(R.id.dinner_bell_invite_dialog_tv_group)).setText(mInvite.getGroupName());
        getViewById(R.id.dinner_bell_invite_dialog_button_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell You Were Invited", "Join", "Tap");
                // Dismisses first and then hands the invite (owner and group data) to
                // DinnerBellActivity to begin joining.
                dismiss();
                DinnerBellActivity.openActivityToJoinGroup(getContext(), mInvite);
            }
        });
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
        // Outside taps are blocked here, and setCancelable(false) below also blocks the back
        // button.
        dialog.setCanceledOnTouchOutside(false);

        setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dinner_bell_invite, container, false);
    }
}
