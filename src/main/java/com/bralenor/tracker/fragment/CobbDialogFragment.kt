/*
 * Shows a dialog about an order-linked promo offer as one of three screens: an invitation to claim
 * a code, a success screen with the code, or an error screen. newInstance packs the screen type,
 * order id, email and flags into the arguments bundle. onCreate reads the type and flags back,
 * onCreateView inflates the layout that matches the type, and onAfterViews fills it. The screens
 * take their text from a lazily built CobbConfig, some of whose fields are replaced when isCobb2
 * is set. Claim results and failures are read from, and retries sent to, a TargetOffersViewModel
 * shared with the host activity, and each screen reports page views and taps to Analytics.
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

import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.features.CobbConfig
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.FormatUtil

import ui.binding.ClaimBinding
import ui.binding.ErrorBinding
import ui.binding.FlowBinding

class CobbDialogFragment : BaseDialogFragment() {

    /**
     * Built on first access because getString needs an attached fragment. That access comes in
     * onAfterViews or one of the setup methods, so every screen sees the same instance, including
     * any isCobb2 overrides.
     */
    private val cobbConfig: CobbConfig by lazy {
        CobbConfig(
            alreadyClaimed = getString(R.string.cobb_already_claimed),
            alreadyClaimedMsg = getString(R.string.cobb_already_claimed_msg),
            offerExpired = getString(R.string.cobb_order_expired),
            offerExpiredMsg = getString(R.string.cobb_order_expired_msg),
            orderCancelled = getString(R.string.cobb_order_cancelled),
            orderCancelledMsg = getString(R.string.cobb_order_cancelled_msg),
            claimButton = getString(R.string.common_got_it_thanks_caps),
            congratulations = getString(R.string.cobb_congratulation),
            emailCode = getString(R.string.cobb_email_code),
            pizzaOffer = getString(R.string.cobb_pizza_offer),
            getCode = getString(R.string.cobb_get_code),
            herePromocode = getString(R.string.cobb_here_promo_code),
            legal = getString(R.string.cobb_legal),
            nextWeek = getString(R.string.cobb_next_week),
            orderPlaced = getString(R.string.cobb_order_placed),
            promoCode = getString(R.string.cobb_promo_code),
            thankYou = getString(R.string.cobb_thank_you),
            title = getString(R.string.cobb_title),
            valid = getString(R.string.cobb_valid),
            validEmail = getString(R.string.cobb_valid_email),
            weEmailed = getString(R.string.cobb_we_emailed)
        )
    }

    /**
     * Read lazily and asserted non-null, so a missing argument throws only when a claim is
     * actually sent; newInstance always supplies it.
     */
    private val pulseOrderId: String by lazy { requireArguments().getString(ARG_PULSE_ID)!! }
    /**
     * Used only by the flow screen, where it shows the address the code will be sent to.
     */
    private val email: String by lazy { requireArguments().getString(ARG_EMAIL)!! }
    private var expirationDate: String = ""
    /**
     * Selects both the alternate strings in onAfterViews and the offer name ("cobb2" or "cobb")
     * passed to claimOffer.
     */
    private var isCobb2 = false

    /**
     * At most one of these is set, matching type; they hold views only between onCreateView and
     * onDestroyView.
     */
    private var flowBinding: FlowBinding? = null
    private var claimBinding: ClaimBinding? = null
    private var errorBinding: ErrorBinding? = null

    /**
     * Assigned in onAfterViews; onCancel and the click listeners read it afterwards.
     */
    private lateinit var targetOffersViewModel: TargetOffersViewModel
    private lateinit var type: TargetOfferTypes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppThemeDialog)
        // The trailing !! throws if the arguments are missing or ARG_TYPE does not hold a
        // TargetOfferTypes, so newInstance is the expected way to build this fragment.
        type = arguments?.let {
            // From API 33 the typed getSerializable overload is used; older versions use the
            // untyped call with a safe cast, so a wrong type becomes null and fails at the !!.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(ARG_TYPE, TargetOfferTypes::class.java)
            } else {
                it.getSerializable(ARG_TYPE) as? TargetOfferTypes
            }
        }!!
        isCobb2 = arguments?.getBoolean(ARG_IS_COBB_2) ?: false
        expirationDate = arguments?.getString(EXPIRATION_DATE) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // The apply block runs on the new dialog before it is shown, which is when a window
        // feature can still be requested. With outside touches disabled, back is the only way to
        // cancel, and onCancel logs that case.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any type other than ERRORS or CLAIM gets the flow layout, but onAfterViews fills it only
        // for FLOW.
        return when (type) {
            TargetOfferTypes.ERRORS -> ErrorBinding.inflate(inflater, container).apply {
                errorBinding = this
            }.root

            TargetOfferTypes.CLAIM -> ClaimBinding.inflate(inflater, container).apply {
                claimBinding = this
            }.root

            else -> FlowBinding.inflate(inflater, container).apply {
                flowBinding = this
            }.root
        }
    }

    override fun onAfterViews() {
        // Scoping the view model to the activity gives this dialog the instance that holds the
        // latest claim success or failure. The same instance receives retries after the dialog is
        // gone. activity!! throws if the fragment is detached.
        targetOffersViewModel = ViewModelProvider(activity!!)[TargetOffersViewModel::class]

        // The overrides must run before the setup calls below read cobbConfig. Because the config
        // is lazy and held per instance, they apply to this dialog only.
        if (isCobb2) {
            with(cobbConfig) {
                title = getString(R.string.cobb2_title)
                thankYou = getString(R.string.cobb2_thank_you)
                pizzaOffer = getString(R.string.cobb2_pizza_offer)
                nextWeek = getString(R.string.cobb2_next_week)
                legal = getString(R.string.cobb2_legal)
                weEmailed = getString(R.string.cobb2_we_emailed)
            }
        }

        when (type) {
            TargetOfferTypes.ERRORS -> setupError()
            TargetOfferTypes.CLAIM -> setupClaim()
            TargetOfferTypes.FLOW -> setupFlow()
            else -> {}
        }
    }

    override fun onDestroyView() {
        // The bindings are released before super so no views are kept after the view hierarchy is
        // destroyed while the fragment lives on.
        errorBinding = null
        claimBinding = null
        flowBinding = null
        super.onDestroyView()
    }

    /**
     * dismiss() does not trigger onCancel, so button closes are logged in their listeners and only
     * back presses reach here. The tag reuses the page name of the screen that was showing.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val analyticsTag = when (type) {
            TargetOfferTypes.ERRORS ->
                when (targetOffersViewModel.offerClaimFailure?.errorType) {
                    OfferClaimErrorTypes.ORDER_CANCELED -> "COBB Claim Error - Canceled"
                    OfferClaimErrorTypes.ALREADY_CLAIMED -> "COBB Claim Error - Already Claimed"
                    OfferClaimErrorTypes.OFFER_EXPIRED -> "COBB Claim Error - Claim Expired"
                    OfferClaimErrorTypes.CLAIM_FAILURE -> "COBB Claim Error – Unknown Error"
                    else -> null
                }
            TargetOfferTypes.CLAIM -> "COBB Successful Claim Overlay OCP"
            TargetOfferTypes.FLOW -> "COBB Claim Overlay OCP"
            else -> null
        }
        analyticsTag?.let { Analytics.trackButton(it, "Back") }
    }

    private fun setupError() {
        // Non-null because onCreateView inflated ErrorBinding whenever type is ERRORS.
        errorBinding!!.run {
            legalText.text = cobbConfig.legal
            closeButton.setOnClickListener {
                when (targetOffersViewModel.offerClaimFailure?.errorType) {
                    OfferClaimErrorTypes.ORDER_CANCELED -> Analytics.trackButton("COBB Claim Error - Canceled", "Close")
                    OfferClaimErrorTypes.ALREADY_CLAIMED -> Analytics.trackButton("COBB Claim Error - Already Claimed", "Close")
                    OfferClaimErrorTypes.OFFER_EXPIRED -> Analytics.trackButton("COBB Claim Error - Claim Expired", "Close")
                    OfferClaimErrorTypes.CLAIM_FAILURE -> Analytics.trackButton("COBB Claim Error – Unknown Error", "Close")
                    else -> {}
                }
                dismiss()
            }

            // For CLAIM_FAILURE the title is made INVISIBLE, so its space is kept, and a retry
            // button is shown. The other types swap in their own title and message. With no
            // failure or an unlisted type, the layout's defaults stay.
            when (targetOffersViewModel.offerClaimFailure?.errorType) {
                OfferClaimErrorTypes.ORDER_CANCELED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("COBB Claim Error - Canceled").build())
                    titleText.text = cobbConfig.orderCancelled
                    messageText.text = cobbConfig.orderCancelledMsg
                }

                OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("COBB Claim Error - Already Claimed").build())
                    titleText.text = cobbConfig.alreadyClaimed
                    messageText.text = cobbConfig.alreadyClaimedMsg
                }

                OfferClaimErrorTypes.OFFER_EXPIRED -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("COBB Claim Error - Claim Expired").build())
                    titleText.text = cobbConfig.offerExpired
                    messageText.text = cobbConfig.offerExpiredMsg
                }

                OfferClaimErrorTypes.CLAIM_FAILURE -> {
                    Analytics.trackPageView(Analytics.Builder().pageName("COBB Claim Error – Unknown Error").build())
                    titleText.visibility = View.INVISIBLE
                    messageText.text = getString(R.string.aaa_error_message)
                    tryAgainButton.visibility = View.VISIBLE
                    tryAgainButton.setOnClickListener {
                        Analytics.trackEvent(
                            Analytics.Builder("COBB Claim Error – Unknown Error").eventName("Try Again").build()
                        )
                        dismiss()
                        // The claim runs in the activity-scoped view model, so it continues after
                        // the dismiss above. Its outcome is read from offerClaimSuccess or
                        // offerClaimFailure.
                        targetOffersViewModel.claimOffer(if (isCobb2) COBB2 else COBB, pulseOrderId)
                    }
                }

                else -> {}
            }
        }
    }

    private fun setupClaim() {
        Analytics.trackPageView(Analytics.Builder().pageName("COBB Successful Claim Overlay OCP").build())
        // A safe call, so a missing binding skips the whole setup without error.
        claimBinding?.run {
            titleText.text = cobbConfig.title
            congratulationsText.text = cobbConfig.congratulations
            herePromoCodeText.text = cobbConfig.herePromocode
            weEmailedText.text = cobbConfig.weEmailed
            validEmailText.text = cobbConfig.validEmail
            claimButton.text = cobbConfig.claimButton
            spacerText.text = " "
            // Hidden with GONE, so the spacer takes no room in the layout.
            spacerText.visibility = View.GONE
            legalText.text = cobbConfig.legal
            // Both values come from the last successful claim; if offerClaimSuccess is null, the
            // text is set to null.
            emailText.text = targetOffersViewModel.offerClaimSuccess?.customerEmail
            promoCodeText.text = targetOffersViewModel.offerClaimSuccess?.promoCode
            // Joins the label and two formatted dates. For example, a label "Valid" with dates
            // formatted as A and B gives "Valid A - B".
            val validityStr = "${cobbConfig.valid} ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate)} - ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate)}"
            validityText.text = validityStr

            claimButton.setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("COBB Successful Claim Overlay OCP").eventName("Got it Thanks").build()
                )
                dismiss()
            }
            closeButton.setOnClickListener {
                Analytics.trackEvent(Analytics.Builder("COBB Successful Claim Overlay OCP").eventName("Close").build())
                dismiss()
            }
        }
    }

    private fun setupFlow() {
        Analytics.trackPageView(Analytics.Builder().pageName("COBB Claim Overlay OCP").build())
        flowBinding?.run {
            titleText.text = cobbConfig.title
            orderPlacedText.text = cobbConfig.orderPlaced
            thankYouText.text = cobbConfig.thankYou
            pizzaOfferText.text = cobbConfig.pizzaOffer
            nextWeekText.text = cobbConfig.nextWeek
            promoCodeText.text = cobbConfig.promoCode
            getCodeButton.text = cobbConfig.getCode
            emailCodeText.text = cobbConfig.emailCode
            legalText.text = cobbConfig.legal
            // The qualified reference picks the fragment's email property rather than any member
            // of the binding receiver with the same name.
            emailText.text = this@CobbDialogFragment.email

            getCodeButton.setOnClickListener {
                Analytics.trackEvent(Analytics.Builder("COBB Claim Overlay OCP").eventName("Get Code").build())
                dismiss()
                // As with the retry on the error screen, the dialog closes first and the view
                // model carries out the claim; an error or success dialog can then show the
                // result.
                targetOffersViewModel.claimOffer(if (isCobb2) COBB2 else COBB, pulseOrderId)
            }
            closeButton.setOnClickListener {
                Analytics.trackEvent(Analytics.Builder("COBB Claim Overlay OCP").eventName("Close").build())
                dismiss()
            }
        }
    }

    companion object {
        /**
         * These keys are private, so only newInstance writes the arguments that onCreate and the
         * lazy properties read.
         */
        private const val ARG_PULSE_ID = "pulseOrderId"
        private const val ARG_EMAIL = "email"
        private const val ARG_TYPE = "Type"
        private const val ARG_IS_COBB_2 = "isCobb2"
        private const val COBB = "cobb"
        private const val COBB2 = "cobb2"
        private const val EXPIRATION_DATE = "expiration_date"

        /**
         * Values go into the arguments bundle rather than constructor parameters because the
         * framework keeps and restores arguments when it recreates the fragment. isCobb2 defaults
         * to false and expirationDate to an empty string.
         */
        @JvmStatic
        fun newInstance(
            type: TargetOfferTypes,
            pulseOrderId: String,
            email: String,
            isCobb2: Boolean = false,
            expirationDate: String = ""
        ): CobbDialogFragment = CobbDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putString(ARG_PULSE_ID, pulseOrderId)
                putString(ARG_EMAIL, email)
                putBoolean(ARG_IS_COBB_2, isCobb2)
                putString(EXPIRATION_DATE, expirationDate)
            }
        }
    }
}
