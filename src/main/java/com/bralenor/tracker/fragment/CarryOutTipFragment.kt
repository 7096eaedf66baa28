/*
 * Shows a carryout tip offer on an order screen, either as a claim button or, once claimed, as a
 * banner. newInstance packs the order id and offer type into the arguments, and onAfterViews
 * unpacks them and picks the pre-claim or post-claim state. In the pre-claim state a
 * fragment-scoped TargetOffersViewModel is created: its loading status drives the loading
 * indicator, and its result type either switches to the banner or opens an error dialog. Error
 * dialogs can retry the same claim, or remove the fragment after posting an empty fragment result
 * keyed by this class's name.
 */
package com.bralenor.tracker.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * Carryout tip fragment; shows the claim flow or the claimed banner depending on its type.
 */
class CarryOutTipFragment : BaseFragment() {
    /**
     * Read from the arguments in onAfterViews and forced non-null there; FLOW selects the claim
     * flow, and any other value goes straight to the banner.
     */
    private var type: TargetOfferTypes? = null
    private lateinit var pulseOrderId: String
    /**
     * Assigned only in setupPreClaim, so only the FLOW path may touch it; setupErrors is safe to
     * use it because it is reached only through an observer registered there.
     */
    private lateinit var targetOffersViewModel: TargetOffersViewModel

    companion object {
        private const val ARG_TYPE = "com.bralenor.tracker.fragment.ARG_TYPE"
        private const val ARG_PULSE_ID = "com.bralenor.tracker.fragment.ARG_PULSE_ID"

        fun newInstance(pulseOrderId: String, type: TargetOfferTypes) = CarryOutTipFragment().apply {
            arguments = bundleOf(ARG_PULSE_ID to pulseOrderId, ARG_TYPE to type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_carryout_tip, container, false)

    override fun onAfterViews() {
        // Both arguments are forced non-null, so the fragment must be built with newInstance or it
        // throws here.
        pulseOrderId = requireArguments().getString(ARG_PULSE_ID)!!
        val bundle = requireArguments()
        // The typed getSerializable overload exists only from API 33 on
        type = (if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSerializable(ARG_TYPE, TargetOfferTypes::class.java)
        } else {
            bundle.getSerializable(ARG_TYPE) as? TargetOfferTypes
        })!!

        if (type == TargetOfferTypes.FLOW) {
            setupPreClaim()
        } else {
            setupPostClaim()
        }
    }

    private fun setupPreClaim() {
        targetOffersViewModel = ViewModelProvider(this).get(TargetOffersViewModel::class.java)

        // The indicator shows only for IN_PROGRESS; any other status, including a finished or
        // failed load, hides it.
        targetOffersViewModel.aaaCobbLoading.observe(viewLifecycleOwner) {
            when (it) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                else -> hideLoading()
            }
        }

        // Only CLAIM and ERRORS react; any other emitted type leaves the view as it is.
        targetOffersViewModel.targetOfferTypes.observe(viewLifecycleOwner) {
            when (it) {
                TargetOfferTypes.CLAIM -> {
                    setupPostClaim()
                }
                TargetOfferTypes.ERRORS -> {
                    setupErrors()
                }
                else -> {}
            }
        }

        // Set events.
        requireView().findViewById<Button>(R.id.carryout_tip_bt_claim)
            .setOnClickListener {
                // Analytics
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Order Confirmation")
                        .eventName("Claim Your $3 Tip")
                        .build()
                )
                targetOffersViewModel.claimOffer("carryouttip", pulseOrderId)
            }
    }

    private fun setupPostClaim() {
        // Hides the whole claim group and reveals the banner; this runs both for a non-FLOW type
        // and after a successful claim.
        requireView().findViewById<View>(R.id.carryout_tip_group_pre_claim).setViewGone()
        requireView().findViewById<View>(R.id.carryout_tip_post_claim_iv_banner)
            .setViewVisible()
    }

    private fun setupErrors() {
        // A null failure or an unlisted error type falls to the else branch and shows nothing.
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ORDER_CANCELED -> {
                generateSimpleAlertDialog(
                    AlertType.CARRYOUT_TIPS_ORDER_CANCELLED,
                ).setDismissListener { removeFragment() }
                    .show(childFragmentManager)
            }
            OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                generateSimpleAlertDialog(
                    AlertType.CARRYOUT_TIPS_ALREADY_CLAIMED,
                ).setDismissListener { removeFragment() }
                    .show(childFragmentManager)
            }
            // The positive button resends the same claim and keeps the fragment, so the new result
            // arrives through the same observer.
            OfferClaimErrorTypes.CLAIM_FAILURE -> {
                generateSimpleAlertDialog(
                    AlertType.CARRYOUT_TIPS_TECHNICAL_PROBLEM,
                ).setPositiveButtonListener { targetOffersViewModel.claimOffer("carryouttip", pulseOrderId) }
                    .show(childFragmentManager)
            }
            else -> {}
        }
    }

    private fun removeFragment() {
        // Posted before removal so any listener registered on the parent manager under this
        // class's name learns the tip view is gone; the bundle carries no data.
        parentFragmentManager.setFragmentResult(CarryOutTipFragment::class.java.name, Bundle())
        with(requireActivity().supportFragmentManager.beginTransaction()) {
            remove(this@CarryOutTipFragment)
            commit()
        }
    }
}
