/*
 * Shows a one-button notice naming a pizza, opened through showPbbUpsell, which stores the name in
 * the fragment arguments so it survives the fragment being recreated. onCreateView reads the name
 * back and fills the title, body and confirm text from string resources. It hides the decline
 * button and records a page view each time the view is created.
 */
package com.bralenor.product.builder.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ca.vallerel.R
import ca.vallerel.databinding.DialogSpecialtyPizzaToppingUpsellBinding
import com.bralenor.analytics.Analytics
import com.bralenor.utils.setViewGone

/**
 * Tells the customer that the pizza upgrade offer is available for the pizza in the cart.
 */
class PizzaUpsellDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog's own title bar, since the layout has its own title text.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSpecialtyPizzaToppingUpsellBinding.inflate(inflater, container, false)
        // A missing name shows as an empty string in the body. requireArguments fails only when no
        // arguments were set at all, and showPbbUpsell always sets them.
        val pizzaName = requireArguments().getString(KEY_PRODUCT).orEmpty()
        binding.specialtyUpsellTvDialogTitle.text = getString(R.string.pbb_upsell_title)
        binding.specialtyUpsellTvBody.text = getString(R.string.pbb_upsell_body, pizzaName)
        binding.specialtyUpsellButtonConfirm.text = getString(R.string.pbb_upsell_ok)
        binding.specialtyUpsellButtonConfirm.setOnClickListener { dismiss() }
        binding.specialtyUpsellIbDialogClose.setOnClickListener { dismiss() }
        setViewGone(binding.specialtyUpsellButtonDecline)
        Analytics.trackPageView(Analytics.Builder("PBB Upsell", "/pbb_upsell").build())
        return binding.root
    }

    companion object {
        private const val KEY_PRODUCT = "upsell.dialog.key.product"
        private const val TAG = "PizzaUpsellDialog"

        fun showPbbUpsell(manager: FragmentManager, pizzaName: String) {
            PizzaUpsellDialog().apply {
                arguments = bundleOf(KEY_PRODUCT to pizzaName)
                show(manager, TAG)
            }
        }
    }
}
