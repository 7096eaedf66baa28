/*
 * Presents the rewards join dialog: onCreateView inflates the view binding and keeps it in a
 * nullable field, onAfterViews wires the close, sign-in, terms and create-profile actions onto it,
 * and onDestroyView clears it again. onStart stretches the dialog window to full width with
 * content height. The companion show adds the dialog to a fragment manager under a fixed tag. When
 * the legacy breadbites remote feature is enabled, the product image is swapped for its legacy
 * variant.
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
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import ui.binding.LoyaltyInfoJoinBinding

/**
 * Show a dialog telling the customer a little more about Rewards.
 */
class LoyaltyJoinInfoDialog : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the dialog holds no views once they
     * are destroyed.
     */
    private var binding: LoyaltyInfoJoinBinding? = null

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The fixed tag lets the fragment manager find this dialog by name.
            LoyaltyJoinInfoDialog().show(fragmentManager, "LoyaltyJoinInfoDialog")
        }
    }

    private fun setupLegacyBreadbites(binding: LoyaltyInfoJoinBinding) {
        // Setup for legacy breadbites
        if(Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.LEGACY_BREADBITES)) {
            // Without the feature enabled, the image set in the layout stays.
            binding.productsImageView.setImageResource(R.drawable.img_rewards_join_products_legacy_breadbites)
        }
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        // Returns early when no binding exists, leaving every action unwired.
        val binding = binding ?: return
        val termsText = binding.activateTermsView
        val signIneText = binding.signInToActivateView
        val button = binding.closeButton

        button.setOnClickListener {
            // NOSONAR closes the dialog.
            dismiss()
        }

        // Legacy HTML mode renders the markup in both string resources as styled text.
        signIneText.text = Html.fromHtml(resources.getString(R.string.sign_in_to_activate_rewards), Html.FROM_HTML_MODE_LEGACY)
        termsText.text = Html.fromHtml(resources.getString(R.string.loyalty_rewards_join_terms), Html.FROM_HTML_MODE_LEGACY)
        termsText.setOnClickListener {
            // Unlike the sign-in and create-profile actions, opening the terms leaves the dialog
            // open.
            requireContext().navigateToTerms(mSession)
        }
        signIneText.setOnClickListener {
            // Starts sign-in first, then closes the dialog.
            requireContext().signInToJoinLoyalty()
            dismiss()
        }

        binding.nowButton.setOnClickListener {
            requireContext().navigateToCreateProfile()
            dismiss()
        }
        setupLegacyBreadbites(binding)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // also stores the binding in the field, while the local keeps a non-null reference for the
        // return.
        val binding = LoyaltyInfoJoinBinding.inflate(inflater, container, false).also {
            binding = it
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the field does not outlive the views.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The safe calls skip sizing when there is no dialog or window.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
