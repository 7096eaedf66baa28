/*
 * Shows a full-screen, title-less dialog that pushes the host activity's window to full brightness
 * while it is in front, and puts the saved level back on pause. onAfterViews records the activity
 * window's screenBrightness. onAfterViews and onResume raise it to 1f unless battery saver is on,
 * and onPause writes the recorded value back.
 */
package com.bralenor.dtm.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import ca.vallerel.R

import com.bralenor.common.kt.BaseDialogFragment

class DtmSignalDialog : BaseDialogFragment() {

    /**
     * Null until onAfterViews reads it, or when there is no activity or window; in that case
     * onPause leaves the brightness as it is. A read of -1f, the platform's no-override value,
     * hands control back to the system setting when it is restored.
     */
    private var mCurrentBrightness: Float? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onAfterViews() {
        // Remember the current brightness so it can be restored, then raise it unless battery saver is on
        mCurrentBrightness = activity?.window?.attributes?.screenBrightness
        requireView().findViewById<ImageButton>(R.id.dtm_ib_close)
            .setOnClickListener { dismiss() }
        if (!isPowerSaveMode()) {
            adjustBrightness(1f)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_dtm_signal, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog's window exists, so the dialog fills the whole
        // screen rather than wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        // Raises the level again after a pause put back the saved one.
        if (!isPowerSaveMode()) {
            adjustBrightness(1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // This restores the level read in onAfterViews, so a paused or backgrounded dialog does
        // not leave the activity stuck at full brightness.
        mCurrentBrightness?.let { adjustBrightness(it) }
    }

    private fun adjustBrightness(screenBrightness: Float) {
        val attributes = requireActivity().window.attributes
        attributes.screenBrightness = screenBrightness
        // Assigning the attributes back to the activity's window is what applies the change;
        // editing the returned LayoutParams alone does not.
        requireActivity().window.attributes = attributes
    }

    private fun isPowerSaveMode(): Boolean {
        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isPowerSaveMode
    }
}
