package com.bralenor.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.common.EditableFragment
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.inputfilters.DecimalDigitsInputFilter
import com.bralenor.utils.AlertType
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.GiftCardUtil

/**
 * Screen for entering a new gift card or, when given a card number already in the session's gift
 * card list, editing the amount applied from that card.
 */
class AddGiftCardFragment : EditableFragment() {
    // region Class variables
    private var mViewModel: AddGiftCardViewModel? = null

    // region Properties
    private var mListener: GiftCardResultListener? = null
    private var mEditGiftCard: GiftCardPayment? = null
    private var mGiftCardList: MutableList<GiftCardPayment>? = null

    // region View references
    private var mTxtAmountToApply: EditText? = null
    private var mBtnAddGiftCard: Button? = null
    private var mTxtGiftCardPin: EditText? = null
    private var mTxtGiftCardNumber: EditText? = null

    /**
     * Host activity callbacks; the fragment calls them only when the activity implements this
     * interface.
     */
    interface GiftCardResultListener {
        fun onGifCardAdded()

        fun onGifCardRemoved()

        fun onGiftCardNotAdded()

        fun onGiftCardHelpClicked()
    }

    /**
     * Only alerts shown with setOnAlertDialogListener(this) come back here. A zero-balance card
     * ends as not added. A card that leaves part of the order unpaid still proceeds as added.
     */
    override fun onSimpleAlertDismissed(type: AlertType, data: Any?) {
        when (type) {
            AlertType.GIFT_CARD_NO_BALANCE -> {
                if (mListener != null) {
                    mListener!!.onGiftCardNotAdded()
                }
            }

            AlertType.GIFT_CARD_AMOUNT_LOW -> {
                if (mListener != null) {
                    mListener!!.onGifCardAdded()
                }
            }

            else -> super.onSimpleAlertDismissed(type, data)
        }
    }

    /**
     * GIFT_CARD_REMOVE is the only alert whose positive button deletes the card being edited.
     */
    override fun onSimpleAlertPositiveButtonClicked(type: AlertType, data: Any?) {
        if (type == AlertType.GIFT_CARD_REMOVE) {
            deleteEditCreditCardGiftCard()
        } else {
            super.onSimpleAlertPositiveButtonClicked(type, data)
        }
    }

    /**
     * Removes the edited card through the SDK manager, then tells the host so it can leave this
     * screen.
     */
    private fun deleteEditCreditCardGiftCard() {
        val manager = DominosSDK.getManagerFactory().getGiftCardManager(mSession)
        manager.removeGiftCard(mEditGiftCard)
        mListener?.onGifCardRemoved()
    }

    // endregion
    // region Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_gift_card, container, false)
    }

    override fun onAfterViews(bundle: Bundle?) {
        // Find view references
        mTxtAmountToApply = getViewById<EditText>(R.id.new_amount)
        mBtnAddGiftCard = getViewById<Button>(R.id.addGiftCard)
        mTxtGiftCardPin = getViewById<EditText>(R.id.add_gift_card_et_gift_card_pin_number)
        mTxtGiftCardNumber = getViewById<EditText>(R.id.add_gift_card_et_gift_card_number)
        // Edit lookup and the amount checks in updateGiftCard work on this list, so edits to its
        // entries are seen by the coverage checks.
        mGiftCardList = GiftCardUtil.getGiftCardPaymentList(mSession)

        // If a gift card number is passed, find the matching gift card and set it here
        arguments!!.getString(ARG_EDIT_GIFT_CARD)?.let { giftCardNumber ->
            if (!StringUtil.isEmpty(giftCardNumber)) {
                mGiftCardList?.find { giftCardNumber.equals(it.cardNumber, ignoreCase = true) }
                    ?.let { mEditGiftCard = it }
            }
        }
        val txtOrderTotal = getViewById<TextView>(R.id.add_gift_card_tv_order_total)
        txtOrderTotal?.text = getString(
            R.string.order_total,
            FormatUtil.formatPrice(
                mSession!!.orderData!!.amountsBreakdown.total.toDouble()
            )
        )
        // The add and edit layouts share one view, so exactly one setup runs to wire or hide its
        // controls.
        if (mEditGiftCard == null) {
            setUpAddView()
        } else {
            setUpEditView()
        }

        // Set up after the view branch so responses only arrive once the add controls are wired.
        setupViewModel()
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this).get(AddGiftCardViewModel::class.java)

        // Scoped to the view lifecycle so responses are not delivered to a destroyed view.
        mViewModel!!.getGiftCardCallback().observe(viewLifecycleOwner, Observer { response ->
            giftCardCallbackResponse(response)
        })
    }

    /**
     * Loading a gift card that was previously added.
     */
    private fun setUpEditView() {
        val giftCard = mEditGiftCard!!
        val linEditAreaLayout = getViewById<View>(R.id.edit_area)
        linEditAreaLayout!!.visibility = View.VISIBLE

        // First value is what this card has to cover; second is what the other gift cards already
        // cover.
        val manager = DominosSDK.getManagerFactory().getGiftCardManager(mSession)
        val txtBalanceDue = getViewById<TextView>(R.id.add_gift_card_tv_balance_due)
        txtBalanceDue!!.visibility = View.VISIBLE
        txtBalanceDue.text = getString(
            R.string.balance_due,
            FormatUtil.formatPrice(
                manager.getRemainingOrderBalanceNotIncludingGivenGiftCard(giftCard)
            ),
            FormatUtil.formatPrice(
                manager.getTotalAmountOfOtherGiftCards(giftCard)
            )
        )

        val tvStaticText =
            getViewById<TextView>(R.id.balance_static_text)
        tvStaticText!!.text = getString(
            R.string.gift_card_starting_balance,
            FormatUtil.formatPrice(giftCard.balance.toDouble())
        )

        // In edit mode only the amount is editable, so focus goes straight to it.
        mTxtAmountToApply!!.isFocusableInTouchMode = true
        mTxtAmountToApply!!.requestFocus()

        mTxtGiftCardNumber!!.setText(giftCard.cardNumber)
        mTxtGiftCardPin!!.setText(giftCard.pin)
        getViewById<View>(R.id.add_gift_card_ib_gift_card_pin_detail)!!
            .visibility = View.GONE
        getViewById<View>(R.id.add_gift_card_ib_gift_card_detail)!!.visibility =
            View.GONE
        mBtnAddGiftCard!!.visibility = View.GONE

        // Disable gift card number and PIN.
        mTxtGiftCardNumber!!.isEnabled = false
        mTxtGiftCardPin!!.isEnabled = false

        mTxtAmountToApply!!.filters = arrayOf<InputFilter>(
            DecimalDigitsInputFilter(
                3,
                2, mTxtAmountToApply
            )
        )
        setEditViewListeners()
    }

    private fun setEditViewListeners() {
        // Tapping the amount clears it; an empty amount is later read as 0.00.
        mTxtAmountToApply!!.setOnClickListener { mTxtAmountToApply!!.setText("") }

        getViewById<View>(R.id.updateGiftCard)!!.setOnClickListener { updateGiftCard() }

        getViewById<View>(R.id.deleteGiftCard)!!
            .setOnClickListener { showAlertDialog(ERROR_GIFT_CARD_REMOVE) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement the interface, and every callback is then
        // skipped.
        if (context is GiftCardResultListener) {
            mListener = context
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * Reports no unsaved edits, so no discard prompt is raised.
     */
    override fun isTextModified(): Boolean {
        /** ignore */
        return false
    }

    override fun showDiscardChangesAlert() {}

    // endregion
    // region Helper methods
    /**
     * Test if any gift card validation errors are found by local validation: the card number and
     * PIN must be long enough and the card must not already be added.
     *
     * @param payment Potential gift card payment for the order
     * @return <True/> if any errors exist
     */
    private fun anyErrorsExistToGetGiftCardBalance(payment: GiftCardPayment): Boolean {
        // Spaces are already stripped from the number, so this counts characters without the
        // display spaces. Example: 19 digits shown as 23 characters pass.
        if (payment.cardNumber.length < MIN_GIFTCARD_LENGTH ||
            payment.pin.length < MIN_GIFTCARD_PIN_LENGHT
        ) {
            showAlertDialog(ERROR_INVALID_GIFT_CARD_CREDENTIALS)
            return true
        }
        if (checkIfCardIsDuplicate(payment)) {
            showAlertDialog(ERROR_GIFT_CARD_DUPLICATED)
            return true
        }
        return false
    }

    /**
     * Maps local error codes to alerts; a code with no branch shows nothing.
     */
    private fun showAlertDialog(errorMessageToShow: Int) {
        when (errorMessageToShow) {
            ERROR_GIFT_CARD_DUPLICATED -> showAlert(
                AlertType.GIFT_CARD_DUPLICATE, TAG
            )

            ERROR_GIFT_CARD_BALANCE_LESS_THAN_ORDER -> showAlert(
                AlertType.GIFT_CARD_AMOUNT_LOW, TAG
            ).setOnAlertDialogListener(this)

            ERROR_GIFT_CARD_BALANCE_MORE_THAN_ORDER -> showAlert(
                AlertType.GIFT_CARD_MORE_THAN_ORDER, TAG
            )

            ERROR_GIFT_CARD_AMOUNT_MORE_THAN_BALANCE -> showAlert(
                AlertType.GIFT_CARD_MORE_BALANCE, TAG
            )

            ERROR_GIFT_CARD_REMOVE -> showAlert(
                AlertType.GIFT_CARD_REMOVE, TAG
            ).setOnAlertDialogListener(this)

            ERROR_INVALID_GIFT_CARD_CREDENTIALS -> showAlert(
                AlertType.GIFT_CARD_NUMBER_ERROR, TAG
            )

            ERROR_GIFT_CARD_SERVER_ERROR -> showAlert(
                AlertType.GIFT_CARD_ERROR, TAG
            )
        }
    }

    /**
     * If the gift card amount is equal to the total of the order the alert dialog is not displayed
     * because we can apply the gift card to the order.
     */
    private fun updateGiftCard() {
        val giftCard = mEditGiftCard!!
        var txtNewAmount = mTxtAmountToApply!!.text.toString()
        if (StringUtil.isEmpty(txtNewAmount)) {
            txtNewAmount = "0.00"
        }
        val newAmount = txtNewAmount.toDouble()
        // Checked first: the amount may not exceed the card's own balance.
        if (giftCard.balance < newAmount) {
            showAlertDialog(ERROR_GIFT_CARD_AMOUNT_MORE_THAN_BALANCE)
            return
        }
        if (GiftCardUtil.isGiftCardAmountMoreThanOrderTotal(
                giftCard, newAmount, mGiftCardList, mSession!!.orderData!!.amountsBreakdown.total
            )
        ) {
            showAlertDialog(ERROR_GIFT_CARD_BALANCE_MORE_THAN_ORDER)
            return
        }
        // Stored only after both checks pass, so a rejected amount never reaches the list. Because
        // this card is an entry of mGiftCardList, the coverage check below sees the new amount.
        giftCard.amount = newAmount
        if (GiftCardUtil.isOrderCovered(
                mSession!!.orderData!!.amountsBreakdown.total, mGiftCardList
            )
        ) {
            /** SUCCESS! This order is covered by gift cards and we can proceed.  */
            if (mListener != null) {
                mListener!!.onGifCardAdded()
                return
            }
        }
        // Reached when the cards do not cover the total, or when no listener is attached.
        showAlertDialog(ERROR_GIFT_CARD_BALANCE_LESS_THAN_ORDER)
    }

    private fun showGiftCardErrorAlert() {
        showAlertDialog(ERROR_GIFT_CARD_SERVER_ERROR)
    }

    /**
     * This call is made to the server to the give balance on the gift card.
     *
     * @param requestGiftCard Gift card credentials for which balance is needed.
     */
    private fun getBalance(requestGiftCard: GiftCardPayment) {
        showLoading()
        mViewModel!!.getBalance(mSession, requestGiftCard)
    }

    private fun giftCardCallbackResponse(response: Response<GiftCardBalanceCallback?>?) {
        // Loading is hidden before dispatch so any alert shows without the spinner.
        hideLoading()
        response!!.setCallback(object : GiftCardBalanceCallback {
            override fun onRequestFailure() {
                showGiftCardErrorAlert()
            }

            override fun onSuccess(payment: GiftCardPayment) {
                handleGiftCardBalanceCallSuccess(payment)
            }
        }).execute()
    }

    /**
     * If the loaded gift card has no amount to apply to the order a simple alert is shown;
     * otherwise the card is added to the session payments.
     *
     * @param payment Gift card IF successfully loaded from the service.
     */
    private fun handleGiftCardBalanceCallSuccess(payment: GiftCardPayment) {
        // Result is the amount this card can apply to the order; zero means nothing to apply, and
        // the card is not added to the session payments.
        val giftCardAmount: Double = GiftCardUtil.loadGiftCard(
            payment, mGiftCardList, mSession!!.orderData!!.amountsBreakdown.total
        )
        if (giftCardAmount == 0.0) {
            showAlert(
                AlertType.GIFT_CARD_NO_BALANCE, TAG
            ).setOnAlertDialogListener(this)
        } else {
            mSession!!.payments.add(payment)
            if (mListener != null) {
                mListener!!.onGifCardAdded()
            }
        }
    }

    private fun applyGiftCard() {
        // Strips the display spaces inserted by GiftCardNumberWatcher before validation.
        val formattedCardNumber = mTxtGiftCardNumber!!.text.toString().replace(" ", "")
        val requestGiftCard = GiftCardPayment()
        requestGiftCard.cardNumber = formattedCardNumber
        // Trims whitespace and control characters (every char at or below ' ') from both ends of
        // the PIN.
        requestGiftCard.pin = mTxtGiftCardPin!!.text.toString().trim { it <= ' ' }

        // Local checks run first, so no balance request is sent for short or repeated credentials.
        if (!anyErrorsExistToGetGiftCardBalance(requestGiftCard)) {
            getBalance(requestGiftCard)
        } /** else: Snap! We have errors.  */
    }

    /**
     * The call to get balance must check for already entered credentials. The entered card number
     * is compared with every gift card already in the list.
     *
     * @param giftCard Gift card to check
     * @return True if card is already added
     */
    private fun checkIfCardIsDuplicate(giftCard: GiftCardPayment): Boolean {
        return mGiftCardList!!.any {
            StringUtil.equalsIgnoreCase(it.cardNumber, giftCard.cardNumber)
        }
    }

    private fun setUpAddView() {
        mTxtGiftCardNumber!!.addTextChangedListener(GiftCardNumberWatcher())

        getViewById<View>(R.id.add_gift_card_ib_gift_card_pin_detail)!!
            .setOnClickListener {
                if (mListener != null) {
                    mListener!!.onGiftCardHelpClicked()
                }
            }

        getViewById<View>(R.id.add_gift_card_ib_gift_card_detail)!!
            .setOnClickListener {
                if (mListener != null) {
                    mListener!!.onGiftCardHelpClicked()
                }
            }

        mBtnAddGiftCard!!.setOnClickListener { applyGiftCard() }

        mSession.getApplicationConfiguration().isReCaptchaGiftCardEnabled
    }

    /**
     * The gift card field is formatted for display.
     *
     *  * Insert a space at positions 4, 9, 14 and 19.
     *  * Remove spaces at any other position.
     *
     */
    inner class GiftCardNumberWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            /** ignore  */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /** ignore  */
        }

        /**
         * Inserting or deleting here edits the Editable in place. Example: "12345" becomes "1234
         * 5"; "12 34" becomes "1234". At length 4 there is no index 4, so nothing changes.
         */
        override fun afterTextChanged(giftCardNumberText: Editable) {
            // Up to 23 characters: 19 digits plus spaces at 4, 9, 14 and 19.
            if (giftCardNumberText.length in MIN_CARD_NUMBER_LENGTH..MAX_CARD_NUMBER_LENGTH) {
                var currentPosition = 0
                while (currentPosition < giftCardNumberText.length) {
                    /** The current digit pulled.   */
                    val currentDigit = giftCardNumberText[currentPosition]
                    if (canInsertSpaceForDisplay(currentPosition)) {
                        /**
                         * If there is a space in the input, that's fine, don't add a space.
                         */
                        if (currentDigit != ' ') {
                            // The inserted space now sits at currentPosition, and the next pass
                            // moves past it to the shifted digit.
                            giftCardNumberText.insert(currentPosition, " ")
                        }
                    } else {
                        /**
                         * Remove spaces at positions that are not formatting positions.
                         */
                        if (currentDigit == ' ') {
                            giftCardNumberText.delete(currentPosition, currentPosition + 1)
                            // Step back so the character that shifted into this index is examined
                            // next.
                            currentPosition--
                        }
                    }
                    currentPosition++
                }
            }
        }

        /**
         * Determines whether a space belongs at the given position for display.
         *
         * @param currentPosition Current index in the gift card number text.
         * @return True if a space can be added for display.
         */
        private fun canInsertSpaceForDisplay(currentPosition: Int): Boolean {
            return (currentPosition == 4 || currentPosition == 9 || currentPosition == 14
                    || currentPosition == 19)
        }
    }

    companion object {
        // endregion

        private val TAG: String = AddGiftCardFragment::class.java.simpleName

        // region Finals
        private const val MIN_GIFTCARD_LENGTH = 19
        private const val MIN_GIFTCARD_PIN_LENGHT = 4

        /** Constants passed to content fragment for loading edit views  */
        private const val ARG_EDIT_GIFT_CARD = "mEditGiftCard"

        /** Allow for insertion of a space after 4 digits  */
        private const val MIN_CARD_NUMBER_LENGTH = 4

        /** Upper length bound for formatting the card number  */
        private const val MAX_CARD_NUMBER_LENGTH = 23

        /**
         * Local codes handled only by showAlertDialog; they are not AlertType values.
         */
        private const val ERROR_INVALID_GIFT_CARD_CREDENTIALS = 3
        private const val ERROR_GIFT_CARD_REMOVE = 6
        private const val ERROR_GIFT_CARD_DUPLICATED = 7
        private const val ERROR_GIFT_CARD_AMOUNT_MORE_THAN_BALANCE = 8
        private const val ERROR_GIFT_CARD_BALANCE_MORE_THAN_ORDER = 9
        private const val ERROR_GIFT_CARD_SERVER_ERROR = 10
        private const val ERROR_GIFT_CARD_BALANCE_LESS_THAN_ORDER = 11

        @JvmStatic
        fun newInstance(editCardNumber: String?): AddGiftCardFragment {
            val args = Bundle()
            // Pass null or empty to open the add view; a card number opens the edit view for the
            // matching card.
            args.putString(ARG_EDIT_GIFT_CARD, editCardNumber)
            val fragment = AddGiftCardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
