/*
 * Explains the rewards programme and lets a signed-in customer join it. The join button sends the
 * session customer to the view model's saveCustomerWithLoyalty, and its status pairs come back
 * through the observer to onLoyaltyDataChanged. While a request runs the button is disabled; a
 * success sets the new-member flags through LoyaltyHelper and closes the dialog, and every other
 * outcome re-enables the button so the customer can try again.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.ViewModelProvider;

import ca.vallerel.R;

import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.viewmodel.LoyaltyInfoDialogViewModel;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.utils.CustomerUtil;

import kotlin.Pair;

/**
 * The rewards programme explained to a customer at checkout; a signed-in customer who is not a
 * member can join from it.
 */
public class LoyaltyInfoDialog extends BaseDialogFragment {

    public static final String TAG = "LoyaltyInfoDialog";
    private static final String ARG_INFO_TYPE = "args.loyalty.info.type";

    public enum InfoType {
        INFO
    }

    private LoyaltyInfoDialogViewModel mViewModel;

    public static LoyaltyInfoDialog newInstance(InfoType infoType) {
        Bundle data = new Bundle();
        // Stored as the enum's name string; INFO is the only value.
        data.putString(ARG_INFO_TYPE, infoType.name());
        LoyaltyInfoDialog dialog = new LoyaltyInfoDialog();
        dialog.setArguments(data);
        return dialog;
    }

    /** The enrolment's progress and, once sent, its answer (LoginLoyaltyObserver selector 2). */
    public static void onLoyaltyDataChanged(final LoyaltyInfoDialog fragment, Pair pair) {
        // The raw Pair is cast unchecked: first is a LoadingDataStatus and second an enrolment
        // Response or null.
        LoadingDataStatus status = (LoadingDataStatus) pair.getFirst();
        View join = fragment.getViewById(R.id.dialog_loyalty_info_btn_join);
        if (status == LoadingDataStatus.IN_PROGRESS) {
            // With the button disabled while the request runs, a second tap cannot send another
            // enrolment.
            join.setEnabled(false);
            return;
        }
        Response<CustomerLoyaltyEnrollCallback> response = (Response<CustomerLoyaltyEnrollCallback>) pair.getSecond();
        // A finished status with no Response re-enables the button, and the dialog stays open.
        if (response == null) {
            join.setEnabled(true);
            return;
        }
        response.setCallback(new CustomerLoyaltyEnrollCallback() {
            @Override
            public void onLoyaltyEnrollSuccess() {
                // The flags are set on the session first and then the dialog closes; the button
                // stays disabled because the dialog is going away.
                new LoyaltyHelper(fragment.mSession).setNewLoyaltyMemberFlags();
                fragment.dismissAllowingStateLoss();
            }

            @Override
            public void onLoyaltyEnrollFailure() {
                // Each failure path, authentication errors included, only re-enables the button;
                // nothing here shows a message.
                join.setEnabled(true);
            }

            @Override
            public void onSaveCustomerFailure() {
                join.setEnabled(true);
            }

            @Override
            public void onRequestFailure() {
                join.setEnabled(true);
            }

            @Override
            public void onUnauthenticated(Exception e) {
                join.setEnabled(true);
            }

            @Override
            public void onUnauthorized(Exception e) {
                join.setEnabled(true);
            }
        }).execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_info, container, false);
    }

    @Override
    public void onAfterViews(Bundle bundle) {
        mViewModel = new ViewModelProvider(this).get(LoyaltyInfoDialogViewModel.class);
        // Observed with the view lifecycle, so the join button that onLoyaltyDataChanged looks up
        // exists whenever an update arrives.
        mViewModel.getSaveCustomerWithLoyaltyStatus().observe(getViewLifecycleOwner(), status -> onLoyaltyDataChanged(this, status));
        getViewById(R.id.dialog_loyalty_info_btn_close).setOnClickListener(view -> dismiss());
        View join = getViewById(R.id.dialog_loyalty_info_btn_join);
        // Only a signed-in customer can join here; a guest joins when creating a profile.
        join.setVisibility(CustomerUtil.isProfiledCustomer(mSession) ? View.VISIBLE : View.GONE);
        // Sends the session customer as it is at the tap; the button is hidden for anyone not
        // profiled, so only a profiled customer gets here.
        join.setOnClickListener(view -> mViewModel.saveCustomerWithLoyalty(mSession, CustomerAgent.getCustomer(mSession)));
    }
}
