/*
 * Runs the first opt-out step, where the user types an email twice and taps Next to ask the
 * fragment-scoped view model to authenticate. That view model sets whether Next is enabled and
 * reports a status. While in progress a loader shows, on failure an alert appears, and on success
 * the email goes to the activity-scoped CCPAOptOutViewModel, which chooses the next screen. The
 * binding exists only between onCreateView and onDestroyView, and onAfterViews relies on it. A
 * link in the text opens a mail composer.
 */
package com.bralenor.ccpa.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import com.bralenor.utils.makeLink
import databinding.FragmentOptOutAuthenticationBinding

class OptOutAuthenticationFragment : BaseFragment() {

    companion object {
        private const val CCPA_EMAIL = "privacy@optout.example"
        private const val CCPA_OPT_OUT = "CCPA Opt-Out"
        private const val MAIL_TO = "mailto:"
    }

    /**
     * Built lazily from this fragment's own store, so its state is kept apart from the activity's
     * shared view model.
     */
    val viewModel: OptOutAuthenticationViewModel by lazy {
        ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[OptOutAuthenticationViewModel::class]
    }

    private fun setupObservers() {
        // Each emission carries a status and a payload; on FAILED the payload is read as the
        // AlertType for the dialog.
        viewModel.authenticateUserResponse.observe(this) { (status, objConsumes) ->
            when (status) {
                LoadingDataStatus.IN_PROGRESS -> showLoading()
                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    generateSimpleAlertDialog(
                        objConsumes as AlertType
                    ).show(parentFragmentManager)
                }
                LoadingDataStatus.SUCCESS -> {
                    // Uses the activity's store so the call reaches the same instance the activity
                    // observes.
                    hideLoading()
                    ViewModelProvider(
                        requireActivity().viewModelStore,
                        requireActivity().defaultViewModelProviderFactory,
                        requireActivity().defaultViewModelCreationExtras,
                    )[CCPAOptOutViewModel::class].onAuthenticationSuccess(viewModel.email)
                }
                else -> {}
            }
        }
        // Next is enabled exactly when the view model reports that the emails match and the
        // captcha is valid.
        viewModel.emailsMatchingAndValidCaptcha.observe(this) {
            binding!!.btnNext.isEnabled = it!!
        }
    }

    /**
     * Non-null only while the view exists.
     */
    private var binding: FragmentOptOutAuthenticationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOptOutAuthenticationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so that the destroyed view hierarchy is not kept alive by this fragment.
        binding = null
        super.onDestroyView()
    }

    override fun onAfterViews() {
        binding!!.run {
            btnNext.setOnClickListener { viewModel.onClickAuthenticateUser() }
            // afterTextChanged hands over the full current text after each edit, so the view model
            // always holds the latest value of each field.
            etEmail1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.email = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            etEmail2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.emailConfirmation = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // The link callback logs an analytics event and then opens a composer addressed to
            // CCPA_EMAIL.
            tvPara2.makeLink(CCPA_EMAIL, {
                trackCCPAAnalyticsEvent("CCPA - Authentication", "CCPA Email Address")
                startActivity(
                    Intent(Intent.ACTION_SENDTO).apply {
                        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and
                        // the extras prefill the recipient and subject.
                        data = Uri.parse(MAIL_TO)
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(CCPA_EMAIL))
                        putExtra(Intent.EXTRA_SUBJECT, CCPA_OPT_OUT)
                    },
                )
            })
        }
        // Observers are registered after the listeners, once the binding is in place.
        setupObservers()
    }
}
