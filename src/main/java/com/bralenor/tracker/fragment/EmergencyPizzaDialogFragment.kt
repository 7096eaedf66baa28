/*
 * Shows a dimmed, title-less modal offer dialog in either a pre-claim or a post-claim layout,
 * chosen by the arguments that newInstance stores. onCreateDialog sets up the window, and
 * onCreateView inflates the binding. onAfterViews wires the buttons and text, and onStart widens
 * the window. Button taps report to the parent fragment manager through setFragmentResult, under
 * the class's simple name, and then dismiss. The result is either RESULT_CLAIM with the offer or
 * RESULT_GO_TO_WALLET. The binding exists only between onCreateView and onDestroyView.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import ca.vallerel.R
import com.bralenor.common.BaseDialogFragment
import com.bralenor.loyalty.datasource.dto.OfferToDisplay
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import ui.binding.EmergencyPizzaDialogBinding

class EmergencyPizzaDialogFragment: BaseDialogFragment() {
    
    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView;
     * binding throws if it is read outside that window.
     */
    private var _binding: EmergencyPizzaDialogBinding? = null
    private val binding get() = _binding!!

    companion object {
        private const val ARG_OFFER_TO_DISPLAY = "arg.offer.to.display"
        private const val ARG_IS_POST_CLAIM = "arg.is.post.claim"
        private const val ARG_IS_AUTO_CLAIM = "arg.is.auto.claim"

        /**
         * Key looked up in the offer's metaData to find HTML legal text.
         */
        private const val EMERGENCY_PIZZA_LEGAL_COPY = "legalCopy"

        /**
         * The RESULT_ keys are read by any listener registered under this class's simple name on
         * the parent fragment manager.
         */
        const val RESULT_CLAIM = "result.claim"
        const val RESULT_GO_TO_WALLET = "result.go.to.wallet"
        const val RESULT_OFFER_TO_DISPLAY = "result.offer.to.display"

        fun newInstance(
            offerToDisplay: OfferToDisplay?,
            isPostClaim: Boolean,
            isAutoClaim: Boolean
        ): EmergencyPizzaDialogFragment {
            // Arguments go into a Bundle so they survive the fragment being recreated; a null
            // offer is stored as it is.
            return EmergencyPizzaDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_OFFER_TO_DISPLAY, offerToDisplay)
                    putBoolean(ARG_IS_POST_CLAIM, isPostClaim)
                    putBoolean(ARG_IS_AUTO_CLAIM, isAutoClaim)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        with(this) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Outside taps are ignored, so only the close and action buttons dismiss; the 0.85 dim
            // keeps the screen behind mostly hidden.
            setCanceledOnTouchOutside(false)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setDimAmount(0.85f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EmergencyPizzaDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding here stops the fragment from holding the destroyed view hierarchy
        // while the fragment instance lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        with(binding) {
            closePostClaim.setOnClickListener { dismiss() }
            closePreClaim.setOnClickListener { dismiss() }
            postClaimButton.setOnClickListener {
                // This bundle carries only RESULT_GO_TO_WALLET and no offer.
                parentFragmentManager.setFragmentResult(
                    EmergencyPizzaDialogFragment::class.java.simpleName,
                    Bundle().apply {
                        putBoolean(RESULT_GO_TO_WALLET, true)
                    })
                dismiss()
            }
            // The typed getParcelable overload only exists from API 33 on
            val offerToDisplay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(ARG_OFFER_TO_DISPLAY, OfferToDisplay::class.java)
            } else {
                arguments?.getParcelable<Parcelable>(ARG_OFFER_TO_DISPLAY) as? OfferToDisplay
            }
            val textView = legalText
            // Without an offer, the claim button gets no listener here and the legal text keeps
            // its layout default.
            offerToDisplay?.let {
                claimButton.setOnClickListener {
                    parentFragmentManager.setFragmentResult(
                        EmergencyPizzaDialogFragment::class.java.simpleName,
                        Bundle().apply {
                            putBoolean(RESULT_CLAIM, true)
                            putParcelable(RESULT_OFFER_TO_DISPLAY, offerToDisplay)
                        })
                    dismiss()
                }
                // Legal text from metaData is parsed as HTML so that its markup and links render.
                it.metaData?.get(EMERGENCY_PIZZA_LEGAL_COPY)?.let { value ->
                    textView.text = Html.fromHtml(value, 0)
                }
            }

            // Runs after the metaData text, so auto-claim wins: an offer with legalCopy plus
            // isAutoClaim true shows the auto-claim string instead. A missing argument counts as
            // false.
            if (arguments?.getBoolean(ARG_IS_AUTO_CLAIM) ?: false) {
                textView.text = getString(R.string.emergency_pizza_legal_auto_claim)
            }
            if (arguments?.getBoolean(ARG_IS_POST_CLAIM) ?: false) {
                setupPostClaim()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Hides the pre-claim group and shows the post-claim one, greys the legal text and its links,
     * and swaps the root background. Listeners set earlier stay as they are.
     */
    private fun setupPostClaim() = with(binding) {
        legalText.setTextColor(requireContext().getColor(R.color.grey_color_text))
        legalText.setLinkTextColor(requireContext().getColor(R.color.grey_color_text))
        groupEmergencyPizzaPreClaim.setViewGone()
        groupEmergencyPizzaPostClaim.setViewVisible()
        with(root) {
            background = requireContext().getDrawable(R.drawable.bg_emergency_pizza_post_claim)
        }
        }
}
