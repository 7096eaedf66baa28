/*
 * Shows a dialog with a promo code and an email message that closes when its image is tapped.
 * newInstance stores both strings in the arguments bundle. onCreateView inflates the layout and
 * binds it, onAfterViews fills the texts from the arguments, and onStart stretches the window to
 * full width. The binding exists only between onCreateView and onDestroyView.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import ui.binding.ImageTextBinding
import ca.vallerel.R
import com.bralenor.common.BaseDialogFragment

class CarryoutTipsDialog : BaseDialogFragment() {
    private var _binding: ImageTextBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: ImageTextBinding get() = _binding!!

    override fun onAfterViews(savedInstance: Bundle?) {
        with(binding) {
            // If the arguments or a key are missing, the layout keeps its own text for that field.
            arguments?.let {
                it.getString(ARG_PROMO_CODE)?.let { code ->
                    customText.text = code
                }
                it.getString(ARG_EMAIL)?.let { email ->
                    plainText.text =
                        requireContext().getString(R.string.carryout_tips_dialog_email, email)
                }
            }
            imageView.setOnClickListener { dismiss() }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Taps outside the dialog do not close it.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_carryout_tips, container, false)

        _binding = ImageTextBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        // Cleared so that the fragment holds no reference to the destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog window exists by then. The width fills the
        // parent and the height fits the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        private const val ARG_PROMO_CODE = "arg.promo.code"
        private const val ARG_EMAIL = "arg.email"

        fun newInstance(promoCode: String, email: String) =
            CarryoutTipsDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PROMO_CODE, promoCode)
                    putString(ARG_EMAIL, email)
                }
            }
    }
}
