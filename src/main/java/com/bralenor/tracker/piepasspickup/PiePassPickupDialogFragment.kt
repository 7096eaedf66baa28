/*
 * Shows a title-less pickup confirmation dialog stretched to the full screen width. The close icon
 * and the continue button both only dismiss it, and nothing is passed back to the caller.
 */
package com.bralenor.tracker.piepasspickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment

class PiePassPickupDialogFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Android only accepts window feature requests before content is set, so this runs before
        // the layout is inflated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass_pickup_confirmation, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart so the dialog's window already exists; a MATCH_PARENT width replaces the
        // narrower default dialog width.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onAfterViews() {
        requireView().findViewById<ImageButton>(R.id.pie_pass_pickup_confirmation_bt_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.pie_pass_pickup_confirmation_button_continue).setOnClickListener {
            dismiss()
        }
    }
}
