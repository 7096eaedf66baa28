/*
 * Shows a full-width, untitled dialog with a close icon and a dismiss button. It records a page
 * view once its views are ready, and an event naming whichever button was tapped. On every
 * dismissal it posts an empty fragment result under the key "MaskInfoDialog" to the parent
 * fragment manager, so a listener there can continue.
 */
package com.bralenor.contactless

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment

class MaskInfoDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_mask_info, container, false)
    }

    override fun onAfterViews() {
        Analytics.trackPageView(
            Analytics.Builder("Mask Modal Payment")
                .build()
        )
        // Tapping the close icon is tracked as event "X", which lets analytics tell it apart from
        // the dismiss button.
        requireView().findViewById<ImageButton>(R.id.mask_info_ibtn_close).setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Mask Modal Payment")
                    .eventName("X")
                    .build()
            )
            dismiss()
        }
        // Tapping the dismiss button is tracked as "Got It. Thanks" before the dialog closes.
        requireView().findViewById<Button>(R.id.mask_info_btn_dismiss).setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Mask Modal Payment")
                    .eventName("Got It. Thanks")
                    .build()
            )
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for any dismissal, including both buttons. The bundle is empty, so the
        // listener cannot tell which way the dialog closed.
        parentFragmentManager.setFragmentResult("MaskInfoDialog", Bundle())
    }
}
