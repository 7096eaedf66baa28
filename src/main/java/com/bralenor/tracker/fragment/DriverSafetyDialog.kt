/*
 * Shows a title-less driver safety dialog that a touch outside it does not close. onCreate applies
 * the dialog style, onCreateDialog removes the title and outside-touch cancelling, and
 * onCreateView inflates the layout. onAfterViews logs a page view and wires the single button to
 * log an event and dismiss.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment

class DriverSafetyDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // This affects only touches outside the dialog; cancelling through the back key is not
            // changed here.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_driver_safety, container, false)
    }

    override fun onAfterViews() {
        Analytics.trackPageView(Analytics.Builder("Driver Safety Callback Dialog").build())
        // `view!!` requires the view from onCreateView to exist.
        view!!.apply {
            findViewById<Button>(R.id.dialog_driver_safety_bt).setOnClickListener {
                Analytics.trackEvent(Analytics.Builder("Driver Safety Callback Dialog")
                        .eventName("Track My Pizza")
                        .build())
                dismiss()
            }
        }
    }

    companion object {

        fun newInstance(): DriverSafetyDialog {
            return DriverSafetyDialog()
        }
    }
}
