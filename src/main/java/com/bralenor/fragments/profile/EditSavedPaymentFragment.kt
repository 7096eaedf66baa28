/*
 * Edits one saved credit card that arrives in the fragment arguments as a CreditCardPayment. The
 * fragment fills read-only and editable fields plus month and year spinners from that card, then
 * lets the user change the expiry, nickname, billing zip and primary flag, or delete the card.
 * Saves and deletes go through SavedPaymentViewModel, whose LiveData results toggle the loading
 * indicator and hand back a Response. This class attaches a callback to that Response and then
 * executes it, so each outcome becomes a toast, an alert, a close through
 * mCloseEditableFragmentListener, or a login prompt. mPayment is the shared state: it is read from
 * arguments in onAfterViews or restored in onCreate, and paymentInfo, isTextModified and the
 * delete flow all read it, so views must be bound and mPayment assigned before any of them run.
 */
package com.bralenor.fragments.profile

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.viewmodel.SavedPaymentViewModel
import com.bralenor.adapters.SimpleSpinnerSpaceAdapter
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.NumberUtil
import com.bralenor.common.EditableFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.dialogs.DeleteDialogFragment
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.model.AlertInfo
import com.bralenor.utils.AlertType
import com.bralenor.utils.CreditCardValidator
import com.bralenor.utils.ViewUtil
import com.bralenor.views.LabelTextFieldView

class EditSavedPaymentFragment : EditableFragment() {

    /**
     * Handles login dialog events. The listener is passed when the dialog is created and is
     * attached again in onAttach, so a dialog restored by the fragment manager still reports to
     * the current fragment instance.
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener =
        object : LoginDialogFragment.OnActionListener {
            // The session customer is cast to AuthorizedCustomer, so this throws
            // ClassCastException for any other customer type. After the token is cleared, the host
            // is finished only when it is a ProfileActivity; a null or different activity is left
            // open.
            private fun loginCanceledOrSignOut() =
                CustomerAgent.getCustomer(mSession).let { customer ->
                    (customer as AuthorizedCustomer).oauthToken = null
                    activity.let {
                        if (it is ProfileActivity) it.finish()
                    }
                }

            override fun onCanceled() = loginCanceledOrSignOut()
            override fun onContinueAsGuest() = Unit
            override fun onLoginFailed() = showShortToast(getString(R.string.login_error))
            override fun onLoginSuccess() = showLongToast(getString(R.string.login_success))
            override fun onSignOut() = loginCanceledOrSignOut()
        }

    private lateinit var mCardNumber: LabelTextFieldView
    private lateinit var mBillingZip: LabelTextFieldView
    private lateinit var mNickName: LabelTextFieldView
    private lateinit var mMonthSpinner: Spinner
    private lateinit var mYearSpinner: Spinner
    private lateinit var mMonthTV: TextView
    private lateinit var mDeleteBtn: Button
    private lateinit var mPayment: CreditCardPayment
    private lateinit var mPrimaryLayout: LinearLayout
    private lateinit var mHelpBtn: ImageButton
    private lateinit var mPrimaryCheckBox: CheckBox

    private lateinit var mSavedPaymentViewModel: SavedPaymentViewModel

    /**
     * Builds a new CreditCardPayment on each access. Identity, card number, CVV, type, last four
     * and payment type are copied from mPayment; expiry, nickname, primary flag and zip come from
     * the current UI. Month and year are assigned only when the selected spinner text parses as a
     * number; otherwise those fields keep the new object's initial values.
     */
    private val paymentInfo: CreditCardPayment
        get() = CreditCardPayment().also {
            it.cardId = mPayment.cardId
            it.cardNumber = mPayment.cardNumber

            with(mMonthSpinner.selectedItem.toString()) {
                if (NumberUtil.isNumber(this)) {
                    it.expirationMonth = Integer.valueOf(this)
                }
            }

            with(mYearSpinner.selectedItem.toString()) {
                if (NumberUtil.isNumber(this)) {
                    it.expirationYear = Integer.valueOf(this)
                }
            }

            it.name = mNickName.getValue()
            // The primary row is hidden when the card is already the default (see setUpView), so
            // an existing primary card stays primary. A non-primary card becomes primary only when
            // the box is ticked.
            it.isDefault = mPrimaryLayout.visibility != View.VISIBLE || mPrimaryCheckBox.isChecked

            it.postalCode = mBillingZip.getValue()
            it.cvvNumber = mPayment.cvvNumber
            it.cardType = mPayment.cardType
            it.lastFour = mPayment.lastFour
            it.typeOfPayment = mPayment.typeOfPayment
        }

    /**
     * Falls back to the edit-card title until mPayment is assigned, so callers can read it early
     * without triggering UninitializedPropertyAccessException.
     */
    val cardNickName: String?
        get() = if (::mPayment.isInitialized) mPayment.name else getString(R.string.title_activity_edit_credit_card)

    /**
     * The callback must be set before execute() so the outcome has a receiver. On success the
     * editor closes with a null result. On failure only a toast appears and the screen stays open.
     * An unauthorized response opens the login prompt, and an unauthenticated one is ignored.
     */
    private fun handleSavedPaymentDelete(response: Response<CustomerDeleteCreditCardCallback?>) {
        response.setCallback(object : CustomerDeleteCreditCardCallback {
            override fun onCardFailure() = showLongToast(getString(R.string.error_deleting_card))

            override fun onCardSuccess(failure: CustomerLoadCreditCardsCallback.OptionalFailure?) {
                showShortToast(getString(R.string.card_deleted))
                mCloseEditableFragmentListener?.onEditableFragmentDone(null)
            }

            override fun onUnauthenticated(e: Exception?) = Unit
            override fun onUnauthorized(e: Exception?) = promptUserToLogin()
        }).execute()
    }

    /**
     * Only expiry month, expiry year, nickname and the primary flag are compared; the postal code
     * is not part of the comparison. Names go through StringUtil.equals, which takes nullable
     * values on both sides.
     */
    override fun isTextModified(): Boolean = with(paymentInfo) {
        expirationMonth != mPayment.expirationMonth
                || expirationYear != mPayment.expirationYear
                || !StringUtil.equals(name, mPayment.name)
                || isDefault != mPayment.isDefault
    }

    /**
     * Both selections must be integers before CreditCardValidator sees them, so non-numeric
     * spinner texts are rejected at this step rather than passed to the validator.
     */
    private fun isValidExpirationDate(): Boolean {
        val monthStr = mMonthSpinner.selectedItem.toString()
        val yearStr = mYearSpinner.selectedItem.toString()

        return NumberUtil.isInteger(monthStr)
            && NumberUtil.isInteger(yearStr)
            && CreditCardValidator.isValidExpirationDate(monthStr, yearStr)
    }

    /**
     * A new dialog is shown only when none with TAG_LOGIN_DIALOG already exists in the parent
     * manager, so repeated unauthorized responses do not stack login dialogs.
     */
    private fun promptUserToLogin() {
        parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG).let { loginFragment ->
            if (loginFragment as LoginDialogFragment? == null) {
                LoginDialogFragment.newInstance(
                    null, null, false, false, mLoginDialogListener
                ).show(parentFragmentManager, TAG_LOGIN_DIALOG)
            }
        }
    }

    /**
     * The month selection index comes from ViewUtil.getMonthIndex, given the stored month number
     * as text and the months_names array. The year list starts with the placeholder string,
     * followed by ViewUtil.getCreditCardYears().
     */
    private fun setUpSpinner() {
        SimpleSpinnerSpaceAdapter(
            context,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.months_names).toList()
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            mMonthSpinner.adapter = this
        }.run {
            mMonthSpinner.setSelection(
                ViewUtil.getMonthIndex(
                    java.lang.String.valueOf(mPayment.expirationMonth),
                    resources.getStringArray(R.array.months_names)
                )
            )
        }

        ArrayList<String>().apply {
            add(getString(R.string.year_spinner_default_value))
            addAll(ViewUtil.getCreditCardYears())
        }.also { years ->
            SimpleSpinnerSpaceAdapter(
                context,
                android.R.layout.simple_spinner_item,
                years
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                mYearSpinner.adapter = this
            }.run {
                // Selects the stored year when its text appears in the list; otherwise index 0,
                // the placeholder. For example, a stored year missing from getCreditCardYears()
                // leaves the placeholder selected, and the user must pick a year again.
                mYearSpinner.setSelection(
                    when {
                        years.contains(java.lang.String.valueOf(mPayment.expirationYear)) ->
                            years.indexOf(java.lang.String.valueOf(mPayment.expirationYear))
                        else -> 0
                    }
                )
            }

            // Attached after a delay, once the initial selections are in place;
            // picking a month then opens the year spinner.
            mMonthSpinner.postDelayed({
                mMonthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Index 0 never opens the year spinner. Any later month opens the year
                        // spinner's dropdown through performClick, so the user moves straight on
                        // to the year.
                        if (parent.selectedItemPosition > 0) {
                            mYearSpinner.performClick()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) = Unit
                }
            }, SPINNER_LISTENER_DELAY)
        }
    }

    private fun setUpView() {
        // The card number shows only a prefix string plus the last four digits and is disabled;
        // the full number is never put in the field.
        mCardNumber.setValue(getString(R.string.card_number_astrix) + mPayment.lastFour)
        mBillingZip.setValue(mPayment.postalCode)
        mNickName.setValue(mPayment.name)

        mCardNumber.isEnabled = false
        mBillingZip.isEnabled = true

        // The labels come from HTML-formatted string resources, parsed with the legacy mode.
        mMonthTV.text = Html.fromHtml(resources.getString(R.string.card_month_string), Html.FROM_HTML_MODE_LEGACY)
        mNickName.setLabel(Html.fromHtml(resources.getString(R.string.card_nick_name_string), Html.FROM_HTML_MODE_LEGACY))

        mDeleteBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the tap is tracked here. The delete itself waits for the dialog's positive
                // button, which reaches onSimpleAlertPositiveButtonClicked.
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Saved Payment Details",
                        "Delete", "Tap"
                    ).build()
                )
                DeleteDialogFragment.newInstance(
                    AlertInfo(
                        getString(R.string.delete_card_popup_title),
                        getString(R.string.delete_card_popup_message),
                        getString(R.string.cancel_caps)
                    ),
                    AlertType.DELETE_CREDIT_CARD,
                    TAG
                ).run {
                    // Routes the positive button to onSimpleAlertPositiveButtonClicked with
                    // DELETE_CREDIT_CARD. Shown in this fragment's manager (the dialog has none yet).
                    setOnAlertDialogListener(this@EditSavedPaymentFragment)
                    show(this@EditSavedPaymentFragment.parentFragmentManager)
                }
                Analytics.postDeleteConfirmationEvent("Saved Payment Details")
            }
        })

        mHelpBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAlert(
                    AlertType.PRIMARY_CARD_HELP_DIALOG,
                    TAG
                )
            }
        })

        // This visibility is what paymentInfo reads to decide isDefault, so the two must stay in
        // step.
        mPrimaryLayout.visibility = if (mPayment.isDefault) View.GONE else View.VISIBLE

        // The spinners read mPayment's expiry, so this call depends on setUpView running only
        // after mPayment is assigned.
        setUpSpinner()
        mMonthSpinner.isEnabled = true
        mYearSpinner.isEnabled = true

        // Keeps the soft keyboard hidden when the screen opens.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    /**
     * Builds the same key ViewModelProvider's default get(Class) uses, so this lookup shares one
     * instance with any default lookup of SavedPaymentViewModel in the same store. qualifiedName
     * is null only for local or anonymous classes, which is the case the trailing throw reports.
     */
    private fun setUpViewModel() {
        SavedPaymentViewModel::class.qualifiedName
            ?.let { name -> "androidx.lifecycle.ViewModelProvider.DefaultKey:$name" }
            ?.let { key ->
                ViewModelProvider(
                    viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
                ).get(key, SavedPaymentViewModel::class.java)
            }
            ?.also { mSavedPaymentViewModel = it }
            ?.apply {
                // Observers use the fragment itself as lifecycle owner. An OnSuccess result hides
                // the loading indicator and processes the Response, which is cast unchecked; any
                // other Result shows the loading indicator.
                deletePaymentStatus.observe(this@EditSavedPaymentFragment) { result ->
                    when (result) {
                        is Result.OnSuccess<*> -> hideLoading().also {
                            handleSavedPaymentDelete(
                                result.value as Response<CustomerDeleteCreditCardCallback?>
                            )
                        }

                        else -> showLoading()
                    }
                }

                updatePaymentStatus.observe(this@EditSavedPaymentFragment) { result ->
                    when (result) {
                        is Result.OnSuccess<*> -> hideLoading().also {
                            updateCardToProfile(
                                result.value as Response<CustomerCreditCardCallback?>
                            )
                        }

                        else -> showLoading()
                    }
                }
            }
            ?: throw IllegalArgumentException(
                "Local and anonymous classes can not be ViewModels"
            )
    }

    /**
     * Maps the update outcome to a specific alert for a duplicate nickname, a general failure, or
     * the card-on-file limit. On success the fragment shows a toast and closes with a null result.
     * Unauthorized triggers the login prompt, and unauthenticated is ignored.
     */
    private fun updateCardToProfile(response: Response<CustomerCreditCardCallback?>) {
        response.setCallback(object : CustomerCreditCardCallback {
            override fun onCardDuplicateName() {
                showAlert(
                    AlertType.DUPLICATE_NICKNAME_DIALOG,
                    TAG
                )
            }

            override fun onCardFailure() {
                showAlert(
                    AlertType.GENERAL_CREDIT_CARD_ERROR_DIALOG,
                    TAG
                )
            }

            override fun onCardLimitReached() {
                showAlert(
                    AlertType.CARD_ON_FILE_LIMIT_EXCEEDED_DIALOG,
                    TAG
                )
            }

            override fun onCardSuccess(
                payment: CreditCardPayment?,
                failure: CustomerLoadCreditCardsCallback.OptionalFailure?
            ) {
                showShortToast(getString(R.string.card_saved))
                mCloseEditableFragmentListener?.onEditableFragmentDone(null)
            }

            override fun onUnauthenticated(e: Exception?) = Unit
            override fun onUnauthorized(e: Exception?) = promptUserToLogin()
        }).execute()
    }

    /**
     * The order of steps matters: views are bound first, then the argument card is read and
     * setUpView runs, then the view model observers are registered. When arguments exist, they
     * replace any mPayment restored in onCreate. Without arguments, setUpView is skipped entirely.
     */
    override fun onAfterViews(bundle: Bundle?) {
        Analytics.trackPageView(
            Analytics.Builder(
                "Saved Payment Details",
                "/pizza_profile/saved_payment/payment_details"
            ).build()
        )
        mCardNumber = getViewById(R.id.edit_payment_cv_card_number) as LabelTextFieldView
        mBillingZip = getViewById(R.id.edit_payment_cv_billing_zip) as LabelTextFieldView
        mNickName = getViewById(R.id.edit_payment_cv_nick_name) as LabelTextFieldView
        mMonthSpinner = getViewById(R.id.edit_payment_spinner_month) as Spinner
        mYearSpinner = getViewById(R.id.edit_payment_spinner_year) as Spinner
        mMonthTV = getViewById(R.id.edit_payment_tv_month) as TextView
        mDeleteBtn = getViewById(R.id.edit_payment_button_delete) as Button
        mPrimaryLayout = getViewById(R.id.edit_payment_ll_primary_card) as LinearLayout
        mHelpBtn = getViewById(R.id.edit_payment_ib_help) as ImageButton
        mPrimaryCheckBox = getViewById(R.id.edit_payment_cb_primary_card) as CheckBox

        arguments?.let {
            mPayment = it.getSerializable(ARG_PAYMENT_KEY) as CreditCardPayment
            setUpView()
        }
        setUpViewModel()
    }

    /**
     * Reattaches the listener to a login dialog the fragment manager restored, since the listener
     * object belongs to this fragment instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG)?.let {
            (it as LoginDialogFragment).setOnActionListener(mLoginDialogListener)
        }
    }

    /**
     * Restores the card from saved state when present. onAfterViews still overwrites it whenever
     * arguments carry one.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        bundle?.let {
            (it.getSerializable(ARG_PAYMENT_KEY) as CreditCardPayment?)?.let { payment ->
                mPayment = payment
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?) =
        layoutInflater.inflate(R.layout.fragment_edit_saved_payment, viewGroup, false)

    /**
     * The isInitialized check avoids reading an unassigned lateinit, which would throw.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        if (::mPayment.isInitialized) {
            bundle.putSerializable(ARG_PAYMENT_KEY, mPayment)
        }
        super.onSaveInstanceState(bundle)
    }

    /**
     * Clicks are ignored while the fragment is not visible. Discarding closes the editor without
     * saving. Confirming a delete sends the current mPayment to the view model, and the result
     * comes back through deletePaymentStatus.
     */
    override fun onSimpleAlertPositiveButtonClicked(type: AlertType, data: Any?) {
        if (isVisible) {
            when (type) {
                AlertType.DISCARD_CHANGES ->
                    mCloseEditableFragmentListener?.onEditableFragmentDone(null)

                AlertType.DELETE_CREDIT_CARD -> {
                    Analytics.postDeleteConfirmationButtonClicked("Saved Payment Details")
                    mSavedPaymentViewModel.deleteSavedPayment(mSession, mPayment)
                }
                else -> Unit
            }
        }
    }

    /**
     * Registering this fragment as listener routes the positive button to
     * onSimpleAlertPositiveButtonClicked with DISCARD_CHANGES.
     */
    override fun showDiscardChangesAlert() {
        showAlert(AlertType.DISCARD_CHANGES, TAG).setOnAlertDialogListener(this)
    }

    /**
     * This is the public entry point for saving. It validates the expiry first and only then sends
     * the UI-built paymentInfo, whose result comes back through updatePaymentStatus.
     */
    fun updatePaymentSelected() {
        if (isValidExpirationDate()) {
            mSavedPaymentViewModel.updateSavedPayment(mSession, paymentInfo)
        } else {
            showAlert(AlertType.EXPIRATION_DATE_INVALID, TAG)
        }
    }

    companion object {
        const val TAG = "EditSavedPaymentFragment"
        private const val TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment"
        /**
         * The delay in milliseconds before the month listener is attached in setUpSpinner.
         */
        private const val SPINNER_LISTENER_DELAY = 1000L
        private const val ARG_PAYMENT_KEY = "payment"

        /**
         * Stores the card under ARG_PAYMENT_KEY. onAfterViews reads it from there, and
         * onSaveInstanceState and onCreate use the same key.
         */
        @JvmStatic
        fun newInstance(payment: CreditCardPayment): EditSavedPaymentFragment =
            EditSavedPaymentFragment().also {
                it.arguments = Bundle().also {
                    it.putSerializable(ARG_PAYMENT_KEY, payment)
                }
            }
    }
}
