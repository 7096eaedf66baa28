/*
 * Asks the user to activate loyalty rewards and reports an activation to the parent fragment
 * manager. onCreateView requires six child views but keeps only the activate button, the close
 * button and the legal text in the binding. onAfterViews turns part of the legal text into a link
 * to the loyalty terms, makes the close button dismiss, and makes activate post an empty fragment
 * result under the key "EmergencyPizzaActivateLoyaltyDialog" before dismissing. onDismiss logs a
 * "Dismiss" event only when activation was not chosen, so each closing logs at most one of the two
 * events.
 */
package com.bralenor.tracker.fragment

import androidx.viewbinding.ViewBindings
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.makeLink
import com.bralenor.views.custom.TextView
import ui.binding.ButtonImageTextBinding

class EmergencyPizzaActivateLoyaltyDialog : BaseDialogFragment() {

    private var binding: ButtonImageTextBinding? = null
    /**
     * Set only by the activate button and never reset; onDismiss reads it to tell activation apart
     * from other closings.
     */
    private var isActivating: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_emergency_pizza_activate_loyalty, container, false)
        // Id reported when a required child view is missing from the layout
        var missingId = R.id.dialog_emg_loyalty_bt_activate
        // missingId is moved forward before each lookup, so the exception names the first absent
        // view.
        val button = ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_bt_activate) as Button?
        if (button != null) {
            missingId = R.id.dialog_emg_loyalty_bt_close
            val imageButton = ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_bt_close) as ImageButton?
            if (imageButton != null) {
                missingId = R.id.dialog_emg_loyalty_tv_legal
                val text = ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_tv_legal) as TextView?
                if (text != null) {
                    missingId = R.id.dialog_emg_loyalty_tv_msg
                    // The message, subtitle and title are only checked for presence; the binding
                    // does not keep them.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_tv_msg) as TextView?) != null) {
                        missingId = R.id.dialog_emg_loyalty_tv_sub_title
                        if ((ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_tv_sub_title) as TextView?) != null) {
                            missingId = R.id.dialog_emg_loyalty_tv_title
                            if ((ViewBindings.findChildViewById<View>(view, R.id.dialog_emg_loyalty_tv_title) as TextView?) != null) {
                                // The layout root must be a ConstraintLayout for this cast to
                                // succeed.
                                val layout = view as ConstraintLayout
                                binding = ButtonImageTextBinding(layout, button, imageButton, text)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onAfterViews() {
        Analytics.trackPageView(Analytics.Builder("Activate Rewards Modal").build())
        binding!!.apply {
            // The terms string from resources becomes the link text. A tap opens the loyalty terms
            // URL, taken from the session's configuration and localized.
            this.text.makeLink(
                    getString(R.string.digital_wallet_terms_and_condition),
                    {
                        TextWebActivity.openActivity(context,
                                HttpUtil.getLocalizedUrl(ConfigUtil.getLoyaltyTC(session.applicationConfiguration)))
                    },
                    true,
                    Color.BLUE)

            imageButton.setOnClickListener { dismiss() }

            button.setOnClickListener {
                // Set before dismiss(), because onDismiss runs as part of the dismissal and checks
                // this flag.
                isActivating = true
                Analytics.trackEvent(Analytics.Builder("Activate Rewards Modal")
                        .eventName("Activate Rewards button")
                        .build())
                // The empty bundle carries no data; a listener registered on the parent fragment
                // manager under this key is told that the user chose to activate.
                parentFragmentManager.setFragmentResult("EmergencyPizzaActivateLoyaltyDialog", Bundle())
                dismiss()
            }
        }
    }

    /**
     * Runs for every dismissal, whether from the close button, the activate button or any other
     * closing of the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Analytics
        if (!isActivating) Analytics.trackEvent(Analytics.Builder("Activate Rewards Modal")
                .eventName("Dismiss")
                .build())
    }

    override fun onDestroyView() {
        // Releases the views; any `binding!!` after this throws.
        binding = null
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): EmergencyPizzaActivateLoyaltyDialog {
            return EmergencyPizzaActivateLoyaltyDialog()
        }
    }
}
