/*
 * Dialog for a carry-out tip offer that runs in one of two modes, chosen by the serialized type
 * argument. In FLOW mode it logs analytics and either asks the activity-scoped
 * TargetOffersViewModel to claim the offer for the stored order id, or just closes. In CLAIM mode
 * it shows the promo code from the view model's last claim success, along with the stored email.
 * Build it with newInstance, because each lazy argument accessor throws when its argument is
 * missing. A FLOW dialog closed without a claim posts an empty fragment result keyed by the class
 * name.
 */
package com.bralenor.tracker.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseDialogFragment
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class CarryOutTipDialog : BaseDialogFragment() {

    /**
     * Set before dismiss on a claim, so onDismiss skips the declined signal.
     */
    private var isClaiming = false

    /**
     * Read once on first use. On API 33 and up the typed getSerializable overload is used, and
     * older versions cast instead. A missing or wrong-typed value throws at the !!.
     */
    private val type by lazy {
        val arguments = requireArguments()
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getSerializable(ARG_TYPE, TargetOfferTypes::class.java)
        } else {
            arguments.getSerializable(ARG_TYPE) as? TargetOfferTypes
        }
        serializable!!
    }
    /**
     * Scoped to the activity, so fragments in the same activity share one instance. This lets the
     * CLAIM dialog read the claim result.
     */
    private val targetOffersViewModel by lazy { ViewModelProvider(requireActivity()).get(TargetOffersViewModel::class.java) }

    private val pulseOrderId by lazy { requireArguments().getString(ARG_PULSE_ID)!! }
    private val email by lazy { requireArguments().getString(ARG_EMAIL)!! }

    companion object {
        /**
         * The literal "Type" key equals ARG_TYPE, so the lazy type accessor finds it.
         */
        fun newInstance(type: TargetOfferTypes, pulseOrderId: String, email: String) =
            CarryOutTipDialog().apply {
                arguments = bundleOf(
                    "Type" to type,
                    ARG_PULSE_ID to pulseOrderId,
                    ARG_EMAIL to email
                )
            }

        private const val ARG_TYPE = "Type"
        private const val ARG_PULSE_ID = "pulseOrderId"

        private const val ARG_EMAIL = "email"
        /**
         * Offer id passed to claimOffer when the user claims in FLOW mode.
         */
        const val CARRYOUT_TIP = "carryouttip"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
            // Any type other than FLOW gets the post-claim layout.
            return when (type) {
                TargetOfferTypes.FLOW -> inflater.inflate(R.layout.dialog_carryout_tip, container, false)
                else -> inflater.inflate(R.layout.dialog_carryout_tip_post_claim, container, false)
            }
    }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        // Types other than FLOW and CLAIM inflate the post-claim layout but get no listeners or
        // text.
        when (type) {
            TargetOfferTypes.FLOW -> setupPreClaim()
            TargetOfferTypes.CLAIM -> setupClaim()
            else -> {}
        }
    }

    private fun setupPreClaim() {
        // For a Spanish locale, the default subtitle block is made invisible, which keeps its
        // space, and a separate text subtitle is shown.
        if (LocalizationUtil.isSpanishLocale()) {
            requireView().findViewById<View>(R.id.carryout_tip_dialog_cl_subtitle).setViewInvisible()
            requireView().findViewById<View>(R.id.carryout_tip_dialog_tv_subtitle).setViewVisible()
        }

        Analytics.trackPageView(Analytics.Builder("COBB3 Offer Overlay").build())
        requireView().findViewById<ImageButton>(R.id.carryout_tip_dialog_ib_close).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("X").build())
            dismiss()
        }
        requireView().findViewById<Button>(R.id.carryout_tip_dialog_bt_claim).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("Claim Your \$3 Tip").build())
            // The claim is only started here and not awaited, because the dialog closes right
            // away.
            targetOffersViewModel.claimOffer(CARRYOUT_TIP, pulseOrderId)
            isClaiming = true
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.carryout_tip_dialog_tv_no).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("No Thanks").build())
            dismiss()
        }
    }

    private fun setupClaim() {
        Analytics.trackPageView(Analytics.Builder("COBB3 Successful Claim").build())
        requireView().findViewById<ImageButton>(R.id.carryout_tip_dialog_post_claim_ib_close).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().pageName("COBB3 Successful Claim").eventName("X").build())
            dismiss()
        }

        // Comes from the view model's last claim success, or is null when none is stored.
        requireView().findViewById<TextView>(R.id.carryout_tip_dialog_post_claim_tv_code).text = targetOffersViewModel.offerClaimSuccess?.promoCode
        requireView().findViewById<TextView>(R.id.carryout_tip_dialog_post_claim_tv_email).text =
            getString(R.string.carryout_tip_dialog_post_claim_code_email, email)

        requireView().findViewById<Button>(R.id.carryout_tip_dialog_post_claim_bt_got_it).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().pageName("COBB3 Successful Claim").eventName("Got It. Thanks").build())
            dismiss()
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        // Only a FLOW dialog closed without claiming posts the result. That covers the close
        // button, No Thanks, or any other dismiss. A claim and CLAIM mode post nothing.
        if (type == TargetOfferTypes.FLOW && !isClaiming) {
            parentFragmentManager.setFragmentResult(CarryOutTipDialog::class.java.name, Bundle())
        }
        super.onDismiss(dialog)
    }
}
