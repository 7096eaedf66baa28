/*
 * Shows a congratulation dialog after a loyalty sign-up and logs analytics for how it is viewed
 * and closed. newInstance stores whether the user is an earner in the arguments, and onCreate
 * applies the untitled dialog theme. onAfterViews logs the page view, swaps in the earned-points
 * subtitle when the flag is set, and wires both the close icon and the main button to log their
 * own event and dismiss.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.views.custom.TextView

class DelayedAccountCreationDialogFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_create_profile_tracker, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate, before the dialog is built, because DialogFragment applies its style
        // when it creates the dialog.
        setStyle(
            STYLE_NO_TITLE, R.style.AppThemeDialog
        )
    }

    override fun onAfterViews() {
        Analytics.trackPageView(
            Analytics.Builder("Congratulations \u2013 Loyalty Sign Up")
                .build()
        )

        // A missing key reads as false, so the layout's default subtitle stays.
        requireArguments().getBoolean(EARNERS_KEY, false).apply {
            // Earners get the points-earned subtitle
            if (this) {
                requireView().findViewById<TextView>(R.id.dialog_account_creation_sub_title_points)
                    .text =
                    getString(R.string.loyalty_delayed_account_creation_later_dialog_subtitle_earned)
            }
        }

        requireView().findViewById<ImageView>(R.id.dialog_account_creation_close)
            .setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Congratulations \u2013 Loyalty Sign Up")
                        .eventName("X")
                        .build()
                )
                dismiss()
            }
        // Like the close icon, this button only logs its event and dismisses; it opens nothing
        // itself.
        requireView().findViewById<Button>(R.id.dialog_account_creation_bt)
            .setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Congratulations \u2013 Loyalty Sign Up")
                        .eventName("View Tracker")
                        .build()
                )
                dismiss()
            }
    }

    companion object {
        private const val EARNERS_KEY = "is_earners_key"

        fun newInstance(isEarners: Boolean) = DelayedAccountCreationDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EARNERS_KEY, isEarners)
            }
        }
    }
}
