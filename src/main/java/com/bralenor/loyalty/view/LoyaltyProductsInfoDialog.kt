/*
 * A full-width dialog about loyalty products. onCreateView inflates a view binding, onAfterViews
 * wires a close button and a tappable HTML terms line, and onStart sizes the window. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.bralenor.loyalty.view

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import ca.vallerel.R
import com.bralenor.common.BaseDialogFragment
import ui.binding.LoyaltyInfoBinding

class LoyaltyProductsInfoDialog : BaseDialogFragment() {

    /**
     * Non-null only while the view exists; each use goes through binding?. so calls outside that
     * window do nothing.
     */
    private var binding: LoyaltyInfoBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val inflatedBinding = LoyaltyInfoBinding.inflate(inflater, container, false)
        binding = inflatedBinding
        return inflatedBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        binding?.apply {
            closeButton.setOnClickListener { dismiss() }
            // The string resource holds HTML, which is parsed with the legacy rules before
            // display.
            activateTermsView.text = Html.fromHtml(resources.getString(R.string.loyalty_rewards_activate_terms_with_limit), Html.FROM_HTML_MODE_LEGACY)
            activateTermsView.setOnClickListener { requireContext().navigateToTerms(mSession) }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the dialog's window exists, and forces the width to match the
        // parent.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            LoyaltyProductsInfoDialog()
                .show(fragmentManager, "LoyaltyProductsInfoDialog")
        }
    }
}
