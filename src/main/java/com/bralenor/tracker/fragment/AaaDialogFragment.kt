/*
 * Shows one of three dialog screens for a targeted offer, picked by a serialized type argument: an
 * offer screen with a get-code button, a claimed promo code screen, or an error screen.
 * newInstance stores the arguments. onCreate reads the type, onCreateView inflates only the
 * matching binding, and onAfterViews gets the activity-scoped TargetOffersViewModel before filling
 * that layout. The claim and error screens read the view model's last success or failure result,
 * so that result must be set before those types are shown. Get Code and Try Again dismiss the
 * dialog and then ask the view model to claim the offer for the order guid, while every screen,
 * button and back press sends an analytics event.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.features.AaaConfig
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.FormatUtil
import ui.binding.ClaimBinding
import ui.binding.ErrorBinding
import ui.binding.FlowBinding

/**
 * Dialog whose content, analytics names and claim key all depend on the type and isAAA arguments.
 */
class AaaDialogFragment : BaseDialogFragment() {

    /**
     * Built on first use, which needs an attached fragment for getString. It also reads isAAA, so
     * the legal and timing texts switch between the aaa and aaa2 variants. The arguments are
     * positional, so reordering them would put texts into the wrong AaaConfig fields.
     */
    private val aaaConfig by lazy {
        AaaConfig(
            getString(R.string.aaa_already_claimed),
            getString(R.string.aaa_already_claimed_msg),
            getString(R.string.aaa_order_expired),
            getString(R.string.aaa_order_expired_msg),
            getString(R.string.aaa_order_cancelled),
            getString(R.string.aaa_order_cancelled_msg),
            getString(R.string.common_got_it_thanks_caps),
            getString(R.string.aaa_congratulation),
            getString(R.string.aaa_email_code),
            getString(R.string.aaa_pizza_offer),
            getString(R.string.aaa_get_code),
            getString(R.string.aaa_here_promo_code),
            getString(if (isAAA) R.string.aaa_legal else R.string.aaa2_legal),
            getString(if (isAAA) R.string.aaa_next_week else R.string.aaa2_two_weeks),
            getString(R.string.aaa_order_placed),
            getString(R.string.aaa_promo_code),
            getString(R.string.aaa_thank_you),
            getString(R.string.aaa_title),
            getString(R.string.aaa_valid),
            getString(R.string.aaa_valid_email),
            getString(R.string.aaa_we_emailed),
            getString(R.string.aaa_minimum_delivery)
        )
    }

    /**
     * The non-null assertion throws if the argument is missing. newInstance always puts it, and it
     * is first read only when a claim is started.
     */
    private val pulseOrderGuid by lazy {
        requireArguments().getString(ARG_PULSE_ID)!!
    }

    private val email by lazy {
        requireArguments().getString(ARG_EMAIL)!!
    }

    /**
     * Bundle.getBoolean falls back to false, and so does newInstance's isItAAA, so the default is
     * the aaa2 variant.
     */
    private val isAAA by lazy {
        requireArguments().getBoolean(ARG_IS_AAA)
    }

    /**
     * Set in onCreate, then read by onCreateView, onAfterViews and onCancel, so none of these may
     * run before onCreate.
     */
    private lateinit var type: TargetOfferTypes

    private lateinit var targetOffersViewModel: TargetOffersViewModel

    /**
     * At most one of these three bindings is set, the one matching type. All are cleared in
     * onDestroyView.
     */
    private var flowBinding: FlowBinding? = null
    private var claimBinding: ClaimBinding? = null
    private var errorBinding: ErrorBinding? = null

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Set here in onCreate so that the style is already in place when onCreateDialog builds
        // the dialog.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.AppThemeDialog
        )
        // The non-null assertion throws when the arguments are absent or the lookup gives null. On
        // older APIs that includes a stored value that is not a TargetOfferTypes, because of the
        // safe cast.
        type =
            arguments?.let {
                // API 33 and up use the typed serializable lookup
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable(ARG_TYPE, TargetOfferTypes::class.java)
                } else {
                    it.getSerializable(ARG_TYPE) as? TargetOfferTypes
                }
            }!!
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {

        val dialog =
            super.onCreateDialog(
                savedInstanceState
            )
        // Removes the window title bar while the dialog is new and has no content yet.
        dialog.requestWindowFeature(
            Window.FEATURE_NO_TITLE
        )
        // Touches outside no longer cancel the dialog, so it closes through its buttons or a
        // cancel such as the back key.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ERRORS and CLAIM each get their own layout. Every other value, FLOW included, inflates
        // the flow layout.
        return when (type) {
            TargetOfferTypes.ERRORS -> {
                errorBinding = ErrorBinding.inflate(
                    inflater,
                    container
                )
                errorBinding!!.root
            }
            TargetOfferTypes.CLAIM -> {
                claimBinding = ClaimBinding.inflate(
                    inflater,
                    container
                )
                claimBinding!!.root
            }
            else -> {
                flowBinding = FlowBinding.inflate(
                    inflater,
                    container
                )
                flowBinding!!.root
            }
        }
    }

    override fun onAfterViews() {
        // Scoped to the activity, so this dialog sees the claim results and claim requests other
        // screens of the same activity share. activity!! throws if the fragment is detached.
        targetOffersViewModel =
            ViewModelProvider(activity!!)[TargetOffersViewModel::class.java]

        // Only these three types fill their layout. Any other type leaves the inflated view as is.
        when (type) {
            TargetOfferTypes.CLAIM -> setupClaim()
            TargetOfferTypes.FLOW -> setupFlow()
            TargetOfferTypes.ERRORS -> setupError()
            else -> {
            }
        }
    }

    /**
     * Records the offer page view and then fills the flow screen. The e-mail comes from the
     * fragment arguments, not from the view model.
     */
    private fun setupFlow() {
        Analytics.trackPageView(Analytics.Builder().pageName("AAA Offer").build())
        flowBinding?.let { binding ->

            binding.titleText.text = aaaConfig.title
            binding.orderPlacedText.text = aaaConfig.orderPlaced
            binding.thankYouText.text = aaaConfig.thankYou
            binding.freePizzaText.text = aaaConfig.freePizza
            binding.nextWeekText.text = aaaConfig.nextWeek
            binding.promoCodeText.text = aaaConfig.promoCode
            binding.getCodeButton.text = aaaConfig.getCode
            binding.emailCodeText.text = aaaConfig.emailCode
            binding.legalText.text = aaaConfig.legal
            binding.emailText.text = email

            binding.getCodeButton.setOnClickListener { v ->
                onGetCodeClick(v)
            }

            binding.closeButton.setOnClickListener { v ->
                onFlowCloseClick(v)
            }
        }
    }

    private fun setupClaim() {
        Analytics.trackPageView(Analytics.Builder().pageName("AAA Promo Code").build())
        // Skipped when claimBinding is null, so the page view above is still tracked even if
        // nothing is filled.
        claimBinding?.let { binding ->

            with(binding) {
                titleText.text = aaaConfig.title
                congratulationsText.text = aaaConfig.congratulations
                herePromoCodeText.text = aaaConfig.herePromocode
                weEmailedText.text = aaaConfig.weEmailed
                validEmailText.text = aaaConfig.validEmail
                gotItButton.text = aaaConfig.claimButton
                minDeliveryText.text = aaaConfig.minDelivery
                minDeliveryText.visibility = View.VISIBLE
                legalText.text = aaaConfig.legal
                // Both values come from the last successful claim held by the view model. If there
                // is none, the texts are set to null.
                emailText.text =
                    targetOffersViewModel.offerClaimSuccess?.customerEmail
                promoCodeText.text =
                    targetOffersViewModel.offerClaimSuccess?.promoCode
                // Joins the valid label, a space, the formatted active date, " - " and the
                // formatted expiration date into one line.
                validDatesText.text =
                    aaaConfig.valid +
                    " " +
                    FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate) +
                    " - " +
                    FormatUtil.formatDateAaa(
                        targetOffersViewModel.offerClaimSuccess?.expirationDate
                    )
                gotItButton.setOnClickListener { v ->
                    onClaimGotItClick(v)
                }

                closeButton.setOnClickListener { v ->
                    onClaimCloseClick(v)
                }
            }
        }
    }

    private fun setupError() {
        // The assertion holds because onCreateView inflates errorBinding whenever type is ERRORS.
        errorBinding!!.let { binding ->
            binding.legalText.text = aaaConfig.legal
            binding.closeButton.setOnClickListener { v ->
                onErrorCloseClick(v)
            }

            // Each known failure sends its own page view and sets its own title and message. With
            // no failure or any other error type, only the legal text and close button are set.
            when (targetOffersViewModel.offerClaimFailure?.errorType) {
                OfferClaimErrorTypes.ORDER_CANCELED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("AAA Order Cancelled").build())
                    binding.titleText.text =
                        aaaConfig.orderCancelled
                    binding.messageText.text =
                        aaaConfig.orderCancelledMsg
                }
                OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("AAA Offer Already Claimed").build())
                    binding.titleText.text =
                        aaaConfig.alreadyClamied
                    binding.messageText.text =
                        aaaConfig.alreadyClaimedMsg
                }
                OfferClaimErrorTypes.OFFER_EXPIRED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("AAA Offer Expired").build())
                    binding.titleText.text =
                        aaaConfig.offerExipired
                    binding.messageText.text =
                        aaaConfig.offerExipiredMsg
                }
                OfferClaimErrorTypes.CLAIM_FAILURE -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("AAA Service Error").build())
                    // INVISIBLE hides the title but keeps its space in the layout. The generic
                    // error text then replaces the message, and the retry button is shown.
                    binding.titleText.visibility = View.INVISIBLE
                    binding.messageText.text =
                        getString(R.string.aaa_error_message)
                    binding.tryAgainButton.visibility = View.VISIBLE

                    binding.tryAgainButton.setOnClickListener { v ->
                        onTryAgainClick(v)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs only from the retry button, which setupError wires up just for CLAIM_FAILURE.
     */
    private fun onTryAgainClick(
        view: View?
    ) {
        Analytics.trackEvent(
            Analytics.Builder(
                "AAA Service Error"
            )
                .eventName(
                    "Try Again"
                )
                .build()
        )
        // Dismisses first. The retry claims the offer that matches isAAA.
        dismiss()
        // The claim key is AAA or AAA2 from isAAA, sent with the order guid from the arguments.
        targetOffersViewModel.claimOffer(
            if (isAAA) AAA else AAA2,
            pulseOrderGuid
        )
    }

    /**
     * Same order as retry: log the click, dismiss, then start the claim for the matching offer
     * key.
     */
    private fun onGetCodeClick(
        view: View?
    ) {
        Analytics.trackEvent(
            Analytics.Builder(
                "AAA Offer"
            )
                .eventName(
                    "Get Code"
                )
                .build()
        )
        dismiss()
        targetOffersViewModel.claimOffer(
            if (isAAA) AAA else AAA2,
            pulseOrderGuid
        )
    }

    /**
     * The labels match the page names used in setupError, so the close events line up with the
     * page views. An unknown error type only dismisses.
     */
    private fun onErrorCloseClick(
        view: View?
    ) {
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ORDER_CANCELED -> Analytics.trackButton(
                "AAA Order Cancelled",
                "Close"
            )
            OfferClaimErrorTypes.ALREADY_CLAIMED -> Analytics.trackButton(
                "AAA Offer Already Claimed",
                "Close"
            )
            OfferClaimErrorTypes.OFFER_EXPIRED -> Analytics.trackButton(
                "AAA Offer Expired",
                "Close"
            )
            OfferClaimErrorTypes.CLAIM_FAILURE -> Analytics.trackButton(
                "AAA Service Error",
                "Close"
            )
            else -> {
            }
        }
        dismiss()
    }

    /**
     * Close and got-it on the claim screen differ only in the event name they log.
     */
    private fun onClaimCloseClick(
        view: View?
    ) {
        Analytics.trackEvent(
            Analytics.Builder(
                "AAA Promo Code"
            )
                .eventName(
                    "Close"
                )
                .build()
        )
        dismiss()
    }

    private fun onClaimGotItClick(
        view: View?
    ) {
        Analytics.trackEvent(
            Analytics.Builder(
                "AAA Promo Code"
            )
                .eventName(
                    "Got it Thanks"
                )
                .build()
        )
        dismiss()
    }

    private fun onFlowCloseClick(
        view: View?
    ) {
        Analytics.trackEvent(
            Analytics.Builder(
                "AAA Offer"
            )
                .eventName(
                    "Close"
                )
                .build()
        )
        dismiss()
    }

    /**
     * Runs when the dialog is cancelled rather than dismissed. Touches outside are disabled, so
     * this is mainly the back key.
     */
    override fun onCancel(
        dialog: DialogInterface
    ) {
        super.onCancel(
            dialog
        )
        // Uses the same labels as the page views. A null label, from an unknown type or error,
        // means no event is logged.
        val analyticsLabel = when (type) {
            TargetOfferTypes.ERRORS -> {
                when (targetOffersViewModel.offerClaimFailure?.errorType) {
                    OfferClaimErrorTypes.ORDER_CANCELED -> {
                        "AAA Order Cancelled"
                    }
                    OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                        "AAA Offer Already Claimed"
                    }
                    OfferClaimErrorTypes.OFFER_EXPIRED -> {
                        "AAA Offer Expired"
                    }
                    OfferClaimErrorTypes.CLAIM_FAILURE -> {
                        "AAA Service Error"
                    }
                    else -> {
                        null
                    }
                }
            }
            TargetOfferTypes.CLAIM -> {
                "AAA Promo Code"
            }
            TargetOfferTypes.FLOW -> {
                "AAA Offer"
            }
            else -> {
                null
            }
        }
        if (analyticsLabel != null) {
            Analytics.trackButton(
                analyticsLabel,
                "Back"
            )
        }
    }

    /**
     * Clears the bindings before the view is gone, so the fragment does not keep views it may
     * outlive.
     */
    override fun onDestroyView() {
        errorBinding = null
        flowBinding = null
        claimBinding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * These claim keys are passed to claimOffer by both claim buttons.
         */
        const val AAA = "aaa"
        const val AAA2 = "aaa2"
        const val COBB = "cobb"
        /**
         * Bundle keys written by newInstance and read by the fields above, so both sides must keep
         * the same values.
         */
        private const val ARG_TYPE = "Type"
        private const val ARG_PULSE_ID = "pulseOrderGuid"
        private const val ARG_EMAIL = "email"
        private const val ARG_IS_AAA = "aaa_or_aaa2"

        /**
         * Puts all inputs into the arguments bundle, which lets the fragment rebuild its state
         * after the system recreates it. Leaving out isItAAA selects the aaa2 texts and the AAA2
         * claim key.
         */
        fun newInstance(
            type: TargetOfferTypes,
            pulseOrderGuid: String,
            email: String,
            isItAAA: Boolean = false
        ) = AaaDialogFragment()
            .apply { arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putString(ARG_PULSE_ID, pulseOrderGuid)
                putString(ARG_EMAIL, email)
                putBoolean(ARG_IS_AAA, isItAAA)
            } }
    }
}
