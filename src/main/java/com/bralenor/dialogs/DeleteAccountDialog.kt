/*
 * Runs a password-confirmed account deletion for the signed-in customer as a chain of three
 * view-model steps. Clicking the delete button starts a password check, and its result carries a
 * login Response that this dialog executes with its own callback. A login success then asks for
 * token validation, and a successful token goes with the email into the deletion request, which
 * ends in a success view. Each step reports InProgress, success or failure through LiveData that
 * initObservables must register before any click. Failures show an alert, and a locked account
 * also logs the customer out once that alert is dismissed.
 */
package com.bralenor.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseDialogFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.dialogs.viewmodel.DeleteAccountViewModel
import com.bralenor.ecommerce.order.exception.AccountLockedException
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.PasswordFieldView

class DeleteAccountDialog : BaseDialogFragment() {

    /**
     * These lazy fields call requireView() on first access, so they must not be read before
     * onCreateView has returned a view; after that the first value found is cached.
     */
    private val viewModel by lazy { createViewModel() }
    private val deleteAccountButton by lazy { findDeleteAccountButton() }
    private val passwordField by lazy { findPasswordField() }
    /**
     * Read once from CustomerAgent for the current mSession, then reused for the password check,
     * token validation and deletion.
     */
    private val customerEmail by lazy { lookupCustomerEmail() }

    private fun closeSoftKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(passwordField.windowToken, 0)
    }

    private fun lookupCustomerEmail(): String {
        return CustomerAgent.getCustomer(mSession).email
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view?.findViewById<TextView>(R.id.da_description)?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        passwordField.setHintText(R.string.password_hint)
        passwordField.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, so the button is enabled only while the password is over
                // 7 characters: 7 characters leave it disabled, 8 enable it.
                deleteAccountButton.isEnabled = shouldEnableButton()
            }
        })
        requireView().findViewById<ImageView>(R.id.da_close).setOnClickListener(this::onCloseClicked)
        deleteAccountButton.setOnClickListener(this::onDeleteAccountClicked)
        initObservables()
        // Set after the alignment on the same view, and replaced by the success text once deletion
        // finishes.
        requireView().findViewById<TextView>(R.id.da_description).text = getString(R.string.loyalty_da_description)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_delete_account, container, false)
    }

    private fun findDeleteAccountButton(): Button {
        return requireView().findViewById(R.id.da_delete_account_button)
    }

    private fun findPasswordField(): PasswordFieldView {
        return requireView().findViewById(R.id.da_passwordFieldView)
    }

    /**
     * Returns the shown alert so a caller can attach behaviour to it, as the account-locked branch
     * does with a dismiss listener.
     */
    private fun handleAuthenticationFailure(alertType: AlertType): SimpleAlertDialog {
        passwordField.requestFocus()
        return showAlert(alertType, "DeleteAccountDialog")
    }

    /**
     * Bound to viewLifecycleOwner, so delivery stops when the view is destroyed.
     */
    private fun initObservables() {
        viewModel.tokenValidation.observe(viewLifecycleOwner, this::onTokenValidationResult)
        viewModel.deleteAccountRequest.observe(viewLifecycleOwner, this::onDeleteAccountRequestResult)
        viewModel.passwordCheck.observe(viewLifecycleOwner, this::onPasswordCheckResult)
    }

    /**
     * Second step: its success value is cast to String, so any other type throws
     * ClassCastException. That value and the email are passed on to deleteAccount.
     */
    private fun onTokenValidationResult(result: Result<*>) {
        when (result) {
            Result.InProgress -> showLoading()
            is Result.OnSuccess<*> -> {
                hideLoading()
                viewModel.deleteAccount(result.value as String, customerEmail)
            }

            Result.OnFailure -> {
                hideLoading()
                handleAuthenticationFailure(AlertType.GENERIC_ERROR)
            }

            else -> hideLoading()
        }
    }

    /**
     * Finishing the host activity also tears down this dialog, so nothing else runs in the dialog
     * after the logout.
     */
    private fun logoutUser() {
        Analytics.trackFirebaseEvent(Analytics.Builder("Firebase").eventName("logout").build())
        CustomerUtil.logoutSynchronized(mSession)
        requireActivity().finish()
    }

    private fun onDeleteAccountRequestResult(result: Result<*>) {
        when (result) {
            Result.InProgress -> showLoading()
            // Deletion reports completion as OnFinish with no value, unlike the other two
            // observers, which expect OnSuccess.
            Result.OnFinish -> {
                hideLoading()
                updateViewsToSuccessfulAccountDeletion()
            }

            Result.OnFailure -> {
                hideLoading()
                handleAuthenticationFailure(AlertType.GENERIC_ERROR)
            }

            else -> hideLoading()
        }
    }

    private fun onPasswordCheckResult(result: Result<*>) {
        when (result) {
            Result.InProgress -> showLoading()
            is Result.OnSuccess<*> -> {
                hideLoading()

                // The cast is unchecked, and the callback must be set on the response before
                // execute() so that the login outcome reaches the branches below.
                val response = result.value as Response<CustomerLoginCallback>
                response.setCallback(object : CustomerLoginCallback {
                    override fun onLoginSuccess(authorizedCustomer: AuthorizedCustomer?, optionalProcessFailures: Array<out CustomerLoginCallback.OptionalProcessFailure>?) {
                        closeSoftKeyboard()
                        // Starts the token-validation step, whose result arrives in
                        // onTokenValidationResult.
                        viewModel.validateToken(customerEmail)
                    }

                    override fun onLoginError() {
                        handleAuthenticationFailure(AlertType.WRONG_PASSWORD)
                    }

                    override fun onOAuthRequestFailure(e: Exception?) {
                        when (e) {
                            is OAuthRequestFailureException -> {
                                // Only an exact match with WRONG_PASSWORD_MESSAGE maps to the
                                // wrong-password alert; a null or different message falls to the
                                // generic alert.
                                when (e.message) {
                                    WRONG_PASSWORD_MESSAGE -> handleAuthenticationFailure(AlertType.WRONG_PASSWORD)
                                    else -> handleAuthenticationFailure(AlertType.GENERIC_ERROR)
                                }
                            }

                            else -> handleAuthenticationFailure(AlertType.GENERIC_ERROR)
                        }
                    }

                    override fun onUnauthenticated(e: Exception?) {
                        when (e) {
                            is AccountLockedException -> {
                                // Logout waits until the customer dismisses the account-locked
                                // alert, so the message is seen before the activity closes.
                                handleAuthenticationFailure(AlertType.ACCOUNT_LOCKED).setDismissListener {
                                    logoutUser()
                                }
                            }

                            else -> handleAuthenticationFailure(AlertType.WRONG_PASSWORD)
                        }
                    }

                    override fun onUnauthorized(e: Exception?) {
                        handleAuthenticationFailure(AlertType.WRONG_PASSWORD)
                    }
                }).execute()
            }

            else -> hideLoading()
        }
    }

    fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
    }

    fun onDeleteAccountClicked(v: View) {
        // The password is trimmed before checking, and v.context is passed rather than the
        // fragment's context.
        viewModel.checkPassword(v.context, mSession, passwordField.password.trim(), customerEmail)
    }

    private fun createViewModel() = ViewModelProvider(this).get(DeleteAccountViewModel::class.java)

    private fun updateViewsToSuccessfulAccountDeletion() {
        requireView().findViewById<ConstraintLayout>(R.id.da_delete_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.da_description).text = getString(R.string.da_success)
    }

    private fun shouldEnableButton(): Boolean {
        // Counts the raw text, including any surrounding spaces.
        return passwordField.password.length > 7
    }

    companion object {
        /**
         * Compared for exact equality with an OAuthRequestFailureException message in
         * onOAuthRequestFailure.
         */
        private const val WRONG_PASSWORD_MESSAGE = "OAuth Service error."
    }
}
