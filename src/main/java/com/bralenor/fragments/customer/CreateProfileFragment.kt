/*
 * Runs the sign-up form for a new customer profile. It checks the form in validateFields, builds
 * an AuthorizedCustomer from the fields and passes it to CreateProfileViewModel. The view model's
 * results come back through the observers set up in setUpViewModel, which attach callbacks to the
 * returned Response objects and execute them. A successful registration then triggers email opt-in
 * or opt-out and, when loyalty is available, loyalty enrollment before the host is told through
 * FragmentListener. onAfterViews must bind every lateinit view before any of these methods runs,
 * and it sets up the view model last.
 */
package com.bralenor.fragments.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.viewmodel.CreateProfileViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.inputfilters.NameInputFilter
import com.bralenor.inputfilters.SpacesInputFilter
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.EmailValidator
import com.bralenor.utils.OAuthUtil
import com.bralenor.views.PasswordFieldView
import com.bralenor.views.custom.PhoneNumberEditText

/**
 * A host activity that implements FragmentListener learns when the flow ends. Instances are built
 * through newInstance so the arguments read in onAfterViews are present.
 */
class CreateProfileFragment : BaseFragment() {

    /**
     * Set in onAttach only when the host implements FragmentListener and cleared in onDetach, so
     * every call goes through ?. and does nothing when no listener is attached.
     */
    private var mListener: FragmentListener? = null
    /**
     * Read from the arguments and copied onto the customer as its enrollment source tag just
     * before the loyalty enrollment request.
     */
    private var mEnrollmentTag: String? = null
    /**
     * Read from the arguments in onAfterViews.
     */
    private var loyaltyEnrollmentFlow = false

    // fields
    private lateinit var mFirstName: EditText
    private lateinit var mLastName: EditText
    /**
     * getDigitsText supplies the value that both the length check in validateFields and the
     * registered phone use.
     */
    private lateinit var mPhoneNumber: PhoneNumberEditText
    private lateinit var mPhoneExtension: EditText
    private lateinit var mEmail: EditText
    private lateinit var mConfirmEmail: EditText
    /**
     * The password views expose getPassword and setPassword instead of an EditText text property.
     */
    private lateinit var mPassword: PasswordFieldView
    private lateinit var mConfirmPassword: PasswordFieldView
    /**
     * Validation requires one of these two buttons to be checked, and the opt-in state read at
     * registration time decides whether the email opt-in call is made.
     */
    private lateinit var mCheckBoxEmailOptIn: RadioButton
    private lateinit var mCheckBoxEmailOptOut: RadioButton
    private lateinit var mLoyaltyEnrollView: View
    /**
     * Assigned once in setUpViewModel, whose isInitialized guard keeps a rebuilt view from
     * creating a second instance.
     */
    private lateinit var mCreateProfileViewModel: CreateProfileViewModel

    /**
     * Turns the hints of every required field red after any failed validation, whichever fields
     * actually failed. The optional extension field is left out.
     */
    private fun changeEditTextHintTextColorRed() {
        val hintTextColor = ContextCompat.getColor(context!!, R.color.hint_text_color_red)
        mFirstName.setHintTextColor(hintTextColor)
        mLastName.setHintTextColor(hintTextColor)
        mPhoneNumber.setHintTextColor(hintTextColor)
        mEmail.setHintTextColor(hintTextColor)
        mConfirmEmail.setHintTextColor(hintTextColor)
        mPassword.setHintTextColor(hintTextColor)
        mConfirmPassword.setHintTextColor(hintTextColor)
    }

    /**
     * Runs at the start of each validation so red text from an earlier attempt does not linger.
     * Only fields whose format fails again are turned red afterwards.
     */
    private fun changeTextColorToDefault() {
        val textColor = ContextCompat.getColor(context!!, android.R.color.black)
        mFirstName.setTextColor(textColor)
        mLastName.setTextColor(textColor)
        mPhoneNumber.setTextColor(textColor)
        mEmail.setTextColor(textColor)
        mConfirmEmail.setTextColor(textColor)
        mPassword.setTextColor(textColor)
        mConfirmPassword.setTextColor(textColor)
    }

    /**
     * Empties both password views once registration succeeds, so the typed password does not stay
     * in the form.
     */
    private fun clearPasswordFields() {
        mPassword.setPassword("");
        mConfirmPassword.setPassword("");
    }

    /**
     * Tapping the span opens url through showHtmlText. updateDrawState keeps the default link
     * styling from super and then replaces only the color, which needs an attached context.
     */
    private fun clickableSpan(url: String) = object : ClickableSpan() {
        override fun onClick(widget: View) = showHtmlText(url)
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context!!.getColor(R.color.dominos_blue)
        }
    }

    /**
      Construct the customer object
     *
     */
    private fun createProfile() {
        // Both agreement flags are set to true unconditionally, because no control for either is
        // bound in this class.
        val authorizedCustomer = AuthorizedCustomer().apply {
            setAgreeToTermsOfUse(true)
            setAge13OrOlder(true)

            // The email and password come from the confirmation fields. validateFields has already
            // required them to equal the primary fields; the email is compared untrimmed there and
            // trimmed here.
            email = mConfirmEmail.text.toString().trim()
            firstName = mFirstName.text.toString().trim()
            lastName = mLastName.text.toString().trim()
            phone = mPhoneNumber.getDigitsText()
            extension = mPhoneExtension.text.toString().trim()
            password = mConfirmPassword.getPassword()
            // Uses the device language as the account's default language and logs the value it
            // picked.
            defaultLanguageCode = LocalizationUtil.getPhoneLang().also {
                LogUtil.d("REGISTRATION", "setting default language to $it")
            }
        }

        // Nothing is returned here. The outcome arrives later through registerCustomerStatus,
        // which setUpViewModel observes.
        mCreateProfileViewModel.registerCustomer(mSession, authorizedCustomer, requireContext())
    }

    /**
     * Executes the enrollment Response and handles every outcome, each of which ends in
     * onCreateProfileSuccess. Success sets the new-member flags and notifies the listener at once.
     * Each failure alert is routed to onSimpleAlertDismissed, which notifies the listener when the
     * alert is dismissed. Unauthenticated and unauthorized outcomes notify the listener directly,
     * because the profile already exists by this point.
     */
    private fun enrollInLoyalty(response: Response<CustomerLoyaltyEnrollCallback>) {
        response.setCallback(object : CustomerLoyaltyEnrollCallback {
            override fun onLoyaltyEnrollSuccess() {
                LogUtil.d(TAG, "Loyalty enroll success")
                Analytics.postLoyaltyEnrolledEvent("Create Profile")
                LoyaltyHelper(mSession).setNewLoyaltyMemberFlags()
                mListener?.onCreateProfileSuccess()
            }

            override fun onLoyaltyEnrollFailure() {
                LogUtil.d(TAG, "Loyalty enroll fail")
                Analytics.trackError(
                    "Create Profile", "Failed to enroll new user in loyalty"
                )

                showAlert(AlertType.NEW_CUSTOMER_LOYALTY_ENROLL_FAIL, TAG).setOnAlertDialogListener(this@CreateProfileFragment)
            }

            override fun onRequestFailure() {
                LogUtil.d(TAG, "Loyalty enroll error")
                Analytics.trackError(
                    "Create Profile", "Failed to enroll new user in loyalty"
                )

                showAlert(AlertType.NEW_CUSTOMER_LOYALTY_ENROLL_FAIL, TAG).setOnAlertDialogListener(this@CreateProfileFragment)
            }

            override fun onSaveCustomerFailure() {
                LogUtil.d(TAG, "Loyalty enroll customer fail")
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG).setOnAlertDialogListener(this@CreateProfileFragment)
            }

            override fun onUnauthenticated(throwable: Exception) {
                LogUtil.d(TAG, "Loyalty enroll authentication needed")
                mListener?.onCreateProfileSuccess()
            }

            override fun onUnauthorized(throwable: Exception) {
                LogUtil.d(TAG, "Loyalty enroll authorization needed")
                mListener?.onCreateProfileSuccess()
            }

        }).execute()
    }

    /**
     * Prefills the form from a customer passed in the arguments. It runs before the confirmation
     * and password views are bound, so it touches only the five fields already bound.
     */
    private fun handleCustomerInfo(customer: Customer) {
        with(customer) {
            mFirstName.setText(firstName)
            mLastName.setText(lastName)
            mPhoneNumber.setText(phone)
            mPhoneExtension.setText(extension)
            mEmail.setText(email)
        }
    }

    /**
     * Adds the name filter to both name fields and the space filter to both email fields.
     * Assigning filters replaces any filters already on a view.
     */
    private fun handleMandatoryFields() {
        val filter = NameInputFilter(activity)
        mFirstName.filters = arrayOf<InputFilter>(filter)
        mLastName.filters = arrayOf<InputFilter>(filter)
        val spaceFilter = SpacesInputFilter(activity)
        mEmail.filters = arrayOf<InputFilter>(spaceFilter)
        mConfirmEmail.filters = arrayOf<InputFilter>(spaceFilter)
    }

    /**
      Handle the register customer response
     *
      @param wasEmailOptedIn
      if the email was opted in
     */
    private fun handleOnCustomerRegistered(wasEmailOptedIn: Boolean, isEnrolledToLoyalty: Boolean) {
        // The cast expects registration to have stored an AuthorizedCustomer in the session. The
        // password is then cleared on that session object.
        val customer = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
        customer.password = null
        // has_loyalty is read before the enrollment request below, so for a new account it
        // reflects the status before enrollment.
        val analytics = Analytics.Builder("Pizza Profile", "Account Created", "Tap")
            .group("User Account")
            .subgroup("Registration Complete")
            .custom(
                "has_loyalty",
                DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty
            )
            .userId(customer.customerId)
            .emailOptIn(wasEmailOptedIn).build()

        Analytics.trackEvent(analytics)

        CrashlyticsUtil.setUserLoggedIn()
        /*
          if the user motd was opted in then opt in API call will be called for subscribing user
         */
        if (wasEmailOptedIn) {
            Analytics.trackEvent("Pizza Profile", "Subscribe To Email", "Tap");
            mCreateProfileViewModel.emailOptIn(mSession)
        }

        // The opt-out button is looked up again by id. Because validation required one of the two
        // buttons to be checked, at least one of the opt-in and opt-out calls runs.
        val emailOptOut = getViewById(R.id.create_profile_cb_email_opt_out) as RadioButton?
        if (emailOptOut != null && emailOptOut.isChecked) {
            mCreateProfileViewModel.emailOptOut(mSession)
        }
        // Stores the new customer's OAuth token as the refresh token for later authenticated
        // requests.
        OAuthUtil.setRefreshOAuthToken(customer.oauthToken)
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession)
        Analytics.trackLogin(
            CustomerAgent.getCustomer(mSession).customerId,
            customerManager.isCustomerEnrolledInLoyalty,
            mSession.loyaltyData
        )
        // Reset the password EditText
        clearPasswordFields()

        // When loyalty is available, the tag and org URI are stored on the customer and enrollment
        // is requested. The listener then waits for enrollInLoyalty. Otherwise the listener is
        // notified right away.
        if (DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable) {
            customer.enrollmentSourceTag = mEnrollmentTag
            customer.enrollmentSourceOrgUri = LOYALTY_ENROLLMENT_SOURCE_ORG_URI

            mCreateProfileViewModel.enrollInLoyalty(mSession, customer)
        } else {
            mListener?.onCreateProfileSuccess()
        }

        // Send customer info to Appboy
        CustomerUtil.sendCustomerInfoToAppboy(context, customer)
    }

    /**
     * Registration succeeded but login failed. The user is sent to LoginActivity, and
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing LoginActivity in the task.
     */
    private fun handleOnOAuthFailure() {
        showLongToast(getString(R.string.create_pizza_profile_oauth_failure_msg))
        val loginActivity = Intent(activity, LoginActivity::class.java)
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(loginActivity)
    }

    /**
     * Maps each registration outcome to UI. Success continues in handleOnCustomerRegistered. A
     * duplicate email shows an alert and focuses the email field. Invalid email and invalid
     * password share one credentials toast. Both login failures go to the login screen. Overused
     * phone numbers show an alert. Unauthorized and unauthenticated outcomes take no action.
     */
    private fun handleSaveCustomerResponse(response: Response<RegisterCustomerCallback>) {
        response.setCallback(object : RegisterCustomerCallback {

            override fun onCustomerRegistered() {
                // The opt-in state is read when the callback fires, not when the form was
                // submitted.
                val emailOptIn = mCheckBoxEmailOptIn.isChecked
                //Handle auto loyalty enroll
                handleOnCustomerRegistered(emailOptIn, false)
            }

            override fun onCustomerDuplicated() {
                showEmailAlreadyUsedAlert()
            }

            override fun onCustomerRegistrationFailure() {
                showShortToast(getString(R.string.an_error_occurred))
            }

            override fun onInvalidCustomerEmail() {
                showShortToast(getString(R.string.invalid_credentials))
            }

            override fun onInvalidCustomerPassword() {
                showShortToast(getString(R.string.invalid_credentials))
            }

            override fun onUnauthorized(throwable: Exception?) {
            }

            override fun onUnauthenticated(throwable: Exception?) {
            }

            override fun onCustomerRegisteredLoginFailed(throwable: Exception?) {
                handleOnOAuthFailure()
            }

            override fun onCustomerRegisteredOAuthRequestFailure(throwable: Exception?) {
                handleOnOAuthFailure()
            }

            override fun onCustomerPhoneNumberUsedTooManyTimes() {
                showAlert(AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES, TAG)
            }
        }).execute()
    }

    private fun setUpViewModel() {
        if (::mCreateProfileViewModel.isInitialized) return
        // The observers use the fragment itself as lifecycle owner, so the guard above stops them
        // from being added twice when the view is rebuilt.
        mCreateProfileViewModel = ViewModelProvider(this).get(CreateProfileViewModel::class)
        // Every result other than OnSuccess shows the loading indicator; only OnSuccess hides it
        // and hands the Response on to be executed.
        mCreateProfileViewModel.registerCustomerStatus.observe(this) { result ->
            when (result) {
                is Result.OnSuccess -> {
                    hideLoading()
                    handleSaveCustomerResponse(result.value)
                }
                else -> {
                    showLoading()
                }
            }
        }
        // Follows the same pattern as the registration observer. The Response is executed in
        // enrollInLoyalty.
        mCreateProfileViewModel.enrollInLoyaltyStatus.observe(this) { result ->
            when (result) {
                is Result.OnSuccess -> {
                    hideLoading()
                    enrollInLoyalty(result.value)
                }
                else -> {
                    showLoading()
                }
            }
        }
    }

    /**
     * Both term phrases must appear inside the full text in every language, because indexOf
     * returns -1 when a phrase is missing. For example, a phrase of length 5 found at index 20
     * gets a link span over [20, 25). When one phrase contains the other, indexOf matches the
     * first occurrence.
     */
    private fun setupTermsAndConditions() {
        val createProfileText = getString(R.string.create_profile_terms_and_conditions_text)
        val spannableStringBuilder = SpannableString(createProfileText)
        val loyaltyTerms = getString(R.string.create_profile_terms_and_conditions_text_terms)
        val dominosTerms = getString(R.string.create_profile_terms_and_conditions_text_terms_of_use)
        val loyaltyTermsStartIndex = createProfileText.indexOf(loyaltyTerms)
        val dominosTermsStartIndex = createProfileText.indexOf(dominosTerms)
        spannableStringBuilder.setSpan(
            clickableSpan(
                HttpUtil.getLocalizedUrl(mSession.applicationConfiguration.loyaltyRefreshTCUrl)
            ),
            loyaltyTermsStartIndex,
            loyaltyTermsStartIndex + loyaltyTerms.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpan(
                HttpUtil.getLocalizedUrl(mSession.applicationConfiguration.termsUrl)
            ),
            dominosTermsStartIndex,
            dominosTermsStartIndex + dominosTerms.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val textView = getViewById(R.id.create_profile_tv_terms_of_use) as TextView
        textView.setLinksClickable(true)
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links draw but
        // never respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Tracks the error, shows an alert, then focuses the email field and selects its text so the
     * user can retype the address.
     */
    private fun showEmailAlreadyUsedAlert() {
        Analytics.trackError(
            "Create Profile", "Registration error, email already used"
        )
        showAlert(AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED, TAG)
        mEmail.requestFocus()
        mEmail.selectAll()
    }

    /**
      Validate the form fields
     *
      @return if all of the fields were valid
     */
    private fun validateFields(): Boolean {
        // Collects every error message into one alert and the failing views in form order; the
        // first failing view gets focus. For example, a blank first name plus the password "abc"
        // give two messages and focusedView = [mFirstName, mPassword], so focus goes to the first
        // name.
        changeTextColorToDefault()
        val errors = StringBuilder()
        var focusedView = mutableListOf<View>()
        val firstName = mFirstName.text.toString()
        if (StringUtil.isBlank(firstName)) {
            errors.append(getString(R.string.first_name_required_))
            focusedView.add(mFirstName)
        }
        val lastName = mLastName.text.toString()
        if (StringUtil.isBlank(lastName)) {
            errors.append(getString(R.string.last_name_required_))
            focusedView.add(mLastName)
        }
        val phone = mPhoneNumber.getDigitsText()
        if (StringUtil.isBlank(phone)) {
            errors.append(getString(R.string.phone_number_is_required_))
            focusedView.add(mPhoneNumber)
        } else if (phone.trim { it <= ' ' }.length != PHONE_NUMBER_LENGTH) {
            errors.append(getString(R.string.phone_number_must_be_10_digits_))
            mPhoneNumber.setTextColor(
                ContextCompat.getColor(activity!!, R.color.hint_text_color_red)
            )
            focusedView.add(mPhoneNumber)
        }
        val email = mEmail.text.toString()
        if (StringUtil.isBlank(email)) {
            errors.append(getString(R.string.email_required))
            focusedView.add(mEmail)
        } else if (!EmailValidator.isValidEmail(email)) {
            errors.append(getString(R.string.invalid_email_address))
            mEmail.setTextColor(ContextCompat.getColor(activity!!, R.color.hint_text_color_red))
            focusedView.add(mEmail)
        } else {
            val confirmEmail = mConfirmEmail.text.toString()
            if (StringUtil.isBlank(confirmEmail)) {
                errors.append(getString(R.string.confirm_your_email_address_))
                focusedView.add(mConfirmEmail)
            } else if (!EmailValidator.isValidEmail(confirmEmail)) {
                errors.append(getString(R.string.invalid_confirmation_email_address_))
                mConfirmEmail.setTextColor(
                    ContextCompat.getColor(activity!!, R.color.hint_text_color_red)
                )
                focusedView.add(mConfirmEmail)
            } else if (!confirmEmail.equals(email)) {
                errors.append(getString(R.string.email_addresses_do_not_match_))
                mConfirmEmail.setTextColor(
                    ContextCompat.getColor(activity!!, R.color.hint_text_color_red)
                )
                focusedView.add(mConfirmEmail)
            }
        }
        val originalPassword = mPassword.getPassword()
        if (StringUtil.isBlank(originalPassword)) {
            errors.append(getString(R.string.password_is_required))
            focusedView.add(mPassword)
        } else if (originalPassword.length < PASSWORD_MIN_LENGTH) {
            errors.append(getString(R.string.password_must_be_at_least_8_characters))
            mPassword.setTextColor(ContextCompat.getColor(activity!!, R.color.hint_text_color_red))
            focusedView.add(mPassword)
        } else {
            val confirmPassword = mConfirmPassword.getPassword()
            if (StringUtil.isBlank(confirmPassword)) {
                errors.append(getString(R.string.please_confirm_your_password))
                focusedView.add(mConfirmPassword)
            } else if (!confirmPassword.equals(originalPassword)) {
                errors.append(getString(R.string.passwords_do_not_match))
                mConfirmPassword.setTextColor(
                    ContextCompat.getColor(activity!!, R.color.hint_text_color_red)
                )
                focusedView.add(mConfirmPassword)
            }
        }
        // The user must choose either opt-in or opt-out; failing that, focus goes to the opt-in
        // button.
        if (!mCheckBoxEmailOptIn.isChecked && !mCheckBoxEmailOptOut.isChecked) {
            errors.append(getString(R.string.email_opt_in_error_message))
            focusedView.add(mCheckBoxEmailOptIn)
        }
        // An empty error text means valid. Every branch that adds a message also adds a view, so
        // focusedView is not empty below.
        if (StringUtil.isBlank(errors.toString())) {
            return true
        }
        showAlert(AlertType.MISSING_REGISTRATION_FIELDS, errors.toString(), TAG)
        Analytics.trackError("Create Profile", "Registration error, missing fields")
        focusedView[0].requestFocus()
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open for the first failing view.
        imm.showSoftInput(focusedView[0], InputMethodManager.SHOW_FORCED)
        changeEditTextHintTextColorRed()
        return false
    }

    /**
     * Binds the views, reads the arguments, wires the terms text, the button and the email focus
     * listener, then adds the filters and the view model. Because the filters are added after the
     * prefill, prefilled values do not pass through them.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        // setup fields
        mFirstName = getViewById(R.id.create_profile_et_first_name) as EditText
        mLastName = getViewById(R.id.create_profile_et_last_name) as EditText
        mPhoneNumber = getViewById(R.id.create_profile_et_phone) as PhoneNumberEditText
        mPhoneExtension = getViewById(R.id.create_profile_et_phone_ext) as EditText
        mEmail = getViewById(R.id.create_profile_et_email) as EditText
        val arguments = arguments
        if (arguments != null) {
            // A null or missing customer leaves the form blank.
            val customer = arguments.getSerializable(EXTRA_KEY_CUSTOMER) as Customer?
            if (customer != null) {
                handleCustomerInfo(customer)
            }
            mEnrollmentTag = arguments.getString(EXTRA_KEY_ENROLLMENT_TAG)
            loyaltyEnrollmentFlow = arguments.getBoolean(EXTRA_KEY_LOYALTY_ENROLLMENT_FLOW)
        }
        mConfirmEmail = getViewById(R.id.create_profile_et_confirm_email) as EditText
        mPassword = getViewById(R.id.create_profile_view_password) as PasswordFieldView
        mConfirmPassword =
            getViewById(R.id.create_profile_view_confirm_password) as PasswordFieldView
        mCheckBoxEmailOptIn = getViewById(R.id.create_profile_cb_email_opt_in) as RadioButton
        mCheckBoxEmailOptOut = getViewById(R.id.create_profile_cb_email_opt_out) as RadioButton
        mPassword.setHintText(R.string.password_required)
        mConfirmPassword.setHintText(R.string.confirm_password_required)
        mPassword.updateStyleForLoyaltyAccountCreation()
        mConfirmPassword.updateStyleForLoyaltyAccountCreation()
        mConfirmPassword.setShowButtonContentDescription(R.string.confirm_password_field_show_description)
        mConfirmPassword.setHideButtonContentDescription(R.string.confirm_password_field_hide_description)
        setupTermsAndConditions()
        // The tap is tracked before validation, so failed attempts are counted too. createProfile
        // runs only when every field passes.
        getViewById<View>(R.id.create_profile_button_create_profile).setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Create Profile", "Create Profile", "Tap")
                    .group("User Account")
                    .subgroup("Register")
                    .build()
            )

            if (validateFields()) {
                createProfile()
            }
        }
        // When the email field loses focus, the inline invalid-email message is shown or hidden
        // from the current text. This works apart from the alert in validateFields.
        mEmail.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    EmailValidator.changeEmailErrorMessageVisibility(
                        getViewById(R.id.create_profile_text_invalid_email) as TextView,
                        mEmail.text.toString()
                    )
                }
            }
        handleMandatoryFields()
        setUpViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentListener) {
            mListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_profile, container, false)
    }

    /**
     * Cleared so that callbacks arriving after detach do not reach the old host.
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * Both loyalty failure alerts end the flow as a success when dismissed, because the account
     * already exists. Any other alert falls back to the base handling.
     */
    override fun onSimpleAlertDismissed(type: AlertType, data: Any?) {
        when (type) {
            AlertType.NEW_CUSTOMER_LOYALTY_ENROLL_FAIL,
            AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR -> {
                mListener?.onCreateProfileSuccess()
            }
            else -> super.onSimpleAlertDismissed(type, data)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background logs the page view again.
        Analytics.trackPageView(
            Analytics.Builder(
                "Create Profile",
                "/pizza_profile/account_registration_form"
            )
                .group("User Account")
                .subgroup("Registration Form")
                .build()
        )
    }

    /**
     * Implemented by the host. It is called after registration whether loyalty enrollment
     * succeeds, fails or is skipped.
     */
    interface FragmentListener {
        fun onCreateProfileSuccess()
    }

    companion object {
        private val TAG = CreateProfileFragment::class.java.simpleName
        private const val EXTRA_KEY_CUSTOMER = "key_extra_customer"
        private const val EXTRA_KEY_ENROLLMENT_TAG = "key_extra_enrollment_tag"
        private const val EXTRA_KEY_LOYALTY_ENROLLMENT_FLOW = "key_loyalty_enrollment_flow"
        /**
         * Exact digit count that validateFields requires for the phone number.
         */
        private const val PHONE_NUMBER_LENGTH = 10
        /**
         * Shortest password length that validateFields accepts.
         */
        private const val PASSWORD_MIN_LENGTH = 8
        /**
         * Stored on the customer as enrollmentSourceOrgUri before the loyalty enrollment request.
         */
        private const val LOYALTY_ENROLLMENT_SOURCE_ORG_URI = "android.app.example"
        /**
         * Packs the optional customer, enrollment tag and flow flag into the arguments that
         * onAfterViews reads. A null customer gives a blank form, and a null tag leaves
         * mEnrollmentTag null.
         */
        fun newInstance(
            customer: Customer?,
            enrollmentSourceTag: String?,
            loyaltyEnrollmentFlow: Boolean
        ) =
            CreateProfileFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_KEY_CUSTOMER, customer)
                    putString(EXTRA_KEY_ENROLLMENT_TAG, enrollmentSourceTag)
                    putBoolean(EXTRA_KEY_LOYALTY_ENROLLMENT_FLOW, loyaltyEnrollmentFlow)
                }
            }
    }
}
