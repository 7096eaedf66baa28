/*
 * Lists the loyalty FAQs stored in the session and runs the opt-out flow that a FAQ row can start.
 * An opt-out tap opens a confirmation alert. Its positive button shows loading and asks
 * LoyaltyFAQViewModel to opt out. The response comes back through the view model's LiveData to
 * customerLoyaltyCallback, which hides loading and handles success, failure or an unauthorized
 * session. mViewModel is lateinit and is set only in setupViewModel, so the opt-out path relies on
 * onAfterViews having run first.
 */
package com.bralenor.fragments.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.activities.ProfileActivity
import com.bralenor.adapters.LoyaltyFAQListAdapter
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ
import com.bralenor.common.BaseFragment
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyOptOutCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.util.CollectionUtil
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.views.DividerLineDecoration
import com.bralenor.views.LoyaltyFAQRowView

class LoyaltyFAQFragment : BaseFragment(), LoyaltyFAQRowView.LoyaltyOptOutListener {

    /**
     * Set only when the hosting activity implements OnLoyaltyFAQFragmentListener; it stays null
     * otherwise.
     */
    private var mLoyaltyFAQListener: OnLoyaltyFAQFragmentListener? = null

    /**
     * Assigned in setupViewModel. Because it is lateinit, reading it before onAfterViews has run
     * throws.
     */
    private lateinit var mViewModel: LoyaltyFAQViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_loyalty_faq, container, false)
    }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        Analytics.trackPageView(
            Analytics.Builder("FAQs", "/pizza_profile/popr_details/faqs").group("FAQs").subgroup("FAQs")
                .build()
        )

        val loyaltyFAQList = getViewById(R.id.loyalty_faq_rc_list) as RecyclerView

        // The host activity is the context for the list. It also receives the done event if it
        // implements the listener interface.
        val ctx = activity
        if (ctx is OnLoyaltyFAQFragmentListener) {
            mLoyaltyFAQListener = ctx
        }
        val faqs: List<LoyaltyFAQ>? = mSession.loyaltyFaqs
        // When CollectionUtil reports the FAQs empty, the RecyclerView gets no adapter, layout
        // manager or divider, and the opt-out rows never appear.
        if (!CollectionUtil.isEmpty(faqs)) {
            val adapter = LoyaltyFAQListAdapter(ctx, this, faqs)
            loyaltyFAQList.addItemDecoration(DividerLineDecoration(ctx))
            loyaltyFAQList.layoutManager = LinearLayoutManager(ctx)
            loyaltyFAQList.adapter = adapter
        }

        // This runs after the view exists, so viewLifecycleOwner is available when setupViewModel
        // observes with it.
        setupViewModel()
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(
            this
        )[LoyaltyFAQViewModel::class.java]

        // Bound to the view lifecycle, so responses stop arriving once the view is destroyed;
        // a response already held when the view is created was handled before and is skipped.
        val handledResponse = mViewModel.customerLoyaltyCallback.value
        mViewModel.customerLoyaltyCallback.observe(viewLifecycleOwner) { callback: Response<CustomerLoyaltyOptOutCallback> ->
            if (callback !== handledResponse) {
                this.customerLoyaltyCallback(callback)
            }
        }
    }

    private fun displayOptOutConfirmation() {
        Analytics.trackAlert("FAQs", "Loyalty opt out confirmation")
        val type = AlertType.LOYALTY_OPT_OUT_CONFIRMATION
        // Registering this fragment as the alert listener sends the alert's buttons to
        // onSimpleAlertPositiveButtonClicked and onSimpleAlertNegativeButtonClicked.
        showAlert(type, AlertHelper.createAlertInfo(type, activity), TAG).setOnAlertDialogListener(this)
    }

    override fun onSimpleAlertPositiveButtonClicked(alertType: AlertType, alertData: Any?) {
        when (alertType) {
            AlertType.LOYALTY_OPT_OUT_CONFIRMATION -> {
                Analytics.trackEvent("FAQs", "Yes, opt out", "Tap")
                // Only the confirmation alert's positive button starts the opt-out; every other
                // alert type falls into the empty branch.
                optOutConfirm()
            }

            else -> {}
        }
    }

    override fun onSimpleAlertNegativeButtonClicked(alertType: AlertType, alertData: Any?) {
        when (alertType) {
            AlertType.LOYALTY_OPT_OUT_CONFIRMATION -> {
                // Declining only records the tap, and no request is made.
                Analytics.trackEvent("FAQs", "No, keep points", "Tap")
            }

            else -> {}
        }
    }

    override fun onOptOutClick() {
        Analytics.trackEvent("FAQs", "Opt Out of Piece of the Pie", "Tap")
        displayOptOutConfirmation()
    }

    private fun optOutConfirm() {
        // Loading stays visible until the posted response reaches customerLoyaltyCallback, which
        // hides it before handling any outcome.
        showLoading()
        mViewModel.optOutConfirm(mSession)
    }

    private fun customerLoyaltyCallback(response: Response<CustomerLoyaltyOptOutCallback>) {
        hideLoading()
        // The handler object is given to the response, and execute() then runs it against the
        // result of the opt-out request.
        response.setCallback(object : CustomerLoyaltyOptOutCallback {
            override fun onOptOutSuccess() {
                // Reports to the host activity that the user is finished with this screen.
                mLoyaltyFAQListener!!.onLoyaltyFAQFragmentDone()
            }

            override fun onOptOutFailure() {
                showAlert(AlertType.LOYALTY_OPT_OUT_ERROR, TAG)
                Analytics.trackError("FAQs", "Failed to opt out of loyalty")
            }

            override fun onUnauthorized(e: Exception?) {
                showLoginPrompt()
            }

            override fun onUnauthenticated(e: Exception?) {
                //Do nothing
            }
        }).execute()
    }

    private fun showLoginPrompt() {
        // The tag lookup stops a second login dialog from stacking when another unauthorized
        // response arrives while one is already showing.
        if (parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG) == null) {
            LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogListener)
                .show(parentFragmentManager, TAG_LOGIN_DIALOG)
        }
    }

    /**
     * Kept as a field so that onAttach can hand the same listener to a login dialog that the
     * fragment manager restored.
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener = object : LoginDialogFragment.OnActionListener {
        override fun onCanceled() {
            signOutCustomer()
        }

        override fun onLoginSuccess() {
            showLongToast(getString(R.string.login_success))
        }

        override fun onLoginFailed() {
            showShortToast(getString(R.string.login_error))
        }

        override fun onContinueAsGuest() {
            //Do nothing
        }

        override fun onSignOut() {
            signOutCustomer()
        }

        // Clearing the OAuth token on the session's customer drops the login. The screen is then
        // closed, but only when the host is ProfileActivity.
        private fun signOutCustomer() {
            val authorizedCustomer: AuthorizedCustomer = CustomerAgent.getCustomer(mSession) as AuthorizedCustomer
            authorizedCustomer.oauthToken = null

            val activity = activity
            if (activity is ProfileActivity) {
                activity.finish()
            }
        }
    }

    companion object {
        const val TAG = "LoyaltyFAQFragment"

        private const val TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A login dialog found under TAG_LOGIN_DIALOG is given this instance's listener, so its
        // callbacks reach the current fragment.
        val fragment =
            parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG) as LoginDialogFragment?
        fragment?.setOnActionListener(mLoginDialogListener)
    }

    /**
     * Listener to inform the parent Activity of the Loyalty FAQ Fragment events.
     */
    interface OnLoyaltyFAQFragmentListener {
        /**
         * Invoked when user is done in the fragment.
         */
        fun onLoyaltyFAQFragmentDone()
    }
}
