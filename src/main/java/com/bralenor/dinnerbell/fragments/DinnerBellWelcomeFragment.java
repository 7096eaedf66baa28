/*
 * Shows the intro step for creating a dinner bell group and lets the host continue only when two
 * checks pass. The order's phone number from the arguments must match a signed-in customer's
 * phone, and the customer must hold the full profile OAuth scope. A customer without that scope
 * gets a sign-in dialog whose result returns through the child fragment manager: one result
 * reports sign-in to the host, and another opens LoginActivity, whose result code 3 also reports
 * sign-in. A phone mismatch shows an alert whose neutral button tells the host the group cannot be
 * created.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import ca.vallerel.R;

import com.bralenor.activities.LoginActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.dialogs.DinnerBellSignInDialog;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;

import androidx.activity.result.contract.ActivityResultContracts;

public class DinnerBellWelcomeFragment extends BaseFragment {

    public static final String TAG = "DinnerBellWelcomeFragment";

    /**
     * Argument keys written by newInstance: the order's phone number, and whether the screen was
     * opened from the Nolo origin, used only for analytics.
     */
    private static final String ARG_PHONE_TRACKER_NUMBER = "ARG_PHONE_TRACKER_NUMBER";
    private static final String ARG_ORIGIN = "ARG_ORIGIN";

    private Listener mListener;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only result code 3 counts as signed in; other codes are ignored.
     * Posting to the main looper runs the host callback on a later turn of the main thread instead
     * of inside the result delivery.
     */
    private final ActivityResultLauncher<Intent> activityForResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == 3) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (mListener != null) mListener.onDinnerBellWelcomeSignInAction();
                });
            }
        });

    /**
     * Returns true when there is nothing to compare: the phone argument is blank, or the current
     * customer is not an AuthorizedCustomer. Otherwise the check is an exact string match, so a
     * phone "A" against a customer phone "B" shows the alert and returns false. Because the alert
     * listener is this fragment, its neutral button is handled in
     * onSimpleAlertNeutralButtonClicked.
     */
    private boolean isValidOrderPhoneNumberToCreateGroup() {
        String phone = getArguments().getString(ARG_PHONE_TRACKER_NUMBER);
        if (StringUtil.isBlank(phone)) return true;
        Customer customer = CustomerAgent.getCustomer(mSession);
        if (!(customer instanceof AuthorizedCustomer)) return true;
        if (phone.equals(customer.getPhone())) return true;
        showAlert(AlertType.DINNER_BELL_STEALING_ORDER, TAG).setOnAlertDialogListener(this);
        return false;
    }

    /**
     * A switch on a String throws NullPointerException if the bundle has no value under
     * DinnerBellSignInDialog.TAG. Values other than the two cases are ignored.
     */
    private void handleSignInResult(String key, Bundle bundle) {
        switch (bundle.getString(DinnerBellSignInDialog.TAG)) {
            case "key_on_remember_sing_in_success": {
                if (mListener != null) mListener.onDinnerBellWelcomeSignInAction();
                break;
            }

            case "key_on_sign_in": {
                Intent loginIntent = LoginActivity.getLoginActivityIntent(getActivity(), true, false, false, "DinnerBell");
                activityForResultLauncher.launch(loginIntent);
                break;
            }
        }
    }

    public static DinnerBellWelcomeFragment newInstance(String phoneNumber, boolean isOriginFromNolo) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_TRACKER_NUMBER, phoneNumber);
        args.putBoolean(ARG_ORIGIN, isOriginFromNolo);
        DinnerBellWelcomeFragment fragment = new DinnerBellWelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DinnerBellWelcomeFragment() {
    }

    /**
     * Returns true when the session holds the PROFILE_FULL scope; otherwise it shows the sign-in
     * dialog in the child fragment manager and returns false.
     */
    private boolean validateCustomerAuthorized() {
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mSession)) {
            return true;
        }
        new DinnerBellSignInDialog().show(getChildFragmentManager(), "DinnerBellSignInDialog");
        return false;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        boolean isOriginFromNolo = getArguments().getBoolean(ARG_ORIGIN);
        Analytics.trackPageView(new Analytics.Builder(
                "Dinner Bell Intro",
                "/dinner_bell")
                .dinnerBellCustomer("Owner")
                .group(isOriginFromNolo ? "Origin: Nolo"
                        : "Origin: App")
                .build());
        // The sign-in dialog is shown on entry and the result is ignored here; Get Started checks
        // again.
        validateCustomerAuthorized();

        getViewById(R.id.dinner_bell_welcome_button_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell Intro", "Get Started", "Tap");
                // The phone check runs first, so a signed-in customer with a different phone sees
                // the mismatch alert before any sign-in dialog, while a customer who is not
                // authorized passes this check.
                if (!isValidOrderPhoneNumberToCreateGroup()) return;
                if (!validateCustomerAuthorized()) return;
                if (mListener != null) {
                    mListener.onDinnerBellWelcomeDone();
                }
            }
        });
        // Registered on the child fragment manager, where the dialog is shown, and bound to the
        // view lifecycle, so results are delivered only while this view exists.
        getChildFragmentManager().setFragmentResultListener(
                DinnerBellSignInDialog.TAG, getViewLifecycleOwner(),
                (requestKey, result) -> handleSignInResult(requestKey, result)
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_welcome, container, false);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
        // Only the neutral button of the phone-mismatch alert ends the flow; neutral buttons of
        // other alerts go to BaseFragment.
        if (AlertType.DINNER_BELL_STEALING_ORDER.equals(alertType)) {
            if (mListener != null) {
                mListener.onDinnerBellCannotCreateGroup();
            }
        } else {
            super.onSimpleAlertNeutralButtonClicked(alertType, data);
        }
    }

    /**
     * onDinnerBellWelcomeDone follows both checks passing, onDinnerBellCannotCreateGroup follows
     * the mismatch alert, and onDinnerBellWelcomeSignInAction follows a successful sign-in by
     * either route.
     */
    public interface Listener {
        void onDinnerBellWelcomeDone();

        void onDinnerBellCannotCreateGroup();

        void onDinnerBellWelcomeSignInAction();
    }
}
