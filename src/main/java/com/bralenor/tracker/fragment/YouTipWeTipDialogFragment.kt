/*
 * Shows a title-less promo dialog whose three text views are filled from arguments. The promo code
 * goes in as it is, and the email goes inside a formatted string. Tapping the terms text opens the
 * URL in a browser. The close image logs an analytics tap and dismisses. The binding exists only
 * from onCreateView to onDestroyView, and onStart stretches the window to full width.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseDialogFragment
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import ui.binding.MixedTextBinding

class YouTipWeTipDialogFragment : BaseDialogFragment() {

    private var _binding: MixedTextBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Keys for the arguments that newInstance writes and onAfterViews reads back.
         */
        private const val ARG_PROMO_CODE = "arg.promo.code"
        private const val ARG_EMAIL = "arg.email"
        private const val ARG_TERMS_URL = "arg.terms.url"

        fun newInstance(
            promoCode: String,
            email: String,
            termsUrl: String
        ): YouTipWeTipDialogFragment {
            return YouTipWeTipDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PROMO_CODE, promoCode)
                    putString(ARG_EMAIL, email)
                    putString(ARG_TERMS_URL, termsUrl)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        with(this) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Taps outside the dialog don't close it, which leaves the close image as the way out.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MixedTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        with(binding) {
            // Each argument is applied only when present. A missing one leaves its view at the
            // layout default, and a missing URL leaves secondText without a click handler.
            arguments?.let { arguments ->
                arguments.getString(ARG_PROMO_CODE)?.let {
                    firstText.text = it
                }
                arguments.getString(ARG_EMAIL)?.let {
                    thirdText.text =  requireContext().getString(R.string.tracker_ytwt_email, it)
                }
                arguments.getString(ARG_TERMS_URL)?.let { termsUrl ->
                    secondText.setOnClickListener {
                        requireContext().openOnlyBrowserImplicitIntent(termsUrl)
                    }
                }
            }
            imageView.setOnClickListener {
                // Tracking is called before dismiss, while the fragment is still attached.
                Analytics.trackEvent(
                    Analytics
                        .Builder(
                            "You Tip We Tip Pop Up",
                            "X",
                            "Tap"
                        ).build()
                )
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Width fills the screen and height wraps the content; this is reapplied on every start.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
