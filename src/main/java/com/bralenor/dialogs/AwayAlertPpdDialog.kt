/*
 * Shows a full-width, titleless warning dialog with continue and close buttons. Continue posts an
 * empty fragment result under RESULT_KEY to the parent fragment manager and then dismisses, so the
 * host reads the answer with a fragment result listener for that key; close only dismisses and
 * sends nothing.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment

/**
 * Warns that the chosen pinpoint-delivery spot is 15 minutes or more away. Continue answers the
 * host with the fragment result "AwayAlertPpdDialog" (choose a new location); close keeps the spot.
 */
class AwayAlertPpdDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title style here and FEATURE_NO_TITLE in onCreateDialog together keep a title bar
        // off the dialog.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_away_alert_ppd, container, false)

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full screen width, with the height
        // following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAfterViews() {
        with(requireView()) {
            findViewById<View>(R.id.away_alert_ppd_btn_continue).setOnClickListener { onContinueClick(this@AwayAlertPpdDialog, it) }
            findViewById<View>(R.id.away_alert_ppd_tv_close).setOnClickListener { onCloseClick(this@AwayAlertPpdDialog, it) }
        }
    }

    companion object {
        const val RESULT_KEY = "AwayAlertPpdDialog"

        @JvmStatic
        fun newInstance(): AwayAlertPpdDialog = AwayAlertPpdDialog()

        @JvmStatic
        fun onCloseClick(dialog: AwayAlertPpdDialog, @Suppress("UNUSED_PARAMETER") view: View?) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onContinueClick(dialog: AwayAlertPpdDialog, @Suppress("UNUSED_PARAMETER") view: View?) {
            // The result is posted before the dismiss; its bundle is empty, so only the key
            // carries meaning.
            dialog.parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle())
            dialog.dismiss()
        }
    }
}
