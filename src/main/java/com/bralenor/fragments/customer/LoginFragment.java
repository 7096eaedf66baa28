/*
 * Shows the email and password sign-in screen and hands the typed credentials to the hosting
 * context. onAttach picks up the LoginListener and LoginFragmentListener callbacks when the
 * context implements them, onAfterViews wires the fields, notes and buttons, and onDetach drops
 * those references. Sign-in starts from either the button or the keyboard's Done action, and both
 * end in processLogin. Create-profile taps go to the registration callback, and reset-password
 * taps open ResetPasswordActivity.
 */
package com.bralenor.fragments.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenor.analytics.Analytics;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.ccpa.view.adapters.BulletPointAdapter;
import com.bralenor.common.BaseFragment;
import com.bralenor.views.PasswordFieldView;

public class LoginFragment extends BaseFragment
{
    public static final String TAG = LoginFragment.class.getSimpleName();

    private LoginListener mLoginListener;
    private LoginFragmentListener mLoginFragmentListener;

    /**
     * Index 0 makes EditorActionDispatcher call dispatchEditorAction, so keyboard actions on the
     * password field reach handleEditorAction.
     */
    private TextView.OnEditorActionListener mTextListener = new EditorActionDispatcher(this, 0);

    private EditText mEmailEntry;
    private PasswordFieldView mPasswordFieldView;
    private TextView mResetPasswordText;

    public static LoginFragment newInstance()
    {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState)
    {
        mEmailEntry = (EditText) getViewById(R.id.login_email_entry);
        mPasswordFieldView = (PasswordFieldView) getViewById(R.id.login_view_password);
        mResetPasswordText = (TextView) getViewById(R.id.login_reset_password_link);

        RecyclerView notes = (RecyclerView) getViewById(R.id.login_create_profile_notes);
        notes.setLayoutManager(new LinearLayoutManager(getContext()));
        getResources().getStringArray(R.array.profile_notes);
        // The rewards variant of the notes feeds the adapter, one bullet per array entry.
        String[] notesArray = getResources().getStringArray(R.array.profile_notes_dominos_rewards);
        notes.setAdapter(new BulletPointAdapter(notesArray));

        // Only the password field gets the Done handling; the email field keeps default behaviour.
        mPasswordFieldView.setOnEditorActionListener(mTextListener);

        mResetPasswordText.setText(R.string.reset_password);

        setCLickListeners();
        // Keeps the soft keyboard hidden when the screen opens, even though it has text fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Each callback stays null when the context doesn't implement its interface, and the
        // matching taps then do nothing.
        if (context instanceof LoginListener)
        {
            mLoginListener = (LoginListener) context;
        }
        if (context instanceof LoginFragmentListener)
        {
            mLoginFragmentListener = (LoginFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDetach()
    {
        // Clearing the host references means later taps skip the callbacks, since processLogin and
        // onCreateProfileClicked check for null.
        mLoginListener = null;
        mLoginFragmentListener = null;
        mPasswordFieldView = null;
        super.onDetach();
    }

    private void onSignInClicked()
    {
        Analytics.trackEvent("Pizza Profile Sign In", "Sign In", "Tap");
        processLogin();
    }

    private void onCreateProfileClicked()
    {
        Analytics.trackEvent("Pizza Profile Sign In", "Create a New Profile", "Tap");
        if (mLoginFragmentListener != null)
        {
            mLoginFragmentListener.onCustomerRegistrationRequested();
        }
    }

    private void onResetPasswordClicked() {
        startActivity(ResetPasswordActivity.getActivityIntent(requireContext()));
    }

    private void processLogin()
    {
        if (mLoginListener != null)
        {
            // Text is passed as typed, without trimming or checks, so an empty email or password
            // still reaches onLoginClicked.
            String email = mEmailEntry.getText().toString();
            String password = mPasswordFieldView.getPassword();
            mLoginListener.onLoginClicked(email, password);
        }
    }

    private void setCLickListeners()
    {
        // The reset-password link uses the field assigned in onAfterViews, so this method must run
        // after that assignment.
        getViewById(R.id.login_sign_in_button).setOnClickListener(view -> onSignInClicked());
        getViewById(R.id.login_create_profile_button).setOnClickListener(view -> onCreateProfileClicked());
        mResetPasswordText.setOnClickListener(view -> onResetPasswordClicked());
    }

    private boolean handleEditorAction(TextView propView, int actionId, KeyEvent event)
    {
        boolean rc = false;

        // Only Done is consumed. Any other action returns false, so the system's default handling
        // runs.
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            rc = true;
            processLogin();
        }

        return rc;
    }

    /**
     * Static bridge used by EditorActionDispatcher, which holds the fragment as an untyped target.
     */
    public static boolean dispatchEditorAction(LoginFragment fragment, TextView view, int actionId, KeyEvent event){
        return fragment.handleEditorAction(view, actionId, event);
    }


    //
    // Listener for Parent Activity
    //
    public interface LoginFragmentListener
    {
        /**
         * Called on a create-profile tap when the host implements this interface.
         */
        public void onCustomerRegistrationRequested();
    }
}
