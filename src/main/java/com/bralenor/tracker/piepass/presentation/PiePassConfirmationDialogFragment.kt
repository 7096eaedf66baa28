/*
 * Shows a full-screen order confirmation dialog that swaps its title and message to lobby-closed
 * wording when the activity-scoped tracker view model reports a store profile without lobby
 * access. onAfterViews calls requireView(), so it needs the view that onCreateView inflates. It
 * binds the views, reads the store profile once, and wires both buttons to dismiss the dialog and
 * log a confirmation event.
 */
package com.bralenor.tracker.piepass.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.tracker.piepass.utils.trackPiePassEvent
import com.bralenor.tracker.viewmodel.TrackerViewModel

class PiePassConfirmationDialogFragment : BaseDialogFragment() {
    // Shared with the hosting activity
    private val trackerViewModel: TrackerViewModel by lazy {
        ViewModelProvider(requireActivity())[TrackerViewModel::class]
    }

    private lateinit var piePassConfirmationDialogCloseButton: ImageButton
    private lateinit var piePassConfirmationContinueButton: AppCompatButton
    private lateinit var piePassConfirmationTitleView: TextView
    private lateinit var piePassConfirmationMessageView: TextView

    private fun setupForLobbyClosed() {
        piePassConfirmationTitleView.text =
            getString(R.string.pie_pass_confirmation_title_lobby_closed)
        piePassConfirmationMessageView.text =
            getString(R.string.pie_pass_confirmation_message_lobby_closed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before the dialog's content is set, so this happens
        // before the layout is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass_confirmation, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, which shows the dialog, so the full-screen size applies
        // to the window on display.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAfterViews() {
        piePassConfirmationDialogCloseButton =
            requireView().findViewById(R.id.piePassConfirmationDialogCloseButton)
        piePassConfirmationContinueButton =
            requireView().findViewById(R.id.piePassConfirmationContinueButton)
        piePassConfirmationTitleView =
            requireView().findViewById(R.id.piePassConfirmationTitleView)
        piePassConfirmationMessageView =
            requireView().findViewById(R.id.piePassConfirmationMessageView)

        // The observer removes itself after the first value it receives, so later profile changes
        // never touch the texts. Only an explicit false switches the wording. A null profile or a
        // null or true flag keeps the layout's default strings, because `null == false` is false.
        trackerViewModel.storeProfileData.observe(viewLifecycleOwner) { storeProfile ->
            if (storeProfile?.isLobbyAccess == false) {
                setupForLobbyClosed()
            }
            trackerViewModel.storeProfileData.removeObservers(viewLifecycleOwner)
        }

        // The close and continue buttons behave the same way and differ only in the event name
        // they log.
        piePassConfirmationDialogCloseButton.setOnClickListener {
            dismiss()
            trackPiePassEvent("Orderconfirmation_Exit", "confirmation")
        }

        piePassConfirmationContinueButton.setOnClickListener {
            dismiss()
            trackPiePassEvent("Orderconfirmation_Tracker", "confirmation")
        }
    }
}
