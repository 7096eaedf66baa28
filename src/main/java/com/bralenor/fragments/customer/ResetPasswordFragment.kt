/*
 * Lets a user request a password reset by email. The button checks the typed address locally and
 * only then asks the fragment-scoped PasswordViewModel to reset it for the current session. The
 * view model's resetPasswordStatus LiveData drives the loading indicator. On success, the
 * Response's callback chooses between a success dialog and an invalid-email alert. Dismissing the
 * success dialog finishes the host activity.
 */
package com.bralenor.fragments.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.viewModels
import ca.vallerel.R
import com.bralenor.activities.viewmodel.PasswordViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.common.EditableFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.ecommerce.order.manager.callback.CustomerResetPasswordCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.utils.AlertType
import com.bralenor.utils.EmailValidator

class ResetPasswordFragment : EditableFragment() {

    companion object {
        const val TAG = "ResetPasswordFragment"

        @JvmStatic
        fun newInstance(): ResetPasswordFragment = ResetPasswordFragment()
    }

    private lateinit var mPasswordViewModel: PasswordViewModel
    private lateinit var mEmailAddress: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    /**
     * resetPassword reads mPasswordViewModel, which setUpViewModel assigns here before any tap can
     * be delivered on the main thread.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        mEmailAddress = getViewById(R.id.reset_word_et_current_email) as EditText
        val resetPasswordButton = getViewById(R.id.reset_password_button_request_password_change) as Button
        resetPasswordButton.setOnClickListener {
            Analytics.trackEvent(Analytics.Builder("Forgot Password",
                "Request Password Change", "Tap").build())
            resetPassword(mEmailAddress.text.toString())
        }
        setUpViewModel()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackPageView(Analytics.Builder("Forgot Password",
            "/pizza_profile/forgot_password").build())
    }

    private fun resetPassword(pEmailAdress: String) {
        // An invalid address never reaches the view model; the user only sees the INVALID_EMAIL
        // alert.
        if (!EmailValidator.isValidEmail(pEmailAdress)) {
            showAlert(AlertType.INVALID_EMAIL, TAG)
        } else {
            mPasswordViewModel.resetPassword(pEmailAdress, mSession)
        }
    }

    private fun setUpViewModel() {
        // viewModels() scopes the model to this fragment, and observe(this) ties the status
        // observer to the fragment's own lifecycle.
        val viewModel: PasswordViewModel by viewModels()
        mPasswordViewModel = viewModel
        mPasswordViewModel.resetPasswordStatus.observe(this) { status -> handleResetStatus(status) }
    }

    private fun handleResetStatus(pStatus: Result<Response<CustomerResetPasswordCallback>>){
        // Every result other than OnSuccess counts as still in progress and shows loading; only
        // OnSuccess hides it.
        when (pStatus) {
            is Result.OnSuccess -> {
                hideLoading()
                val response = pStatus.value
                handleResetPasswordResponse(response)
            }
            else -> {
                showLoading()
            }
        }
    }

    private fun handleResetPasswordResponse(pResponse: Response<CustomerResetPasswordCallback>) {
        // The callback is registered before execute() so it is in place when the Response
        // dispatches the outcome.
        pResponse.setCallback(object : CustomerResetPasswordCallback {
            override fun onResetSuccess() {
                showPasswordResetDialog()
            }

            override fun onResetFailure() {
                // The server's failure is shown as an invalid email, and the same reason is
                // tracked.
                showAlert(AlertType.INVALID_EMAIL, TAG)
                Analytics.trackError("Forgot Password",
                    "Invalid Email")
            }
        }).execute()
    }

    private fun showPasswordResetDialog() {
        Analytics.trackAlert("Forgot Password", "Forgot password email sent")
        val alertDialogFragment = showAlert(AlertType.RESET_PASSWORD_SUCCESS, TAG)
        // Registering this fragment as the listener is what routes the dismissal to
        // onSimpleAlertDismissed, which closes the activity.
        alertDialogFragment.setOnAlertDialogListener(this)
    }

    /**
     * This screen has nothing to discard, which matches isTextModified always returning false.
     */
    override fun showDiscardChangesAlert() {}

    override fun onSimpleAlertDismissed(pType: AlertType, pData: Any?) {
        // The null check skips finishing when the dismissal arrives after the fragment has lost
        // its activity.
        if (pType == AlertType.RESET_PASSWORD_SUCCESS && activity != null) {
            activity!!.finish()
        }
    }

    override fun isTextModified(): Boolean = false

}
