/*
 * Shows the opt-out code-entry step and forwards typed codes to OptOut2FAViewModel. Email and
 * request id are copied from the activity-scoped CCPAOptOutViewModel, and that model is told when
 * verification succeeds. onAfterViews sets up listeners, focus and the keyboard, and then
 * registers observers that react to verification progress and code validity.
 */
package com.bralenor.ccpa.view.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import ca.vallerel.R

import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOut2FAViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus

import androidx.lifecycle.ViewModelProvider

import databinding.FragmentOptOut2faBinding

class OptOut2FAFragment : BaseFragment() {
    /**
     * Nullable so it can be released in onDestroyView. Every other access uses !!, so it is only
     * valid between onCreateView and onDestroyView.
     */
    private var binding: FragmentOptOut2faBinding? = null
    private lateinit var viewModel: OptOut2FAViewModel
    private lateinit var activityViewModel: CCPAOptOutViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_opt_out_2fa, container, false)
        binding = FragmentOptOut2faBinding.bind(view)
        viewModel = ViewModelProvider(this).get(OptOut2FAViewModel::class.java)
        // Scoped to the activity, so it holds data shared across opt-out steps and receives the
        // success signal.
        activityViewModel = ViewModelProvider(requireActivity()).get(CCPAOptOutViewModel::class.java)
        return binding!!.root
    }

    override fun onAfterViews() {
        // These values must be copied before tvEmail is filled and before verifyUserCode can run.
        viewModel.email = activityViewModel.email
        viewModel.requestId = activityViewModel.requestId
        binding!!.apply {
            tvEmail.text = viewModel.email
            etVerificationCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // No action needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // No action needed
                }

                override fun afterTextChanged(s: Editable?) {
                    // Every edit overwrites the stored code with the full current text.
                    viewModel.verificationCode = s.toString()
                }
            })
            btnSubmitCode.setOnClickListener {
                viewModel.verifyUserCode()
            }
            // Joins the text above the email, the email and the text below it with semicolons into
            // one spoken message.
            etVerificationCode.announceForAccessibility(
                "${tvAboveEmail.text};${viewModel.email};${tvBelowEmail.text}"
            )
            etVerificationCode.requestFocus()
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Forces the keyboard open so the user can type into the focused code field at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        setObservers()
    }

    private fun setObservers() {
        // Observed with the fragment itself as owner rather than its view lifecycle. Analytics and
        // the loading indicator are driven by the IN_PROGRESS state.
        viewModel.verifyUserCodeResponse.observe(this) {
            when (it.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    trackCCPAAnalyticsEvent("CCPA - 2FA","Submit Code")
                    showLoading()
                }

                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    // FAILED relies on second holding a non-null message, which is shown in an
                    // alert.
                    generateSimpleAlertDialog(it.second!!).show(parentFragmentManager)
                }

                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    activityViewModel.onVerificationSuccess()
                }

                else -> {}
            }
        }

        viewModel.validVerificationCode.observe(this) {
            // The submit button tracks validity, and the keyboard is hidden as soon as the code
            // becomes valid.
            binding!!.btnSubmitCode.isEnabled = it
            if (it) {
                requireActivity().dismissSoftKeyBordIfAny()
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
