/*
 * Shows a reusable pie-pass dialog whose title and message come from a PiePassDialogType passed in
 * the fragment arguments. A boolean argument picks the lobby-closed variant of the failure
 * message. Taps outside the dialog don't cancel it, and the window fills the width while wrapping
 * its content height. Both buttons dismiss the dialog and report the dialog type to analytics.
 */
package com.bralenor.tracker.piepass.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.tracker.piepass.utils.trackPiePassDialogCloseButtonClick
import com.bralenor.tracker.piepass.utils.trackPiePassDialogOkButtonClick

open class PiePassDialogFragment : BaseDialogFragment() {
    private lateinit var piePassDialogTitleTextView: TextView
    private lateinit var piePassDialogMessageView: TextView
    private lateinit var piePassDialogOkButton: AppCompatButton
    private lateinit var piePassDialogCloseButton: ImageButton

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A tap outside the dialog leaves it open.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAfterViews() {
        piePassDialogTitleTextView = requireView().findViewById(R.id.piePassDialogTitleTextView)
        piePassDialogMessageView = requireView().findViewById(R.id.piePassDialogMessageView)
        piePassDialogOkButton = requireView().findViewById(R.id.piePassDialogOkButton)
        piePassDialogCloseButton = requireView().findViewById(R.id.piePassDialogCloseButton)

        // Callers must put a PiePassDialogType under this key. requireArguments throws when there
        // are no arguments, and the cast fails when the value is missing or has another type.
        val piePassDialogType: PiePassDialogType =
            requireArguments().get("key-pie-pass-dialog-type") as PiePassDialogType

        piePassDialogTitleTextView.text = getString(piePassDialogType.getTitleResId())
        // When the lobby flag is absent it defaults to false, so CHECK_IN_FAILED shows the normal
        // failure message. EARLY_CHECK_IN ignores the flag.
        piePassDialogMessageView.text = getString(piePassDialogType.getMessageResId(
            isLobbyClosed = requireArguments().getBoolean("key-pie-pass-dialog-lobby", false)
        ))

        piePassDialogOkButton.setOnClickListener {
            dismiss()
            trackPiePassDialogOkButtonClick(piePassDialogType)
        }

        piePassDialogCloseButton.setOnClickListener {
            dismiss()
            trackPiePassDialogCloseButtonClick(piePassDialogType)
        }
    }
}
