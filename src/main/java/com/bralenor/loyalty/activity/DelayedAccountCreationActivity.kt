/*
 * Lets a guest who has just placed an order create a profile and enroll in loyalty using the
 * order's email and contact details, then claim points for that order. The launching intent picks
 * one of two modes: a standard mode that always ends by opening the tracker screen, and a mode
 * flagged by EMG_PIZZA that instead finishes with a result code for the caller. Order fields are
 * read from the serializable emgPlaceOrderInfo first and fall back to the parcelable
 * delayedPlaceOrderTrackerInfo. On submit, inputs are checked and the view model creates the
 * profile. Its LiveData drives loading, error dialogs and, on success, a claim-points call whose
 * own LiveData closes the screen.
 */
package com.bralenor.loyalty.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import ca.vallerel.R
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.loyalty.datasource.dto.ActivityDetail
import com.bralenor.loyalty.datasource.dto.DelayedPlaceOrderInfoForTracker
import com.bralenor.loyalty.viewmodel.LoyaltyViewModel
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.AlertType
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.EmailValidator
import com.bralenor.utils.makeLink
import com.bralenor.views.PasswordFieldView
import com.bralenor.views.custom.TextView

class DelayedAccountCreationActivity : SessionBaseActivity() {

    private lateinit var emailEt: EditText
    private lateinit var password: PasswordFieldView
    private lateinit var passwordConfirm: PasswordFieldView
    private lateinit var termsTv: TextView
    /**
     * Parcelable tracker data, supplied only by openActivity; the !! throws if the extra is
     * absent. Every use either sits on the right side of an elvis, so it is read only when the
     * emergency order info or its field is null, or sits in navigateToTracker, which runs only
     * outside the flagged mode.
     */
    private val delayedPlaceOrderTrackerInfo: DelayedPlaceOrderInfoForTracker by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(TRACKER_INFO, DelayedPlaceOrderInfoForTracker::class.java)
        } else {
            (intent.getParcelableExtra(TRACKER_INFO) as? DelayedPlaceOrderInfoForTracker)
        }!!
    }

    private val loyaltyViewModel: LoyaltyViewModel by viewModels()

    override fun onAfterViews() {
        Analytics.trackPageView(
            Analytics.Builder("Create Profile").build()
        )
        setContentView(R.layout.activity_delayed_create_account)

        onBackPresOverride {
            Analytics.trackButton("Create Profile", "Cancel")
            // Cancelling in the flagged mode returns RESULT_CANCELED to the caller; otherwise the
            // tracker opens without enrollment or points.
            if (isEmgPizza) setResultCanceled() else navigateToTracker(null, false)
        }

        setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.register_title))

        termsTv = findViewById(R.id.activity_delayed_account_tv_terms)

        emailEt = findViewById(R.id.activity_delayed_account_customer_input_et_email)
        password = findViewById(R.id.activity_delayed_account_customer_input_et_password)
        passwordConfirm =
            findViewById(R.id.activity_delayed_account_customer_input_et__confirm_password)

        password.updateStyleForLoyaltyAccountCreation()
        passwordConfirm.updateStyleForLoyaltyAccountCreation()

        password.setHintText(R.string.form_user_hint_required)
        passwordConfirm.setHintText(R.string.form_user_hint_required)

        // Shows the order's email so the user knows which address they must type again;
        // validateInputs requires an exact match with this value.
        findViewById<TextView>(R.id.activity_delayed_account_tv_email).text =
            emgPlaceOrderInfo?.orderDto?.email ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.email

        termsTv.setText(
            Html.fromHtml(
                getString(R.string.loyalty_rewards_delayed_account_creation_terms),
                Html.FROM_HTML_MODE_LEGACY
            )
        )

        // Both legal links below use this color and are underlined.
        val themeColor = Color.BLUE
        termsTv.makeLink(
            getString(R.string.loyalty_delayed_account_creation_terms_conditions),
            {
                TextWebActivity.openActivity(
                    this,
                    HttpUtil.getLocalizedUrl(ConfigUtil.getLoyaltyTC(session.applicationConfiguration))
                )
            },
            underline = true,
            themeColor
        )

        termsTv.makeLink(
            getString(R.string.loyalty_delayed_account_creation_terms_use),
            {
                TextWebActivity.openActivity(
                    this,
                    HttpUtil.getLocalizedUrl(session.applicationConfiguration.termsUrl)
                )
            },
            underline = true,
            themeColor
        )

        val centerTextTv = findViewById<TextView>(R.id.subtitle)
        // In the flagged mode this branch also replaces the title text as a side effect, then
        // yields the flagged-mode subtitle.
        centerTextTv.text = if (isEmgPizza) {
            findViewById<TextView>(R.id.title).text =
                getText(R.string.emergency_pizza_delayed_account_creation_title)
            getText(R.string.emergency_pizza_delayed_account_creation_subtitle)
        } else {
            getText(R.string.loyalty_delayed_account_creation_later_subtitle)
        }


        // Built once during setup from the order's contact fields; the click listener captures
        // this instance and sends it with each profile request.
        val customer = Customer()
        customer.firstName =
            emgPlaceOrderInfo?.orderDto?.firstName ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.firstName
        customer.lastName =
            emgPlaceOrderInfo?.orderDto?.lastName ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.lastName
        customer.phone = emgPlaceOrderInfo?.orderDto?.phone ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.phone
        customer.extension =
            emgPlaceOrderInfo?.orderDto?.extension ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.extension

        findViewById<Button>(R.id.activity_delayed_account_bt_create_profile).setOnClickListener {
            Analytics.trackButton("Create Profile", "Create Your Profile")

            // validateInputs returns true when there are errors, so the request is sent only when
            // it returns false. The confirm field's value is sent, which validation has already
            // required to equal the password.
            if (!validateInputs()) {
                val email = emailEt.text.toString()
                val password = passwordConfirm.password
                loyaltyViewModel.createProfileAndEnrollInLoyalty(
                    email, password, customer, session, isEmgPizza
                )
            }
        }

        loyaltyViewModel.createProfileAndEnrollLiveData.observe(this) {
            // it.first.first is the load status, it.first.second is a flag checked only in the
            // flagged mode, and it.second carries the alert type for failures.
            when (it.first.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }

                LoadingDataStatus.SUCCESS -> {
                    if (isEmgPizza) {
                        // When the flag is false, the screen finishes with result code 8 and skips
                        // claiming points; when it is true, points are claimed as in the standard
                        // mode.
                        if (!it.first.second) {
                            setResult(8)
                            finish()
                        } else {
                            claimPoints()
                        }
                    } else {
                        claimPoints()
                    }
                }

                // A warning is handled like a cancel: no error dialog appears and the screen
                // closes by the mode's usual exit.
                LoadingDataStatus.WARNING -> {
                    hideLoading()

                    if (isEmgPizza) {
                        setResultCanceled()
                    } else {
                        navigateToTracker(null, false)
                    }
                }

                LoadingDataStatus.FAILED -> {
                    hideLoading()

                    val alertType = it.second
                    // The !! assumes every FAILED emission carries an alert type. Dismissing the
                    // dialog leaves the screen only for the two alert types checked below; any
                    // other failure keeps the user on the form to try again.
                    generateSimpleAlertDialog(alertType!!).setNeutralButtonListener {
                        if (alertType == AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES || alertType == AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED) {
                            if (isEmgPizza) {
                                setResultCanceled()
                            } else {
                                navigateToTracker(null, false)
                            }
                        }
                    }
                        .show(supportFragmentManager)
                }

                else -> {}
            }
        }

        // Loading was shown at IN_PROGRESS and stays visible through the claim request; it is
        // hidden only here or on WARNING or FAILED.
        loyaltyViewModel.claimPointsLiveData.observe(this) {
            hideLoading()

            if (isEmgPizza) {
                setResult(RESULT_OK)
                finish()
            } else {
                // it.second is cast without a type check to the datasource ActivityDetail list; it
                // is null-tolerant because navigateToTracker accepts null.
                navigateToTracker(it.second as List<ActivityDetail>?, true)
            }
        }
    }

    private fun claimPoints() {
        // Prefers the flagged-mode order id and falls back to the tracker data; the !! throws if
        // both give null.
        loyaltyViewModel.claimPointsForLoyalty(session, (emgPlaceOrderInfo?.orderDto?.orderId?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.orderId)!!)
    }

    /**
     * Converts datasource activity records to the ecommerce loyalty model the tracker intent
     * expects, copying only activity, description and points.
     */
    private fun convertToActivityDetailsList(it: List<ActivityDetail>): List<com.bralenor.ecommerce.order.models.loyalty.ActivityDetail> {
        return it.map {
            com.bralenor.ecommerce.order.models.loyalty.ActivityDetail().apply {
                activity = it.activity
                description = it.description
                points = it.points
            }
        }
    }

    /**
     * False unless the intent came from getDelayedAccountIntent, which sets this flag to true.
     */
    private val isEmgPizza by lazy {
        intent.getBooleanExtra(EMG_PIZZA, false)
    }

    /**
     * Null in the standard mode, since openActivity puts only TRACKER_INFO, which makes every
     * elvis below fall back to delayedPlaceOrderTrackerInfo.
     */
    private val emgPlaceOrderInfo by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(PLACE_ORDER_INFO, PlaceOrderTrackerInfo::class.java)
        } else {
            (intent.getSerializableExtra(PLACE_ORDER_INFO) as? PlaceOrderTrackerInfo)
        }
    }

    /**
     * Passes the enrollment flag and any converted points to the tracker along with the store
     * profile and order data, then finishes this screen. It needs delayedPlaceOrderTrackerInfo, so
     * it is reached only from standard-mode branches. It returns false in every case.
     */
    private fun navigateToTracker(it: List<ActivityDetail>?, enrolled: Boolean): Boolean {
        startActivity(
            TrackerActivity.IntentBuilder(
                this,
                delayedPlaceOrderTrackerInfo.trackerInfo
            )
                .putDelayedEnrolledAndPoints(enrolled, if (it != null) convertToActivityDetailsList(it) else null)
                .putStoreProfile(delayedPlaceOrderTrackerInfo.storeProfile)
                .putPlaceOrderData(delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo)
                .putIsFromDelayedAccountCreation()
                .build()
        )

        finish()
        return false
    }

    /**
     * Finishes with RESULT_CANCELED for the flagged-mode caller; it returns false in every case.
     */
    private fun setResultCanceled(): Boolean {
        setResult(RESULT_CANCELED)
        finish()
        return false
    }

    private fun validateInputs(): Boolean {
        val validationResult = DominosFormValidationResult()

        var value = emailEt.text.toString()
        if (value.isBlank()) {
            validationResult.appendMessage(getString(R.string.confirm_your_email_address_))
        } else if (!EmailValidator.isValidEmail(value)) {
            validationResult.appendMessage(getString(R.string.invalid_confirmation_email_address_))
        } else if (value != emgPlaceOrderInfo?.orderDto?.email ?: delayedPlaceOrderTrackerInfo.placeOrderTrackerInfo.orderDto.email) {
            validationResult.appendMessage(getString(R.string.email_addresses_do_not_match_))
        }

        value = password.password
        if (value.isBlank()) {
            validationResult.appendMessage(getString(R.string.password_is_required))
        } else if (value.length < 8) {
            validationResult.appendMessage(getString(R.string.password_must_be_at_least_8_characters))
        } else {
            value = passwordConfirm.password
            if (StringUtil.isBlank(value)) {
                validationResult.appendMessage(getString(R.string.please_confirm_your_password))
            } else if (value != password.password) {
                validationResult.appendMessage(getString(R.string.passwords_do_not_match))
            }
        }

        // Reports a failure as a MISSING_CHECKOUT_FIELDS alert whose text joins all collected
        // messages.
        if (validationResult.hasError()) {
            generateSimpleAlertDialog(
                AlertType.MISSING_CHECKOUT_FIELDS,
                validationResult.getMessage()
            ).show(
                supportFragmentManager
            )
        }
        return validationResult.hasError()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow does the same as the back-press handler: it logs the Cancel
        // button and leaves by the mode's cancel route.
        if (item.itemId == android.R.id.home) {
            Analytics.trackButton("Create Profile", "Cancel")
            if (isEmgPizza) setResultCanceled() else navigateToTracker(null, false)

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Intent extra keys. TRACKER_INFO is used only by openActivity; EMG_PIZZA and
         * PLACE_ORDER_INFO are used only by getDelayedAccountIntent.
         */
        private const val TRACKER_INFO = "com.bralenor.activities.tracker.intent"
        private const val EMG_PIZZA = "com.bralenor.activities.tracker.emg_pizza"
        private const val PLACE_ORDER_INFO = "com.bralenor.activities.tracker.emg_info"
        /**
         * Standard-mode entry point; it starts the screen directly, so nothing receives its
         * result.
         */
        fun openActivity(
            context: Context, placeOrderTrackerInfo: DelayedPlaceOrderInfoForTracker
        ) {
            Intent(context, DelayedAccountCreationActivity::class.java).apply {
                putExtra(TRACKER_INFO, placeOrderTrackerInfo)
                context.startActivity(this)
            }
        }

        /**
         * Flagged-mode entry point; it returns the intent for the caller to launch, so the caller
         * can read the result codes this screen sets.
         */
        fun getDelayedAccountIntent(
            context: Context, placeOrderTrackerInfo: PlaceOrderTrackerInfo
        ): Intent {
            return Intent(
                context, DelayedAccountCreationActivity::class.java
            ).apply {
                putExtra(PLACE_ORDER_INFO, placeOrderTrackerInfo)
                putExtra(EMG_PIZZA, true)
            }
        }
    }
}
