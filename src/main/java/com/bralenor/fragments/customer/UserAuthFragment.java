/*
 * Asks a customer already known to the session to re-enter only their password, or to sign out.
 * The email and the name in the sign-out line both come from the customer that CustomerAgent
 * returns for mSession. A password submit runs through processLogin, from the submit button or the
 * keyboard's Done action, and reaches the LoginListener host. Sign-out goes to
 * UserAuthFragmentListener. Host callbacks are picked up in onAttach and cleared in onDetach.
 */
package com.bralenor.fragments.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralenor.analytics.Analytics;

import ca.vallerel.R;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.common.BaseFragment;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.views.PasswordFieldView;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public class UserAuthFragment extends BaseFragment
{
    public static final String TAG = UserAuthFragment.class.getSimpleName();

    private LoginListener mLoginListener;
    private UserAuthFragmentListener mUserAuthFragmentListener;

    private PasswordFieldView mPasswordFieldView;
    /**
     * Same Done handling as LoginFragment but written inline: other actions return false and keep
     * the default handling.
     */
    private TextView.OnEditorActionListener mTextListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
        {
            boolean rc = false;
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                rc = true;
                processLogin();
            }
            return rc;
        }
    };

    private TextView mResetPassword;
    private TextView mSignOut;

    @Override
    public void onAfterViews(Bundle savedInstanceState)
    {
        mPasswordFieldView = (PasswordFieldView) getViewById(R.id.user_auth_view_password);
        mResetPassword = (TextView) getViewById(R.id.user_auth_reset_password_link);

        TextView signOutName = (TextView) getViewById(R.id.user_auth_sign_out_name);
        mSignOut = (TextView) getViewById(R.id.user_auth_sign_out_link);

        // Focus goes straight to the password field, since no email is typed on this screen.
        mPasswordFieldView.requestFocus();
        mPasswordFieldView.setOnEditorActionListener(mTextListener);
        mResetPassword.setText(R.string.reset_password);

        // The session customer's first name fills the format argument of sign_out_prefix.
        signOutName.setText(getString(R.string.sign_out_prefix, CustomerAgent.getCustomer(mSession).getFirstName()));

        mSignOut.setText(R.string.sign_out_link_text);

        setClickListeners();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Each callback stays null when the activity lacks its interface; processLogin and
        // onSignOutClicked then do nothing.
        if(activity instanceof LoginListener)
        {
            mLoginListener = (LoginListener) activity;
        }
        if (activity instanceof UserAuthFragmentListener)
        {
            mUserAuthFragmentListener = (UserAuthFragmentListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_user_auth, container, false);
    }

    @Override
    public void onDetach()
    {
        mLoginListener = null;
        mUserAuthFragmentListener = null;
        mPasswordFieldView = null;
        super.onDetach();
    }

    private void onResetPasswordClicked() {
        startActivity(ResetPasswordActivity.getActivityIntent(requireContext()));
    }

    private void onSubmitClicked()
    {
        Analytics.trackEvent("Pizza Profile Sign In", "Sign In", "Tap");
        processLogin();
    }

    private void onSignOutClicked() {
        if (mUserAuthFragmentListener != null) {
            mUserAuthFragmentListener.onCustomerSignOut();
        }
    }

    private void processLogin() {
        if (mLoginListener != null)
        {
            // The email is read from the session customer rather than from a field, so only the
            // password is typed. Both values go to the host unchecked.
            mLoginListener.onLoginClicked(CustomerAgent.getCustomer(mSession).getEmail(), mPasswordFieldView.getPassword());
        }
    }

    private void setClickListeners() {
        getViewById(R.id.user_auth_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is first passed to OnClickBytecodeEntrypoint and then handled by this
                // fragment.
                OnClickBytecodeEntrypoint.onClick(view);
                onSubmitClicked();
            }
        });
        mResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickBytecodeEntrypoint.onClick(view);
                onResetPasswordClicked();
            }
        });
        mSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickBytecodeEntrypoint.onClick(view);
                onSignOutClicked();
            }
        });
    }


    //
    // Listener for Parent Activity
    //
    public interface UserAuthFragmentListener
    {
        /**
         * Called when the sign-out link is tapped and the host implements this interface.
         */
        public void onCustomerSignOut();
    }
}
