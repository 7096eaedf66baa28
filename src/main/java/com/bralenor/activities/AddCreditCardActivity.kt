/*
 * Collects a card's number, expiry month and year, CVV and postal code, runs them through the
 * companion's validate, builds a CreditCardPayment and passes it to AddCreditCardViewModel, either
 * to save to the customer's profile or to use for this order, with a separate call when the
 * intent's fraud flag is set. Two LiveData streams report back: the use stream finishes with the
 * card, the save stream carries a Response whose callback finishes with the saved card or shows an
 * error. The companion's checks depend only on their arguments, with today's date passed in as a
 * Calendar.
 */
package com.bralenor.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.viewmodel.AddCreditCardViewModel
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.utils.CustomerUtil
import java.util.Calendar

/**
 * Takes a card (number, expiry, CVV, billing postal code), checks it, has it tokenized through
 * AddCreditCardViewModel (cctoken, or the IXNOTO gateway when fraud screening is on) and returns
 * it to PaymentFragment; a signed-in customer may save it to the profile instead.
 */
class AddCreditCardActivity : BaseActivity() {

    private lateinit var viewModel: AddCreditCardViewModel
    private lateinit var cardNumber: EditText
    private lateinit var expirationMonth: EditText
    private lateinit var expirationYear: EditText
    private lateinit var cvv: EditText
    private lateinit var postalCode: EditText
    private lateinit var saveToProfile: CheckBox
    private lateinit var errorText: TextView
    /**
     * Both flags are read from the intent in onAfterViews; getActivityIntent writes them.
     */
    private var fromProfile = false
    private var fraudEnabled = false

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_credit_card)
        setTitle(R.string.add_credit_card_title)
        fromProfile = intent.getBooleanExtra(EXTRA_FROM_PROFILE, false)
        fraudEnabled = intent.getBooleanExtra(EXTRA_FRAUD_ENABLED, false)
        cardNumber = findViewById(R.id.add_credit_card_et_number)
        expirationMonth = findViewById(R.id.add_credit_card_et_exp_month)
        expirationYear = findViewById(R.id.add_credit_card_et_exp_year)
        cvv = findViewById(R.id.add_credit_card_et_cvv)
        postalCode = findViewById(R.id.add_credit_card_et_postal_code)
        saveToProfile = findViewById(R.id.add_credit_card_cb_save)
        errorText = findViewById(R.id.add_credit_card_tv_error)
        // Only a signed-in customer can keep the card; from the profile it is always kept.
        saveToProfile.visibility =
            if (!fromProfile && CustomerUtil.isProfiledCustomer(mSession)) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.add_credit_card_button_save).setOnClickListener { onSaveClicked() }
        findViewById<Button>(R.id.add_credit_card_button_cancel).setOnClickListener { onCancelClicked() }

        // The observers write into errorText and the loading state, so they are registered after
        // the views are found.
        viewModel = ViewModelProvider(this).get(AddCreditCardViewModel::class.java)
        viewModel.getUseCCData().observe(this) { onUseCardResult(it) }
        viewModel.getSaveCCData().observe(this) { onSaveCardResult(it) }
    }

    private fun onCancelClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onSaveClicked() {
        val errors = validate(
            cardNumber.text.toString(), expirationMonth.text.toString(), expirationYear.text.toString(),
            cvv.text.toString(), postalCode.text.toString(), Calendar.getInstance()
        )
        if (errors.isNotEmpty()) {
            // Each error is a string id; they are joined one per line so every problem shows at
            // once.
            errorText.text = errors.joinToString("\n") { getString(it) }
            errorText.visibility = View.VISIBLE
            return
        }
        errorText.visibility = View.GONE
        val payment = CreditCardPayment().apply {
            // The qualifier makes this read the activity's field: inside apply the payment is the
            // nearest receiver, and a member of the same name on it would be chosen first.
            val number = digits(this@AddCreditCardActivity.cardNumber.text.toString())
            setCardNumber(number)
            // validate has already passed, so the number has 12 to 19 digits and takeLast(4)
            // always yields four.
            setLastFour(number.takeLast(4))
            setCardType(cardTypeOf(number))
            // toInt cannot throw here: validate parsed the same trimmed month and year with
            // toIntOrNull. A year typed as 27 is stored as 2027 through fourDigitYear.
            setExpirationMonth(this@AddCreditCardActivity.expirationMonth.text.toString().trim().toInt())
            setExpirationYear(fourDigitYear(this@AddCreditCardActivity.expirationYear.text.toString().trim().toInt()))
            // validate required the trimmed CVV's length to equal its digit count, so the stored
            // value holds digits only.
            setCvvNumber(this@AddCreditCardActivity.cvv.text.toString().trim())
            setPostalCode(this@AddCreditCardActivity.postalCode.text.toString().trim())
        }
        when {
            // Saving wins: from the profile or with the box checked, the card goes to the profile
            // even when fraud screening is on. Otherwise the fraud variant also receives the
            // activity.
            fromProfile || saveToProfile.isChecked -> viewModel.saveCreditCardToProfile(mSession, payment)
            fraudEnabled -> viewModel.useThisCreditCard(this, mSession, payment)
            else -> viewModel.useThisCreditCard(mSession, payment)
        }
    }

    /**
     * Any status other than IN_PROGRESS or SUCCESS counts as a failure and shows the tokenize
     * message; SUCCESS returns the card as not saved to the profile.
     */
    private fun onUseCardResult(result: Pair<LoadingDataStatus, CreditCardPayment?>) {
        when (result.first) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                finishWithCard(result.second, false)
            }
            else -> {
                hideLoading()
                showError(R.string.add_credit_card_tokenize_failure)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onSaveCardResult(result: Pair<LoadingDataStatus, Response<CustomerCreditCardCallback>?>) {
        when (result.first) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // With a null response no callback runs: loading is hidden and the screen stays
                // open with no message.
                result.second?.setCallback(object : CustomerCreditCardCallback {
                    override fun onCardSuccess(payment: CreditCardPayment, failure: CustomerLoadCreditCardsCallback.OptionalFailure?) {
                        // The optional failure is ignored; the card is returned as saved to the
                        // profile.
                        finishWithCard(payment, true)
                    }

                    override fun onCardFailure() = showError(R.string.add_credit_card_save_failure)
                    override fun onCardDuplicateName() = showError(R.string.add_credit_card_duplicate)
                    override fun onCardLimitReached() = showError(R.string.add_credit_card_limit_reached)
                    // Authentication problems show the same text as a general save failure.
                    override fun onUnauthenticated(e: Exception?) = showError(R.string.add_credit_card_save_failure)
                    override fun onUnauthorized(e: Exception?) = showError(R.string.add_credit_card_save_failure)
                })?.execute()
            }
            else -> {
                hideLoading()
                // A failed status on the save stream shows the tokenize message, the same as the
                // use stream.
                showError(R.string.add_credit_card_tokenize_failure)
            }
        }
    }

    private fun showError(textId: Int) {
        errorText.setText(textId)
        errorText.visibility = View.VISIBLE
    }

    /**
     * RESULT_OK carries the card under EXTRA_CARD_PAYMENT and, under EXTRA_CARD_SAVE_TO_PROFILE,
     * whether it went to the profile.
     */
    private fun finishWithCard(payment: CreditCardPayment?, savedToProfile: Boolean) {
        setResult(
            Activity.RESULT_OK, Intent()
                .putExtra(EXTRA_CARD_SAVE_TO_PROFILE, savedToProfile)
                .putExtra(EXTRA_CARD_PAYMENT, payment)
        )
        finish()
    }

    companion object {
        const val EXTRA_FROM_PROFILE = "intent.extra.FROM_PROFILE"
        const val EXTRA_FRAUD_ENABLED = "intent.extra.FRAUD_ENABLED"
        const val EXTRA_CARD_SAVE_TO_PROFILE = "intent.extra.CARD_SAVE_TO_PROFILE"
        const val EXTRA_CARD_PAYMENT = "intent.extra.CARD_PAYMENT"

        @JvmStatic
        fun getActivityIntent(context: Context?, fromProfile: Boolean, fraudEnabled: Boolean): Intent =
            Intent(context, AddCreditCardActivity::class.java)
                .putExtra(EXTRA_FROM_PROFILE, fromProfile)
                .putExtra(EXTRA_FRAUD_ENABLED, fraudEnabled)

        @JvmStatic
        fun digits(text: String): String = text.filter { it.isDigit() }

        @JvmStatic
        fun cardTypeOf(number: String): CreditCardType {
            val n = digits(number)
            // A short prefix still parses ("5" gives 5) and an empty one gives -1, which matches
            // no range below. Example: 5412... gives two = 54, Mastercard; 2221... gives four =
            // 2221, also Mastercard.
            val two = n.take(2).toIntOrNull() ?: -1
            val four = n.take(4).toIntOrNull() ?: -1
            // Branches are tried in order and the first match wins, so any number starting with 4
            // is Visa before any other test.
            return when {
                n.startsWith("4") -> CreditCardType.VISA
                two in 51..55 || four in 2221..2720 -> CreditCardType.MASTERCARD
                two == 34 || two == 37 -> CreditCardType.AMERICAN_EXPRESS
                // A number too short or empty gives a null three-digit prefix, which lies in no
                // range. Example: 6445... gives 644, Discover.
                n.startsWith("6011") || two == 65 || n.take(3).toIntOrNull() in 644..649 -> CreditCardType.DISCOVER
                // Example: 3012... gives a three-digit prefix of 301, Diners Club; 3612... matches
                // through two = 36.
                two == 36 || two == 38 || n.take(3).toIntOrNull() in 300..305 -> CreditCardType.DINERS_CLUB
                // Example: 3530... gives four = 3530, JCB; no earlier branch takes a 35 prefix.
                four in 3528..3589 -> CreditCardType.JCB
                else -> CreditCardType.UNKNOWN
            }
        }

        /** The Luhn checksum every card number carries in its last digit. */
        @JvmStatic
        fun passesLuhn(number: String): Boolean {
            val n = digits(number)
            // Fewer than 12 or more than 19 digits fail before the sum is taken.
            if (n.length < 12 || n.length > 19) return false
            var sum = 0
            // Walking from the last digit, each digit at an odd index is doubled and loses 9 when
            // above 9. Example: 4111111111111111 gives eight undoubled 1s (8), seven doubled 1s
            // (14) and the 4 doubled to 8, total 30, which passes.
            n.reversed().forEachIndexed { i, c ->
                var d = c - '0'
                if (i % 2 == 1) {
                    d *= 2
                    if (d > 9) d -= 9
                }
                sum += d
            }
            return sum % 10 == 0
        }

        @JvmStatic
        fun fourDigitYear(year: Int): Int = if (year < 100) 2000 + year else year

        /** A card stays good through the last day of its expiry month. */
        @JvmStatic
        fun isExpired(month: Int, year: Int, today: Calendar): Boolean {
            val y = fourDigitYear(year)
            val thisYear = today.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so adding 1 matches the form's 1 to 12. Example: in
            // March 2025, 03/25 is not expired and 02/25 is.
            val thisMonth = today.get(Calendar.MONTH) + 1
            return y < thisYear || (y == thisYear && month < thisMonth)
        }

        /** The form's error messages (string ids), empty when the card can be sent. */
        @JvmStatic
        fun validate(number: String, month: String, year: String, cvv: String, postalCode: String, today: Calendar): List<Int> {
            val errors = ArrayList<Int>()
            // An unknown prefix and a failed checksum give one shared message.
            if (cardTypeOf(number) == CreditCardType.UNKNOWN || !passesLuhn(number)) {
                errors.add(R.string.add_credit_card_error_number)
            }
            val m = month.trim().toIntOrNull()
            val y = year.trim().toIntOrNull()
            // Only the month is range-checked; the year only has to parse. The expired test runs
            // only when both are valid, so at most one of the two expiry messages appears.
            if (m == null || y == null || m !in 1..12) {
                errors.add(R.string.add_credit_card_error_expiration)
            } else if (isExpired(m, y, today)) {
                errors.add(R.string.add_credit_card_error_expired)
            }
            // American Express needs 4 digits; every other type, unknown included, needs 3.
            val cvvLength = if (cardTypeOf(number) == CreditCardType.AMERICAN_EXPRESS) 4 else 3
            // Both counts must match: " 123 " passes, "12a" fails (two digits) and "1 23" fails
            // (trimmed length 4).
            if (digits(cvv).length != cvvLength || cvv.trim().length != cvvLength) {
                errors.add(R.string.add_credit_card_error_cvv)
            }
            // Only blankness is checked; any other text is accepted as a postal code.
            if (postalCode.isBlank()) {
                errors.add(R.string.add_credit_card_error_postal_code)
            }
            return errors
        }
    }
}
