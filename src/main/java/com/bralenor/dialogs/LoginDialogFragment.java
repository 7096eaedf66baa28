/*
 * Asks for the password in a dialog built from its arguments and reports each outcome to an
 * OnActionListener. The static factories put name, message, title, email and button flags in the
 * arguments, but the listener is kept only in a field. onAfterViews reads the arguments, observes
 * the view model's login and sign-out status streams and attaches the click handlers.
 * onLoginResult settles a login through a callback on the returned Response, and
 * onLoadingStatusChanged uses mSignOutRequested to choose between onSignOut and onContinueAsGuest.
 */
package com.bralenor.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import ca.vallerel.R;

import com.bralenor.activities.CreateProfileActivity;
import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.viewmodel.LoginDialogViewModel;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;

import kotlin.Pair;

/**
 * Asks a remembered (or just-ordered) customer for the password again when an action needs a
 * full sign-in. The email comes from the session customer unless one is passed (emergency pizza).
 * The sign-out and continue-as-guest buttons show only when the caller asks for them; both sign
 * the customer out first. Closing or cancelling the dialog reports onCanceled.
 */
public class LoginDialogFragment extends BaseDialogFragment {

    public static final String TAG = "LoginDialogFragment";
    private static final String ARG_NAME = "arg.name";
    private static final String ARG_MESSAGE = "arg.message";
    private static final String ARG_TITLE = "arg.title";
    private static final String ARG_EMAIL = "arg.email";
    private static final String ARG_SHOW_SIGN_OUT = "arg.show.sign.out";
    private static final String ARG_SHOW_CONTINUE_AS_GUEST = "arg.show.continue.as.guest";

    /**
     * One callback for each way out: a password sign-in that works or fails, the sign-out or guest
     * button once sign-out ends, and a close or cancel.
     */
    public interface OnActionListener {
        void onLoginSuccess();

        void onLoginFailed();

        void onSignOut();

        void onContinueAsGuest();

        void onCanceled();
    }

    /**
     * Set only by newInstance or setOnActionListener and never stored in the arguments, so a
     * fragment the system recreates has no listener until one is set again; each use checks for
     * null.
     */
    private OnActionListener mListener;
    private LoginDialogViewModel mViewModel;
    private EditText mPassword;
    private TextView mShowPassword;
    private boolean mPasswordShown;
    /** True when the pending sign-out came from the sign-out button, false for continue as guest. */
    private boolean mSignOutRequested;

    /**
     * Name and message may be null; the two flags decide whether the sign-out and
     * continue-as-guest buttons are shown.
     */
    public static LoginDialogFragment newInstance(String name, String message, boolean showSignOut,
            boolean showContinueAsGuest, OnActionListener listener) {
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_SIGN_OUT, showSignOut);
        args.putBoolean(ARG_SHOW_CONTINUE_AS_GUEST, showContinueAsGuest);
        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(args);
        fragment.setOnActionListener(listener);
        return fragment;
    }

    /** The emergency-pizza claim: a set title and the email the order was placed with. */
    public static LoginDialogFragment newInstanceEmgPizza(String title, boolean showSignOut,
            boolean showContinueAsGuest, String email, OnActionListener listener) {
        // Name and message are null so the title comes from ARG_TITLE; the title and email are
        // then added to the arguments newInstance already set.
        LoginDialogFragment fragment = newInstance(null, null, showSignOut, showContinueAsGuest, listener);
        fragment.requireArguments().putString(ARG_TITLE, title);
        fragment.requireArguments().putString(ARG_EMAIL, email);
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_popup, container, false);
    }

    @Override
    public void onAfterViews(Bundle bundle) {
        Bundle args = requireArguments();
        // The view model is scoped to the fragment, while both observers follow the view lifecycle
        // and stop receiving when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(LoginDialogViewModel.class);
        mViewModel.getLoginCustomerStatus().observe(getViewLifecycleOwner(), new LoginLoyaltyObserver(this, 0));
        mViewModel.getLogOutCustomerStatus().observe(getViewLifecycleOwner(), new LoginLoyaltyObserver(this, 1));

        TextView title = getViewById(R.id.login_popup_title);
        String name = args.getString(ARG_NAME);
        // When no name is passed, an authorised session customer supplies the first name; any
        // other customer leaves the name empty.
        if (TextUtils.isEmpty(name) && CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer) {
            name = CustomerAgent.getCustomer(mSession).getFirstName();
        }
        // Title order: any non-null ARG_TITLE, even an empty one, then a greeting with the name,
        // then the plain title; with no name passed and an authorised customer whose first name is
        // X, the greeting uses X.
        if (args.getString(ARG_TITLE) != null) {
            title.setText(args.getString(ARG_TITLE));
        } else if (!TextUtils.isEmpty(name)) {
            title.setText(getString(R.string.login_popup_greeting, name));
        } else {
            title.setText(R.string.login_popup_title);
        }
        TextView message = getViewById(R.id.login_popup_message);
        if (!TextUtils.isEmpty(args.getString(ARG_MESSAGE))) {
            message.setText(args.getString(ARG_MESSAGE));
            message.setVisibility(View.VISIBLE);
        }
        TextView email = getViewById(R.id.login_popup_email);
        email.setText(getEmail());

        mPassword = getViewById(R.id.login_popup_password);
        mShowPassword = getViewById(R.id.login_popup_show_password);
        // One listener class serves these five views, told apart by the selectors 0 to 4.
        getViewById(R.id.login_popup_close).setOnClickListener(new LoginDialogClickListener(this, 0));
        getViewById(R.id.login_popup_sign_in).setOnClickListener(new LoginDialogClickListener(this, 1));
        getViewById(R.id.login_popup_forgot_password).setOnClickListener(new LoginDialogClickListener(this, 2));
        getViewById(R.id.login_popup_create_account).setOnClickListener(new LoginDialogClickListener(this, 3));
        mShowPassword.setOnClickListener(new LoginDialogClickListener(this, 4));

        View signOut = getViewById(R.id.login_popup_sign_out);
        signOut.setVisibility(args.getBoolean(ARG_SHOW_SIGN_OUT) ? View.VISIBLE : View.GONE);
        signOut.setOnClickListener(v -> signOut(true));
        View continueAsGuest = getViewById(R.id.login_popup_continue_as_guest);
        continueAsGuest.setVisibility(args.getBoolean(ARG_SHOW_CONTINUE_AS_GUEST) ? View.VISIBLE : View.GONE);
        continueAsGuest.setOnClickListener(v -> signOut(false));
    }

    /**
     * A claim email passed through newInstanceEmgPizza wins; otherwise the session customer's
     * email is shown.
     */
    private String getEmail() {
        String email = requireArguments().getString(ARG_EMAIL);
        return email != null ? email : CustomerAgent.getCustomer(mSession).getEmail();
    }

    /**
     * The flag is set before the request, so it is in place when onLoadingStatusChanged reports;
     * both buttons send the same request, and only the flag tells their outcomes apart.
     */
    private void signOut(boolean signOutButton) {
        mSignOutRequested = signOutButton;
        mViewModel.handleContinueAsGuest(mSession);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCanceled();
        }
    }

    public static void onCloseClick(LoginDialogFragment fragment, View view) {
        // Dismissing with state loss allowed keeps a click that comes after the host saved its
        // state from throwing; the cancel is reported afterwards.
        fragment.dismissAllowingStateLoss();
        if (fragment.mListener != null) {
            fragment.mListener.onCanceled();
        }
    }

    public static void onSignInClick(LoginDialogFragment fragment, View view) {
        String password = fragment.mPassword.getText().toString();
        // An empty password stops here with an error on the field, and no login request is sent.
        if (TextUtils.isEmpty(password)) {
            fragment.mPassword.setError(fragment.getString(R.string.password_required));
            return;
        }
        // The raw email argument is passed, not getEmail(): it is null for dialogs from
        // newInstance and the claim email for newInstanceEmgPizza.
        fragment.mViewModel.loginCustomer(fragment.mSession, fragment.requireContext(), password,
                fragment.requireArguments().getString(ARG_EMAIL));
    }

    public static void onForgotPasswordClick(LoginDialogFragment fragment, View view) {
        fragment.startActivity(ResetPasswordActivity.getActivityIntent(fragment.requireContext()));
    }

    public static void onCreateAccountClick(LoginDialogFragment fragment, View view) {
        fragment.startActivity(CreateProfileActivity.getCreateProfileActivityIntent(fragment.requireContext(),
                false, false, "Login Dialog", null, false));
        // Closing after profile creation starts reports onCanceled, so the host treats it as
        // leaving the dialog.
        onCloseClick(fragment, view);
    }

    public static void onShowPasswordClick(LoginDialogFragment fragment, View view) {
        fragment.mPasswordShown = !fragment.mPasswordShown;
        fragment.mPassword.setTransformationMethod(fragment.mPasswordShown
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Changing the transformation can move the cursor, so it is put back at the end; with six
        // characters typed, the selection becomes 6.
        fragment.mPassword.setSelection(fragment.mPassword.getText().length());
        fragment.mShowPassword.setText(fragment.mPasswordShown
                ? R.string.login_popup_hide_password : R.string.login_popup_show_password);
    }

    /** The login call's status; on SUCCESS the paired Response tells whether the sign-in worked. */
    @SuppressWarnings("unchecked")
    public static void onLoginResult(final LoginDialogFragment fragment, Pair pair) {
        // The raw Pair is cast unchecked: first must be a LoadingDataStatus and second a Response
        // or null, otherwise the casts throw ClassCastException.
        LoadingDataStatus status = (LoadingDataStatus) pair.getFirst();
        if (status == LoadingDataStatus.IN_PROGRESS) {
            fragment.showLoading();
            return;
        }
        fragment.hideLoading();
        Response<CustomerLoginCallback> response = (Response<CustomerLoginCallback>) pair.getSecond();
        // A finished call that brings no Response counts as a failed sign-in.
        if (response == null) {
            fragment.onLoginFailure();
            return;
        }
        // The callback is attached before execute runs it; the four error callbacks all lead to
        // onLoginFailure, so the host cannot tell them apart.
        response.setCallback(new CustomerLoginCallback() {
            @Override
            public void onLoginSuccess(AuthorizedCustomer customer, OptionalProcessFailure[] optionalProcessFailures) {
                fragment.dismissAllowingStateLoss();
                if (fragment.mListener != null) {
                    fragment.mListener.onLoginSuccess();
                }
            }

            @Override
            public void onLoginError() {
                fragment.onLoginFailure();
            }

            @Override
            public void onOAuthRequestFailure(Exception e) {
                fragment.onLoginFailure();
            }

            @Override
            public void onUnauthenticated(Exception e) {
                fragment.onLoginFailure();
            }

            @Override
            public void onUnauthorized(Exception e) {
                fragment.onLoginFailure();
            }
        }).execute();
    }

    /** The dialog stays open so the customer can try again; the caller shows its own alert. */
    private void onLoginFailure() {
        // mPassword is null until onAfterViews runs, and the clear is skipped then, but the
        // listener is still told.
        if (mPassword != null) {
            mPassword.setText("");
        }
        if (mListener != null) {
            mListener.onLoginFailed();
        }
    }

    /** The sign-out that precedes "sign out" and "continue as guest". */
    public static void onLoadingStatusChanged(LoginDialogFragment fragment, LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            fragment.showLoading();
            return;
        }
        fragment.hideLoading();
        // Any finished status, failure included, closes the dialog and reports to the listener;
        // only IN_PROGRESS keeps it open. After continue as guest, mSignOutRequested is false, so
        // onContinueAsGuest fires.
        fragment.dismissAllowingStateLoss();
        if (fragment.mListener == null) {
            return;
        }
        if (fragment.mSignOutRequested) {
            fragment.mListener.onSignOut();
        } else {
            fragment.mListener.onContinueAsGuest();
        }
    }
}
