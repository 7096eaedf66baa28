/*
 * Edits a customer's first and last name, email, phone and extension, validates the input, and
 * then either saves it to the server through PersonalInformationViewModel or hands the filled
 * customer back to the listener. onAfterViews binds the views, takes the customer from the
 * arguments bundle or the session, and fills the fields. setupViewModel runs last because it
 * observes with the view lifecycle. A save validates first, snapshots the old values and copies
 * the fields into mCustomer. The posted response goes to saveUserResponse, whose callbacks show
 * alerts, open the login dialog on an unauthorized reply, or close the editor.
 */
package com.bralenor.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.activities.ProfileActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.EditableFragment
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.ecommerce.order.manager.callback.CustomerUpdateCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.inputfilters.SpacesInputFilter
import com.bralenor.utils.AlertType
import com.bralenor.utils.EmailValidator
import com.bralenor.utils.markComponentAsEditText
import com.bralenor.views.EmailEditView
import com.bralenor.views.LabelTextFieldView
import com.bralenor.views.custom.PhoneNumberEditText

class PersonalInformationFragment : EditableFragment(), TextView.OnEditorActionListener {
    private lateinit var mConfirmEmail: EmailEditView
    private lateinit var mConfirmEmailContainer: LinearLayout
    /**
     * Customer being edited. fillInformationToCustomer changes it in place, and most methods
     * dereference it with !!, so onAfterViews must set it before any save or text change.
     */
    private var mCustomer: Customer? = null
    private lateinit var mEmail: EmailEditView
    /**
     * True only when the arguments bundle sets it. The Done key then calls saveUserToOrder, which
     * skips the server update.
     */
    private var mEditUser = false
    private lateinit var mFirstName: LabelTextFieldView
    private lateinit var mLastName: LabelTextFieldView
    private lateinit var mPhoneExtension: LabelTextFieldView
    private lateinit var mPhoneNumber: PhoneNumberEditText
    private lateinit var mViewModel: PersonalInformationViewModel

    /**
     * Held as a field so onAttach can register this same listener again on a login dialog that
     * outlived an earlier instance of this fragment.
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener = object : LoginDialogFragment.OnActionListener {
        override fun onCanceled() {
            onCanceledOrSignOut()
        }

        override fun onContinueAsGuest() {}
        override fun onLoginFailed() {
            showShortToast(getString(R.string.login_error))
        }

        override fun onLoginSuccess() {
            showLongToast(getString(R.string.login_success))
        }

        override fun onSignOut() {
            onCanceledOrSignOut()
        }

        // Clears the OAuth token on the session customer. The activity is finished only when it is
        // a ProfileActivity.
        private fun onCanceledOrSignOut() {
            val authorizedCustomer = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
            authorizedCustomer.setOauthToken(null)
            if (activity is ProfileActivity) {
                requireActivity().finish()
            }
        }
    }

    /**
     * Copies the trimmed field values into mCustomer. Callers validate first, and saveUser records
     * the old values before this call so they can be restored if the update fails.
     */
    private fun fillInformationToCustomer() {
        mCustomer!!.setFirstName(StringUtil.trim(mFirstName.getValue()))
        mCustomer!!.setLastName(StringUtil.trim(mLastName.getValue()))
        mCustomer!!.setEmail(StringUtil.trim(mEmail.getText().toString()))
        mCustomer!!.setPhone(StringUtil.trim(mPhoneNumber.text.toString()))
        mCustomer!!.setExtension(StringUtil.trim(mPhoneExtension.getValue()))
    }

    private fun promptUserToLogin() {
        // The tag check stops a second login dialog from being stacked when several unauthorized
        // replies arrive.
        if (parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG) == null) {
            LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogListener)
                    .show(parentFragmentManager, TAG_LOGIN_DIALOG)
        }
    }

    /**
     * Receives the response the view model posted. hideLoading pairs with showLoading in saveUser,
     * and execute runs the callback set here against that response.
     */
    private fun saveUserResponse(optionalResponse: Response<CustomerUpdateCallback>) {
        hideLoading()
        optionalResponse.setCallback(object : CustomerUpdateCallback {
            override fun onDuplicateEmailFailure() {
                showAlert(AlertType.CHANGE_EMAIL_ALREADY_USED, TAG)
            }

            override fun onPhoneNumberUpdateFailure() {
                showAlert(AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES, TAG)
            }

            override fun onUnauthenticated(e: Exception) {}
            override fun onUnauthorized(e: Exception) {
                promptUserToLogin()
            }

            override fun onUpdateFailure() {
                showShortToast(getString(R.string.error_saving_user))
            }

            override fun onUpdateSucess() {
                // A non-blank requested email on the session customer means the address change
                // still awaits confirmation. In that case an alert naming the new address replaces
                // the saved toast.
                if (StringUtil.isNotBlank(CustomerAgent.getCustomer(mSession).getEmailRequested())) {
                    showAlert(AlertType.CONFIRM_EMAIL_UPDATE, resources.getString(R.string.confirm_email_update_body,
                            mCustomer!!.email), TAG)
                    Analytics.trackEvent("Personal Information", "Update Email", "Alert", "None", "Pop up")
                } else {
                    showShortToast(getString(R.string.saved_user))
                }
                // On either branch the editor is closed with null rather than with the customer.
                if (mCloseEditableFragmentListener != null) {
                    mCloseEditableFragmentListener!!.onEditableFragmentDone(null)
                }
            }
        }).execute()
    }

    private fun setUpEmailFields() {
        mEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (StringUtil.equals(StringUtil.trim(mEmail.getText().toString()), mCustomer!!.email)) {
                    mConfirmEmailContainer.setVisibility(View.GONE)
                } else {
                    mConfirmEmailContainer.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this)[PersonalInformationViewModel::class.java]
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // responses do not reach views that are gone.
        mViewModel.saveCustomerResponse.observe(getViewLifecycleOwner()) { response -> saveUserResponse(response) }
    }

    /**
     * Returns every failure message joined in field order, or an empty string when all fields
     * pass. As a side effect, each valid field is written back trimmed.
     */
    private fun validateFields(): String {
        val msg = StringBuilder()
        var temp = StringUtil.trim(mFirstName.getValue())
        if (StringUtil.isEmpty(temp)) {
            msg.append(getString(R.string.first_name_required_))
        } else {
            mFirstName.setValue(StringUtil.trim(temp))
        }
        temp = StringUtil.trim(mLastName.getValue())
        if (StringUtil.isEmpty(temp)) {
            msg.append(getString(R.string.last_name_required_))
        } else {
            mLastName.setValue(StringUtil.trim(temp))
        }
        temp = StringUtil.trim(mPhoneNumber.text.toString())
        if (StringUtil.isEmpty(temp)) {
            msg.append(getString(R.string.phone_number_is_required_))
        } else if (temp.trim { it <= ' ' }.length < 10) {
            msg.append(getString(R.string.phone_number_must_be_10_digits_))
        } else {
            mPhoneNumber.setText(StringUtil.trim(temp))
        }
        temp = StringUtil.trim(mEmail.getText().toString())
        if (StringUtil.isEmpty(temp)) {
            msg.append(getString(R.string.email_required))
        } else if (!EmailValidator.isValidEmail(temp)) {
            msg.append(getString(R.string.invalid_email_address))
        } else if (mConfirmEmailContainer.getVisibility() == View.VISIBLE) {
            val confirmEmail = StringUtil.trim(mConfirmEmail.getText().toString())

            if (StringUtil.isEmpty(confirmEmail)) {
                msg.append(getString(R.string.confirm_your_email_address_))
            } else if (!EmailValidator.isValidEmail(confirmEmail)) {
                msg.append(getString(R.string.invalid_confirmation_email_address_))
            } else if (confirmEmail != temp) {
                msg.append(getString(R.string.email_addresses_do_not_match_))
            }
        }
        return msg.toString()
    }

    /**
     * Every comparison trims the field. Names are compared with case, so changing only the letter
     * case, for example "smith" to "Smith", counts as a change; the other fields ignore case.
     */
    override fun isTextModified(): Boolean {
        // The phone is compared through getDigitsText, not the trimmed displayed text used for
        // validation.
        if (!StringUtil.equals(mCustomer!!.lastName, StringUtil.trim(mLastName.getValue()))
                || !StringUtil.equals(mCustomer!!.firstName, StringUtil.trim(mFirstName.getValue()))
                || !StringUtil.equalsIgnoreCase(mCustomer!!.phone, mPhoneNumber.getDigitsText())
                || !StringUtil.equalsIgnoreCase(mCustomer!!.email, StringUtil.trim(mEmail.getText().toString()))
                || !StringUtil.equalsIgnoreCase(mCustomer!!.extension, StringUtil.trim(mPhoneExtension.getValue()))) {
            return true
        }
        return false
    }

    /**
     * With an arguments bundle, the customer and edit mode come from the bundle and the email
     * field is locked, so the confirm-email watcher is not installed. Without one, the session
     * customer is edited and the email can change.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        Analytics.trackPageView(Analytics.Builder("Personal Information", "/pizza_profile/personal_info").build())
        mFirstName = getViewById(R.id.personal_info_cv_first_name) as LabelTextFieldView
        mLastName = getViewById(R.id.personal_info_cv_last_name) as LabelTextFieldView
        mPhoneNumber = getViewById(R.id.personal_info_cv_phone_number) as PhoneNumberEditText
        mEmail = getViewById(R.id.personal_info_cv_email) as EmailEditView
        mConfirmEmail = getViewById(R.id.personal_info_cv_confirm_email) as EmailEditView
        mConfirmEmailContainer = getViewById(R.id.personal_info_ll_confirm_email_container) as LinearLayout
        mPhoneExtension = getViewById(R.id.personal_info_cv_phone_extension) as LabelTextFieldView
        mPhoneExtension.setOnEditorActionListener(this)
        val mSpaceFilter = SpacesInputFilter(activity)
        mEmail.setFilters(arrayOf<InputFilter>(mSpaceFilter))
        val args = arguments
        if (args != null) {
            mCustomer = args.getSerializable("intent.extras.CURRENT_USER") as Customer?
            mEditUser = args.getBoolean("args.bundle.EDIT_USER")
            mEmail.setEnabled(false)
        } else {
            mCustomer = CustomerAgent.getCustomer(mSession)
            mConfirmEmail.setFilters(arrayOf<InputFilter>(mSpaceFilter))
            setUpEmailFields()
        }
        if (mCustomer != null) {
            if (StringUtil.isNotEmpty(mCustomer!!.firstName)) {
                mFirstName.setValue(mCustomer!!.firstName)
            }
            if (StringUtil.isNotEmpty(mCustomer!!.lastName)) {
                mLastName.setValue(mCustomer!!.lastName)
            }
            if (StringUtil.isNotEmpty(mCustomer!!.email)) {
                mEmail.setText(mCustomer!!.email)
                // Moves the cursor to the end of the prefilled text.
                mEmail.setSelection(mEmail.text!!.length)
            }
            if (StringUtil.isNotEmpty(mCustomer!!.phone)) {
                mPhoneNumber.setText(mCustomer!!.phone)
                mPhoneNumber.setSelection(mPhoneNumber.rawtext!!.length)
            }
            if (StringUtil.isNotEmpty(mCustomer!!.extension)) {
                mPhoneExtension.setValue(mCustomer!!.extension)
            }
        }
        mConfirmEmail.markComponentAsEditText()
        mPhoneExtension.markComponentAsEditText()
        setupViewModel()
    }

    /**
     * A login dialog restored by the fragment manager still holds the previous listener, so the
     * current one is set again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val loginDialogFragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG)
        if (loginDialogFragment != null) {
            (loginDialogFragment as LoginDialogFragment).setOnActionListener(mLoginDialogListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_information, container, false)
    }

    /**
     * Registered only on the extension field. The Done action saves and returns true to consume
     * the event; any other action returns false and gets default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mEditUser) {
                saveUserToOrder()
            } else {
                saveUser()
            }
            return true
        }
        return false
    }

    override fun onSimpleAlertPositiveButtonClicked(type: AlertType?, data: Any?) {
        if (type == AlertType.DISCARD_CHANGES) {
            // Discarding hands back mCustomer without copying the field values into it.
            mCloseEditableFragmentListener.onEditableFragmentDone(mCustomer)
        }
    }

    /**
     * Validation errors stop the save with an alert. If nothing changed, the editor closes without
     * a server call.
     */
    fun saveUser() {
        val errors: String = validateFields()
        if (StringUtil.isNotEmpty(errors)) {
            Analytics.trackError("Edit Pizza Profile", "Edit profile, missing fields")
            showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors), TAG)
            return
        }
        if (isTextModified()) {
            // The previous values must be read before fillInformationToCustomer overwrites them,
            // because the view model restores them when the update fails.
            val prevFirstName = mCustomer!!.firstName
            val prevLastName = mCustomer!!.lastName
            val prevEmail = mCustomer!!.email
            val prevPhone = mCustomer!!.phone
            val prevExtension = mCustomer!!.extension
            fillInformationToCustomer()
            showLoading()
            mViewModel.saveUser(mCustomer!!, mSession, prevFirstName, prevLastName,
                    prevEmail, prevPhone, prevExtension)
        } else {
            if (StringUtil.isNotEmpty(validateFields())) {
                showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors), TAG)
            } else {
                showShortToast(getString(R.string.saved_user))
                mCloseEditableFragmentListener?.onEditableFragmentDone(mCustomer)
            }
        }
    }

    /**
     * Validates, copies the fields into mCustomer and returns it to the listener, without
     * contacting the server.
     */
    fun saveUserToOrder() {
        val errors: String = validateFields()
        if (StringUtil.isNotEmpty(errors)) {
            showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors), TAG)
        } else {
            fillInformationToCustomer()
            showShortToast(getString(R.string.saved_user))
            mCloseEditableFragmentListener.onEditableFragmentDone(mCustomer)
        }
    }

    override fun showDiscardChangesAlert() {
        // Registering this fragment as the dialog listener routes the positive click to
        // onSimpleAlertPositiveButtonClicked.
        showAlert(AlertType.DISCARD_CHANGES, TAG).setOnAlertDialogListener(this)
    }

    companion object {
        const val TAG: String = "PersonalInformationFragment"
        /**
         * Tag under which the login dialog is shown, and under which promptUserToLogin and
         * onAttach look it up.
         */
        private const val TAG_LOGIN_DIALOG: String = "login_dialog_fragment_payment_fragment"
    }
}
