/*
 * Lets a customer change their password. It checks the current, new and confirmation fields
 * locally, then sends the current and new passwords through a fragment-scoped PasswordViewModel.
 * The changePasswordStatus LiveData toggles the loading indicator, and the Response callback maps
 * each server outcome to an alert. The success alert, when dismissed, tells the host (the
 * ChangePasswordListener picked up in onAttach) whether the customer is remembered. An
 * unauthorized response opens a login dialog looked up by tag. Cancelling or signing out in that
 * dialog clears the customer's OAuth token and closes a ProfileActivity host.
 */
package com.bralenor.fragments.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import ca.vallerel.R
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.viewmodel.PasswordViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.ecommerce.order.manager.callback.CustomerChangePasswordCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.PasswordFieldView

class ChangePasswordFragment : BaseFragment() {

    companion object {
        const val TAG = "ChangePassword"
        /**
         * This minimum is applied only to the new password; the confirmation must then equal it
         * exactly.
         */
        private const val MIN_PASSWORD_CHAR_LENGTH = 8
        private const val TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment"
    }

    /**
     * Implemented by the host context; onAttach captures it, and onDetach releases it.
     */
    interface ChangePasswordListener {
        fun onPasswordChanged(pIsCustomerRemembered: Boolean)
    }

    private lateinit var mPasswordViewModel: PasswordViewModel

    /**
     * These are nullable because onSimpleAlertDismissed drops them once the change has succeeded.
     */
    private var mCurrentPassword: PasswordFieldView? = null
    private var mNewPassword: PasswordFieldView? = null
    private var mConfirmNewPassword: PasswordFieldView? = null
    private var mPasswordListener: ChangePasswordListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        Analytics.trackPageView(Analytics.Builder("Change Password", "/pizza_profile/change_password").build())
        mCurrentPassword = getViewById(R.id.change_password_view_current_password) as PasswordFieldView
        mNewPassword = getViewById(R.id.change_password_view_new_password) as PasswordFieldView
        mConfirmNewPassword = getViewById(R.id.change_password_view_confirm_new_password) as PasswordFieldView
        mCurrentPassword!!.setHintText(R.string.current_password)
        mNewPassword!!.setHintText(R.string.new_password)
        mConfirmNewPassword!!.setHintText(R.string.confirm_password)
        setUpViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, success is only shown as an alert and
        // nobody is notified.
        if (context is ChangePasswordListener) {
            mPasswordListener = context
        }

        // A login dialog with this tag may already exist, for example after the fragment is
        // recreated. Rebinding it routes its actions to this instance. mLoginDialogListener is a
        // property initializer, so it is already set when onAttach runs.
        val lLoginDialogFragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG)
        if (lLoginDialogFragment != null) {
            (lLoginDialogFragment as LoginDialogFragment).setOnActionListener(mLoginDialogListener)
        }
    }

    override fun onDetach() {
        mPasswordListener = null
        super.onDetach()
    }

    private fun setUpViewModel() {
        val viewModel: PasswordViewModel by viewModels()
        mPasswordViewModel = viewModel
        mPasswordViewModel.changePasswordStatus.observe(this) { status -> handleChangePasswordStatus(status) }
    }

    private fun handleChangePasswordStatus(pStatus: Result<Response<CustomerChangePasswordCallback>>) {
        // Any non-success result is treated as in progress; only OnSuccess hides loading and
        // handles the response.
        when (pStatus) {
            is Result.OnSuccess -> {
                hideLoading()
                handleChangePasswordResponse(pStatus.value)
            }
            else -> {
                showLoading()
            }
        }
    }

    private fun handleChangePasswordResponse(pResponse: Response<CustomerChangePasswordCallback>) {
        // The callback must be set before execute() so each server outcome below is handled.
        pResponse.setCallback(object : CustomerChangePasswordCallback {
            override fun onChangePasswordInvalidPassword() {
                showAlert(AlertType.INVALID_PASSWORD, TAG)
            }

            override fun onChangePasswordInvalidEmail() {
                showAlert(AlertType.INVALID_EMAIL, TAG)
            }

            // A generic failure is shown with the same INVALID_PASSWORD alert as a rejected
            // current password.
            override fun onChangePasswordFailure() {
                showAlert(AlertType.INVALID_PASSWORD, TAG)
            }

            override fun onChangePasswordRepeatedPassword() {
                showAlert(AlertType.REPEATED_PASSWORD, TAG)
            }

            override fun onChangePasswordSucess() {
                // Success uses the NEW_PASSWORD_REQUIRED alert type; its dismissal is handled in
                // onSimpleAlertDismissed, which clears the fields and notifies the host.
                showAlert(AlertType.NEW_PASSWORD_REQUIRED, TAG)
                        .setOnAlertDialogListener(this@ChangePasswordFragment)
            }

            override fun onUnauthenticated(e: Exception) {
                //Unauthenticated error received from endpoint
            }

            override fun onUnauthorized(e: Exception) {
                promptUserToLogin() //Endpoint returned unauthorized
            }
        }).execute()
    }

    /**
     * Public entry point invoked from outside this fragment. Nothing is sent unless
     * isValidPassword passes, and it uses the fragment's mSession.
     */
    fun changePassword() {
        if (isValidPassword()) {
            mPasswordViewModel.changePassword(mSession, mCurrentPassword!!.password, mNewPassword!!.password)
        }
    }

    /**
     * Validates that password information is valid.
     *
     * @return boolean value indicates that all password fields are complete.
     */
    private fun isValidPassword(): Boolean {
        // The checks run in a fixed order and stop at the first problem, so the builder holds at
        // most one message. For example, a filled current password with a 7-character new password
        // yields only the length message, and the confirmation is never examined.
        var errorMessage = StringBuilder()
        val newPassword = mNewPassword!!.password
        val currentPassword = mCurrentPassword!!.password
        if (StringUtil.isBlank(newPassword) || StringUtil.isBlank(currentPassword)) {
            errorMessage.append(getString(R.string.password_is_required))
        } else if (newPassword.length < MIN_PASSWORD_CHAR_LENGTH) {
            errorMessage.append(getString(R.string.password_must_be_at_least_8_characters))
        } else {
            val confirmNewPassword = mConfirmNewPassword!!.password
            if (StringUtil.isBlank(confirmNewPassword)) {
                errorMessage.append(getString(R.string.please_confirm_your_password))
            } else if (!confirmNewPassword.equals(newPassword)) {
                errorMessage.append(getString(R.string.passwords_do_not_match))
            }
        }
        // Any appended message makes the builder non-blank; the message is shown in a
        // MISSING_PASSWORD_FIELDS alert and the method returns false.
        if (StringUtil.isNotBlank(errorMessage.toString())) {
            Analytics.trackError("Change Password", "Registration error, email already used")
            val alertType = AlertType.MISSING_PASSWORD_FIELDS
            val alertInfo = AlertHelper.createAlertInfo(alertType, errorMessage.toString(), activity)
            showAlert(alertType, alertInfo, TAG)
            return false
        }
        return true
    }

    override fun onSimpleAlertDismissed(pType: AlertType, pData: Any?) {
        // password changed successfully
        if (pType == AlertType.NEW_PASSWORD_REQUIRED) {
            mCurrentPassword = null
            mNewPassword = null
            mConfirmNewPassword = null
            if (mPasswordListener != null) {
                // The host receives whether the customer is remembered, as reported by
                // CustomerUtil at the moment of dismissal.
                mPasswordListener!!.onPasswordChanged(CustomerUtil.isCustomerRemembered())
            }
        }
    }

    /**
     * Show [LoginDialogFragment]
     */
    private fun promptUserToLogin() {
        // A dialog is created only when none with this tag is showing, so repeated unauthorized
        // responses do not stack dialogs.
        val lLoginDialogFragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG) as LoginDialogFragment?
        if (lLoginDialogFragment == null) {
            LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogListener)
                    .show(parentFragmentManager, TAG_LOGIN_DIALOG)
        }
    }

    /**
     * Listener for [LoginDialogFragment] actions
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener = object : LoginDialogFragment.OnActionListener {
        override fun onLoginSuccess() {
            showLongToast(getString(R.string.login_success))
        }

        override fun onLoginFailed() {
            showShortToast(getString(R.string.login_error))
        }

        override fun onSignOut() {
            logOutCustomer()
        }

        // Cancelling the login is handled exactly like signing out.
        override fun onCanceled() {
            logOutCustomer()
        }

        override fun onContinueAsGuest() {
            //no implementation required
        }

        private fun logOutCustomer() {
            // The session's customer is cast to AuthorizedCustomer, and clearing its oauthToken
            // drops the authorization. The activity is finished only when the host is a
            // ProfileActivity.
            val session = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
            session.oauthToken = null
            if (activity is ProfileActivity) {
                activity!!.finish()
            }
        }
    }

}
