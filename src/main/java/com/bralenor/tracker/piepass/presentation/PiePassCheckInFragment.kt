/*
 * Shows the order tracker's check-in panel and keeps it in step with the check-in state.
 * onAfterViews binds the views, passes tracker status changes to the shared check-in repository,
 * and reads the store profile once to switch texts to their lobby-closed wording. It also observes
 * two streams from PiePassCheckInViewModel. The check-in state picks the ViewFlipper child and the
 * panel's visibility, and one-off view events open a dialog or a popup. isLobbyClosed is shared by
 * both dialog and popup calls, and isCheckInFailedDialogShown survives saved state so that each
 * failure opens its dialog once.
 */
package com.bralenor.tracker.piepass.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.factory.Factory
import com.bralenor.tracker.piepass.utils.setButtonColor
import com.bralenor.tracker.piepass.utils.showPiePassDialog
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.showInformationPopupWindow

class PiePassCheckInFragment : BaseFragment() {

    private lateinit var piePassHeaderImageView: ImageView
    private lateinit var piePassCheckInViewFlipper: ViewFlipper
    private lateinit var piePassRootLayout: ConstraintLayout
    private lateinit var piePassCheckInRootLayout: ConstraintLayout
    private lateinit var piePassCheckInButton: AppCompatButton
    private lateinit var piePassInfoImageView: AppCompatImageButton
    private lateinit var piePassTitleTextView: TextView
    private lateinit var piePassInfoTextView: TextView

    /**
     * Set from the store profile's lobby access flag and false until the first profile arrives, so
     * a dialog or popup opened before then uses the lobby-open wording.
     */
    private var isLobbyClosed = false

    /**
     * Set when the failure dialog opens, and cleared by any other state or by a check-in click; it
     * is written to the instance state bundle.
     */
    private var isCheckInFailedDialogShown = false

    /**
     * Looked up in the hosting activity on first use and then cached, including a null result when
     * there is no activity or no such view.
     */
    private val piePassFragmentContainer by lazy { fragmentContainerOf(this) }

    // ======================================================================
    // region Lifecycle methods =============================================
    // ======================================================================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // With no saved bundle the field keeps its current value; a restored true stops a replayed
        // CHECK_IN_FAILED from reopening the dialog after recreation.
        isCheckInFailedDialogShown = savedInstanceState?.getBoolean(
            KEY_CHECK_IN_FAILED_DIALOG_SHOWN, false
        ) ?: isCheckInFailedDialogShown
        return inflater.inflate(R.layout.fragment_pie_pass_checkin, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CHECK_IN_FAILED_DIALOG_SHOWN, isCheckInFailedDialogShown)
    }

    /**
     * The views are bound before any observer is registered, because the handlers below write to
     * these lateinit fields as soon as LiveData delivers a value.
     */
    override fun onAfterViews() {
        piePassRootLayout =
            requireView().findViewById<ConstraintLayout>(R.id.piePassRootLayout)
        piePassHeaderImageView =
            requireView().findViewById<ImageView>(R.id.piePassHeaderImageView)
        piePassCheckInViewFlipper =
            requireView().findViewById<ViewFlipper>(R.id.piePassCheckInViewFlipper)
        piePassCheckInRootLayout =
            requireView().findViewById<ConstraintLayout>(R.id.layout_piepass_checkin)
        piePassCheckInButton =
            piePassCheckInRootLayout.findViewById<AppCompatButton>(R.id.piePassCheckInButton)
        piePassInfoImageView =
            piePassCheckInRootLayout.findViewById<AppCompatImageButton>(R.id.piePassInfoImageView)
        piePassTitleTextView =
            piePassCheckInRootLayout.findViewById<TextView>(R.id.piePassTitleTextView)
        piePassInfoTextView =
            piePassCheckInRootLayout.findViewById<TextView>(R.id.piePassInfoTextView)

        // Activity-scoped, so this is the same instance that other fragments of the hosting
        // activity get.
        val trackerViewModel: TrackerViewModel by activityViewModels()
        trackerViewModel.trackerStatusChangedData.observe(
            viewLifecycleOwner,
            Observer {
                // Each tracker status update goes to the repository that also backs the view
                // model's checkInStateLiveData.
                Factory.piePassCheckInRepository.onOrderStatusChanged(it)
            }
        )
        // Reads the store profile once, then stops observing
        trackerViewModel.storeProfileData.observe(
            viewLifecycleOwner,
            object : Observer<StoreProfile> {
                override fun onChanged(storeProfile: StoreProfile) {
                    if (!storeProfile.isLobbyAccess) {
                        // Only a closed lobby changes the texts; with lobby access the layout's
                        // default texts remain.
                        setupLobbyClosed()
                    }
                    isLobbyClosed = !storeProfile.isLobbyAccess
                    // Because the observer is removed here, later profile updates change neither
                    // isLobbyClosed nor the texts for this view.
                    trackerViewModel.storeProfileData.removeObserver(this)
                }
            }
        )

        // Fragment-scoped, unlike trackerViewModel.
        val piePassCheckInViewModel: PiePassCheckInViewModel by viewModels()
        piePassCheckInViewModel.checkInStateLiveData.observe(
            viewLifecycleOwner,
            Observer { checkInState ->
                piePassHeaderImageView.visibility = View.VISIBLE
                // The header image is made visible by the first delivered state, whatever it is,
                // and nothing here hides it again.
                handleCheckInState(checkInState)
            })

        piePassCheckInViewModel.piePassViewLiveData.observe(
            viewLifecycleOwner,
            Observer { viewState ->
                handlePiPassView(viewState)
            })

        piePassCheckInButton.setOnClickListener { view ->
            // A retry that fails again shows the dialog again, even with no other state between.
            isCheckInFailedDialogShown = false
            // The view model decides from the repository's enabled flag whether this sends a
            // request or only posts INACTIVE_DIALOG.
            piePassCheckInViewModel.onCheckInButtonClicked(session)
        }

        piePassInfoImageView.setOnClickListener {
            piePassCheckInViewModel.onInformationButtonClicked()
        }
    }

    // ======================================================================
    // endregion Lifecycle methods ==========================================
    // ======================================================================

    private fun handleCheckInState(passCheckInState: PiePassCheckInState) {
        // Any state other than a failure re-arms the dialog, so the next failure shows it again.
        if (passCheckInState != PiePassCheckInState.CHECK_IN_FAILED) {
            isCheckInFailedDialogShown = false
        }

        // Yields the visibility of the whole panel. The three hiding states leave the flipper
        // untouched, so the last child shown is still there when the panel reappears.
        val visibility = when (passCheckInState) {
            PiePassCheckInState.CHECK_IN_TIME_EXPIRED,
            PiePassCheckInState.NOT_ELIGIBLE,
            PiePassCheckInState.LOADING -> View.GONE
            else -> {
                // Maps each state to a companion index. For example, SENDING_CHECK_IN_REQUEST and
                // WAITING_CONFIRMATION both select child 1, the progress view.
                when (passCheckInState) {
                    PiePassCheckInState.CHECK_IN_DISABLED -> {
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX
                        // The button stays clickable in the disabled state; only its color
                        // changes, and the view model handles the click.
                        piePassCheckInButton.setButtonColor(R.color.dominos_red_state_disabled)
                    }
                    PiePassCheckInState.CHECK_IN_ENABLED -> {
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX
                        piePassCheckInButton.setButtonColor(R.color.dominos_red)
                    }
                    PiePassCheckInState.SENDING_CHECK_IN_REQUEST,
                    PiePassCheckInState.WAITING_CONFIRMATION -> {
                        piePassCheckInViewFlipper.displayedChild = PROGRESS_VIEW_INDEX
                    }
                    PiePassCheckInState.NOT_READY_FOR_PICKUP -> {
                        piePassCheckInViewFlipper.displayedChild = NOT_READY_FOR_PICKUP_VIEW_INDEX
                    }
                    PiePassCheckInState.READY_FOR_PICKUP -> {
                        piePassCheckInViewFlipper.displayedChild = READY_FOR_PICKUP_VIEW_INDEX
                    }
                    PiePassCheckInState.CHECK_IN_FAILED -> {
                        // A failure returns to the check-in view, so the button can be tapped to
                        // retry.
                        piePassCheckInViewFlipper.displayedChild = CHECK_IN_VIEW_INDEX

                        // LiveData replays its latest value to a new observer, so the dialog is
                        // shown only once per failure, even when the view is recreated.
                        if (!isCheckInFailedDialogShown) {
                            isCheckInFailedDialogShown = true
                            childFragmentManager.showPiePassDialog(
                                PiePassDialogType.CHECK_IN_FAILED,
                                isLobbyClosed = isLobbyClosed
                            )
                        }
                    }
                    // The empty else below covers only the three states already mapped to
                    // View.GONE by the outer when.
                    PiePassCheckInState.NOT_PRE_PAID ->
                        piePassCheckInViewFlipper.displayedChild = NOT_PAID_VIEW_INDEX
                    else -> {}
                }

                // The activity's container is made visible for every shown state, but the GONE
                // branch never hides it.
                piePassFragmentContainer?.visibility = View.VISIBLE
                View.VISIBLE
            }
        }

        // Applied after the flipper child and button color are set.
        piePassRootLayout.visibility = visibility
    }

    /**
     * Turns view-model events into either the early check-in dialog or a popup anchored to the
     * check-in layout, each using lobby-closed wording when isLobbyClosed is set.
     */
    private fun handlePiPassView(viewState: PiePassViewState) = when (viewState) {
        PiePassViewState.INACTIVE_DIALOG ->
            childFragmentManager.showPiePassDialog(
                PiePassDialogType.EARLY_CHECK_IN,
                isLobbyClosed = isLobbyClosed
            )
        PiePassViewState.INFORMATIVE_POPUP -> piePassCheckInRootLayout.showInformationPopupWindow(
            message = if (isLobbyClosed) {
                getString(R.string.pie_pass_checkin_info_message_lobby_closed)
            } else {
                getString(R.string.pie_pass_checkin_info_message)
            }
        )
    }

    /**
     * Rewrites the check-in texts and the almost-ready and ready titles and messages. The last
     * four views are found from the whole fragment view each time rather than kept in fields.
     */
    private fun setupLobbyClosed() {
        piePassTitleTextView.text = getString(R.string.pie_pass_title_text_lobby_closed)
        piePassCheckInButton.text = getString(R.string.pie_pass_checkin_lobby_closed)
        piePassInfoTextView.text = getString(R.string.pie_pass_checkin_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckInAlmostReadyInfoTextView).text =
            getString(R.string.pie_pass_checked_in_almost_ready_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckedInAlmostReadyTextView).text =
            getString(R.string.pie_pass_checked_in_almost_ready_title_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckInReadyMessageView).text =
            getString(R.string.pie_pass_checked_in_ready_message_lobby_closed)
        requireView().findViewById<TextView>(R.id.piePassCheckedInReadyTitleView).text =
            getString(R.string.pie_pass_checked_in_ready_title_lobby_closed)
    }

    /**
     * Searches the activity's view tree, not this fragment's, so the container belongs to the
     * hosting screen.
     */
    private fun fragmentContainerOf(fragment: PiePassCheckInFragment): FrameLayout? =
        fragment.activity?.findViewById(R.id.tracker_fl_store_check_in)

    companion object {
        // Positions of the ViewFlipper's children; each value must match the order of those
        // children in the layout.
        const val CHECK_IN_VIEW_INDEX = 0
        const val PROGRESS_VIEW_INDEX = 1
        const val NOT_READY_FOR_PICKUP_VIEW_INDEX = 2
        const val READY_FOR_PICKUP_VIEW_INDEX = 3
        const val NOT_PAID_VIEW_INDEX = 4
        // Bundle key written in onSaveInstanceState and read in onCreateView.
        private const val KEY_CHECK_IN_FAILED_DIALOG_SHOWN = "check_in_failed_dialog_shown"
    }
}
