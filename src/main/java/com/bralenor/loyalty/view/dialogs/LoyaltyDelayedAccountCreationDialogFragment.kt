/*
 * Shows a title-less dialog from a card layout whose binding is kept only while the view exists.
 * Tapping the button or the image just dismisses it. Tapping the text first posts an empty result
 * on the parent fragment manager under the class-name key, so a listener registered there with
 * that key learns the text was tapped.
 */
package com.bralenor.loyalty.view.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import ui.binding.CardBinding

class LoyaltyDelayedAccountCreationDialogFragment : BaseDialogFragment() {

    private var _binding: CardBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): LoyaltyDelayedAccountCreationDialogFragment {
            return LoyaltyDelayedAccountCreationDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reads binding, so it must only run after onCreateView has set it.
     */
    override fun onAfterViews() {
        binding.button.setOnClickListener {
            dismiss()
        }
        binding.imageView.setOnClickListener {
            dismiss()
        }
        binding.text.setOnClickListener {
            // The result is posted before dismiss. The key must match the listener's key exactly,
            // and the empty Bundle carries no data.
            parentFragmentManager.setFragmentResult(
                "LoyaltyDelayedAccountCreationDialogFragment",
                Bundle()
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Dropping the binding here releases the destroyed views.
        _binding = null
        super.onDestroyView()
    }
}
