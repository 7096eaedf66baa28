/*
 * Shows the "what to expect" bullet list and the submit and cancel buttons for the opt-out
 * request, then sends the request and reacts to its outcome. The email that was set earlier in the
 * activity-scoped view model is copied into this fragment's own view model before anything can be
 * submitted. The primary button starts the request, and the observer maps its status to a loading
 * indicator, an alert, or a switch to the confirmation screen. The view binding is only valid
 * between onCreateView and onDestroyView.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ui.binding.ButtonsRecyclerBinding
import ca.vallerel.R
import com.bralenor.ccpa.view.adapters.BulletPointAdapter
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOutSubmissionViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.helper.PreferenceProvider

/**
 * Fragment showing bullet points on what to expect and the buttons to submit or cancel the opt-out request.
 */

class OptOutSubmissionFragment : BaseFragment() {

    /**
     * The first access resolves the activity-scoped instance, so it is the same object the other
     * opt-out fragments use; requireActivity throws if the fragment is not attached at that time.
     */
    private val activityViewModel: CCPAOptOutViewModel by lazy {
        ViewModelProvider(requireActivity())[CCPAOptOutViewModel::class.java]
    }
    private var binding: ButtonsRecyclerBinding? = null
    /**
     * Scoped to this fragment, so its request state lives only as long as this fragment.
     */
    private val viewModel: OptOutSubmissionViewModel by lazy {
        ViewModelProvider(this)[OptOutSubmissionViewModel::class.java]
    }

    override fun onAfterViews() {
        // This read throws UninitializedPropertyAccessException unless the activity view model's
        // lateinit email was assigned before this point.
        viewModel.email = activityViewModel.email

        binding!!.secondaryButton.setOnClickListener {
            trackCCPAAnalyticsEvent("CCPA - Submission Screen", "Cancel")
            activityViewModel.finishActivity()
        }

        binding!!.recyclerView.apply {
            // Nested scrolling is turned off for the list.
            ViewCompat.setNestedScrollingEnabled(this, false)
            layoutManager = LinearLayoutManager(activity)
            adapter = BulletPointAdapter(resources.getStringArray(R.array.ccpa_what_to_expect))
        }

        binding!!.primaryButton.setOnClickListener {
            viewModel.optOutUser()
        }
        setObservers()
    }

    private fun setObservers() {
        // The status is the first element of the pair, and the second element holds the alert for
        // a failure.
        viewModel.optOutResponse.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()

                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    // The second element is never null here, because the view model posts FAILED
                    // only together with a non-null error.
                    generateSimpleAlertDialog(it.second!!)
                        .show(parentFragmentManager)
                }

                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // The opted-out flag is saved before the activity view model is asked to show
                    // the confirmation screen.
                    PreferenceProvider.getPreferencesHelper().setCCPACustomerOptedOut(true)
                    activityViewModel.onSubmissionSuccess()
                }

                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonsRecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The binding is cleared so that it does not keep the destroyed view hierarchy; any
        // binding!! access after this point throws.
        binding = null
        super.onDestroyView()
    }
}
