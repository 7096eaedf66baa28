/*
 * Signs in a remembered customer before group creation, or sends an anonymous customer on to a
 * separate sign-in step. onAfterViews checks the session customer and shows exactly one of two
 * panels: a password panel when the customer is authorized with a non-blank email, otherwise an
 * anonymous panel. Outcomes reach the parent fragment manager as a fragment result under TAG,
 * whose value is one of the three KEY_ constants. A password submit validates the input and then
 * runs the login off the main thread through LoaderClient and ProfileLoader. The response is then
 * routed to a CustomerLoginCallback. mPageName, set once at startup, labels every analytics call
 * made by both panels.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ca.vallerel.R;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.loader.ProfileLoader;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.PasswordFieldView;

public class DinnerBellSignInDialog extends BaseDialogFragment {

    public static final String TAG = DinnerBellSignInDialog.class.getSimpleName();
    /**
     * The three KEY_ values are the possible result strings, stored under TAG; a listener compares
     * the value it receives against these constants.
     */
    public static final String KEY_ON_REMEMBER_SIGN_IN_SUCCESS = "key_on_remember_sing_in_success";
    public static final String KEY_ON_SIGN_IN = "key_on_sign_in";
    public static final String KEY_ON_SIGN_OUT = "key_on_sign_out";

    /**
     * Assigned only in the remembered panel; closeSoftKeyboard dereferences it, which is safe only
     * because it is called solely from that panel's submit path.
     */
    private PasswordFieldView mPasswordEntry;
    private String mPageName;

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        Customer customer = CustomerAgent.getCustomer(mSession);
        // An authorized customer with a blank email still gets the anonymous panel, because the
        // password login needs the stored email.
        if ((customer instanceof AuthorizedCustomer) && StringUtil.isNotBlank(customer.getEmail())) {
            // The page name is set before the show method runs, because each show method logs its
            // page view using mPageName.
            mPageName = "Dinner Bell Remembered Login";
            showUiForRememberedCustomer();
        } else {
            mPageName = "Dinner Bell Pizza Profile";
            showUiForAnonymousCustomer();
        }

        // Closing posts no result, so the listener sees neither a sign-in nor a sign-out.
        getViewById(R.id.dinner_bell_sign_in_dialog_ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(new Analytics.Builder(mPageName, "Close", "Tap").build());
                dismiss();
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
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dinner_bell_sign_in, container, false);
    }

    /**
     * The string is stored with putSerializable, so a listener must read it as a serializable
     * under TAG and not with getString.
     */
    private void setFragmentResult(String result) {
        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(TAG, result);
        getParentFragmentManager().setFragmentResult(TAG, resultBundle);
    }

    private void showUiForAnonymousCustomer() {
        Analytics.trackPageView(new Analytics.Builder(mPageName, "/dinner_bell/create_group/profile").build());

        getViewById(R.id.dinner_bell_sign_in_dialog_ll_anonymous).setVisibility(View.VISIBLE);
        getViewById(R.id.dinner_bell_sign_in_dialog_ll_remembered).setVisibility(View.GONE);

        getViewById(R.id.dinner_bell_sign_in_dialog_button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(new Analytics.Builder(mPageName, "Continue", "Tap").build());

                // The anonymous path does no login here; it only reports KEY_ON_SIGN_IN so the
                // listener can run its own sign-in flow.
                setFragmentResult(KEY_ON_SIGN_IN);
                dismiss();
            }
        });
    }

    private void showUiForRememberedCustomer() {
        Analytics.trackPageView(new Analytics.Builder(mPageName, "/dinner_bell/create_group/remembered").build());

        getViewById(R.id.dinner_bell_sign_in_dialog_ll_remembered).setVisibility(View.VISIBLE);
        getViewById(R.id.dinner_bell_sign_in_dialog_ll_anonymous).setVisibility(View.GONE);

        mPasswordEntry = (PasswordFieldView) getViewById(R.id.dinner_bell_sign_in_dialog_cv_edit_text);
        mPasswordEntry.setHintText(R.string.login_password_hint);

        getViewById(R.id.dinner_bell_sign_in_dialog_button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(new Analytics.Builder(mPageName, "Submit", "Tap").build());
                // The email is re-read from the session at tap time rather than captured when the
                // panel was built.
                processLogIn(CustomerAgent.getCustomer(mSession).getEmail(), mPasswordEntry.getPassword());
            }
        });

        final TextView resetPasswordTextView = (TextView) getViewById(R.id.dinner_bell_sign_in_dialog_tv_reset_password);
        resetPasswordTextView.setText(R.string.reset_password);
        resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(new Analytics.Builder(mPageName, "Reset Password", "Tap").build());
                // requireContext throws if the fragment is already detached; the dialog is
                // dismissed only after the reset screen has been started.
                Intent resetPasswordIntent = ResetPasswordActivity.getActivityIntent(requireContext());
                startActivity(resetPasswordIntent);
                dismiss();
            }
        });
    }

    private void processLogIn(final String email, final String password) {
        // The keyboard is closed before validation, so it is hidden even when the blank-password
        // alert appears.
        closeSoftKeyboard();

        // A blank password shows an alert and returns before any loading indicator or network
        // call.
        if (StringUtil.isBlank(password)) {
            showAlert(AlertType.MISSING_LOGIN_FIELDS, getString(R.string.password_is_required), TAG);
            return;
        }
        // Every onResult branch starts with hideLoading, so the indicator is cleared whatever the
        // response is.
        showLoading();
        new LoaderClient<Response<CustomerLoginCallback>>()
                .load(this, new LoaderClient.LoaderClientCallback<Response<CustomerLoginCallback>>() {

                    @Override
                    public Response<CustomerLoginCallback> onLoadInBackground() {
                        // The credentials request is built inside the background load, together
                        // with the login call itself.
                        final OAuthCredentialsRequest credentialsRequest =
                                OAuthUtil.createOAuthCredentialsRequest(email, password);
                        return new ProfileLoader(mSession)
                                .loginCustomer(getContext(), credentialsRequest, "Login Dialog");
                    }

                    @Override
                    public void onResult(Response<CustomerLoginCallback> response) {
                        hideLoading();
                        // A null response, meaning no login result was produced, gets the same
                        // generic sign-in failure alert as the other error cases.
                        if (response == null) {
                            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
                        } else {
                            // The callback is attached and execute is called; the callback methods
                            // below are the outcomes this dialog handles.
                            response.setCallback(
                                    new CustomerLoginCallback() {
                                        @Override
                                        public void onLoginSuccess(
                                                AuthorizedCustomer customer,
                                                OptionalProcessFailure[] failures) {
                                            // On success only the result is posted and the dialog
                                            // closed; the returned customer and the optional
                                            // failures are not used here.
                                            setFragmentResult(KEY_ON_REMEMBER_SIGN_IN_SUCCESS);
                                            dismiss();
                                        }

                                        @Override
                                        public void onLoginError() {
                                            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
                                        }

                                        @Override
                                        public void onUnauthenticated(Exception networkError) {
                                            // A locked account is the only unauthenticated case
                                            // handled differently; the other errors keep the
                                            // dialog open so the user can retry.
                                            if (networkError instanceof AccountLockedException) {
                                                // The logout and the KEY_ON_SIGN_OUT result wait
                                                // until the locked-account alert is dismissed, and
                                                // this handler does not close the dialog itself.
                                                showAlert(AlertType.ACCOUNT_LOCKED, TAG).setDismissListener(() -> {
                                                    CustomerUtil.logoutSynchronized(mSession);
                                                    setFragmentResult(KEY_ON_SIGN_OUT);
                                                });
                                            } else {
                                                showAlert(AlertType.SIGN_IN_FAILURE, TAG);
                                            }
                                        }

                                        @Override
                                        public void onUnauthorized(Exception networkError) {
                                            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
                                        }

                                        @Override
                                        public void onOAuthRequestFailure(Exception error) {
                                            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
                                        }
                                    })
                                    .execute();
                        }
                    }
                });
    }

    private void closeSoftKeyboard() {
        // Skipped when the fragment has no activity, since the input method service is looked up
        // through it.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the password field's window token, so the keyboard is hidden for the window
            // that holds that field.
            imm.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
        }
    }
}
