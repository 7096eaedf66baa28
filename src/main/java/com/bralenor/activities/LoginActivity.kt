/*
 * Hosts the sign-in flow. At start it shows either the password login fragment or, for an already
 * profiled customer with an email, the re-authentication fragment, and it receives their callbacks
 * through the listener interfaces. Input is checked here, then the view model runs the login and
 * publishes status pairs through LiveData. On success the activity attaches a login callback to
 * the returned response and executes it. A successful login may go on to loyalty enrollment before
 * the result code is set and the activity finishes or hands off to a pending deep-link action.
 */
package com.bralenor.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.viewmodel.LoginViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.exception.AccountLockedException
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.fragments.customer.LoginFragment
import com.bralenor.fragments.customer.LoginListener
import com.bralenor.fragments.customer.UserAuthFragment
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.EmailValidator
import kotlin.Pair

class LoginActivity : BaseActivity(), LoginListener, LoginFragment.LoginFragmentListener,
    UserAuthFragment.UserAuthFragmentListener {

    private lateinit var mViewModel: LoginViewModel
    /**
     * Starts from the launch extra and is narrowed in onAfterViews to false when loyalty is
     * unavailable. It is read only after a successful login, to decide whether to enroll.
     */
    private var mEnrollInLoyalty = false
    /**
     * True once the re-authentication fragment is shown. handleLoginSuccess uses it to return
     * result code 4 instead of 3.
     */
    private var mIsAuthenticationFragment = false

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * activity result API requires. A RESULT_OK from profile creation is treated the same as a
     * login success.
     */
    private val launchCreateProfileActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCreateProfileResult(result) }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        mEnrollInLoyalty = intent.getBooleanExtra(EXTRA_ENROLL_IN_LOYALTY, false)
        onBackPresOverride { handleOnBackPress() }
        // Enrollment is requested only when both the extra and the loyalty manager agree. For
        // example, an extra of true with loyalty unavailable yields false.
        mEnrollInLoyalty = mEnrollInLoyalty && DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable
        // mViewModel must exist before the fragments can call onLoginClicked or onCustomerSignOut,
        // which use it directly.
        setUpViewModel()
        showFragments()
        setTitle(getString(R.string.title_login))
        if (intent.getBooleanExtra(EXTRA_LOGIN_HOME_DISABLED, false)) {
            toolbarView.setHomeButtonVisible(false)
        }
        // Runs any deep-link action pending under code 5 now that the login screen is set up.
        DeepLinkActionHandler.getInstance().executePendingAction(5, this)

        Analytics.trackPageView(
            Analytics.Builder(
                "Pizza Profile Sign In",
                "/pizza_profile/sign_in",
            ).build()
        )
    }

    override fun onCustomerRegistrationRequested() {
        // Falls back to a fixed tag only when the launch intent has no enrollment tag key. A key
        // that is present but holds null passes null on.
        val analyticsTag =
            if (intent.extras != null && intent.extras!!.containsKey(EXTRA_ENROLLMENT_TAG))
                intent.extras!!.getString(EXTRA_ENROLLMENT_TAG)
            else "HomeScreenSignIn"

        // The home-button and loyalty-while-creating flags are forwarded unchanged from this
        // activity's own launch intent.
        val createProfileActivityIntent: Intent = CreateProfileActivity.getCreateProfileActivityIntent(
            this, intent.getBooleanExtra(
                EXTRA_LOGIN_HOME_DISABLED,
                false
            ), intent.getBooleanExtra(EXTRA_CHECK_ENROLL_LOYALTY_WHILE_CREATING, false),
            analyticsTag, null, false
        )
        launchCreateProfileActivity.launch(createProfileActivityIntent)
    }

    override fun onCustomerSignOut() {
        mViewModel.logoutCustomerAndFinishActivity(mSession)

    }

    override fun onHomeButtonClick() {
        // When action 4 is pending, leaving by the home button clears the whole pending action
        // list, not just that action.
        if (mDeepLinkManager.containsAction(4)) {
            mDeepLinkManager.clearActionList()
        }
        super.onHomeButtonClick()
    }

    /**
     * Both fields are checked before deciding, so a single alert can list every problem. For
     * example, a malformed email plus an empty password append two messages into one string. Only
     * when nothing was appended does the login go to the view model.
     */
    override fun onLoginClicked(username: String, password: String) {
        val message = StringBuilder()
        if (StringUtil.isBlank(username)) {
            message.append(getString(R.string.email_required))
        } else if (!EmailValidator.isValidEmail(username)) {
            message.append(getString(R.string.invalid_email_address))
        }

        if (StringUtil.isBlank(password)) {
            message.append(getString(R.string.password_is_required))
        }
        if (StringUtil.isNotBlank(message.toString())) {
            showAlert(AlertType.MISSING_LOGIN_FIELDS, message.toString())
        } else {
            mViewModel.processLogin(mSession, this, username, password)
        }
    }

    private fun handleLoginFailure() {
        hideLoading()
        showAlert(AlertType.SIGN_IN_FAILURE)
    }

    /**
     * Returns the launch intent itself as result data, with code 4 after re-authentication and 3
     * after a normal login. If a deep-link action under code 4 is pending, that action is executed
     * instead of finishing here.
     */
    private fun handleLoginSuccess() {
        val data = intent
        if (mIsAuthenticationFragment) {
            setResult(4, data)
        } else {
            setResult(3, data)
        }
        if (mDeepLinkManager.containsAction(4)) {
            DeepLinkActionHandler.getInstance().executePendingAction(4, this)
        } else {
            finish()
        }
    }

    /**
     * Clears the pending deep-link list when it holds action 4, then returns true to the
     * back-press override registered in onAfterViews.
     */
    private fun handleOnBackPress(): Boolean {
        if (mDeepLinkManager.containsAction(4)) {
            mDeepLinkManager.clearActionList()
        }
        return true
    }

    private fun onCreateProfileResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            handleLoginSuccess()
        }
    }

    /**
     * Signs out only when the session holds a profiled customer. It is called after the
     * account-locked alert is dismissed.
     */
    private fun logoutIfProfiled() {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            mViewModel.logoutCustomerAndFinishActivity(mSession)
        }
    }

    /**
     * IN_PROGRESS shows the spinner and tracks the start. SUCCESS carries a response that still
     * has to be executed. Any other status is treated as failure. The response is force-unwrapped,
     * so a SUCCESS pair must come with a non-null second value.
     */
    private fun onLoginStatusChanged(statusData: Pair<LoadingDataStatus, Response<CustomerLoginCallback>?>) {
        val loadingDataStatus = statusData.first
        if (loadingDataStatus == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
            CanadaAnalyticsUtils.trackLoginInitiated()
        } else if (loadingDataStatus == LoadingDataStatus.SUCCESS) {
            processLogin(statusData.second!!)
        } else {
            handleLoginFailure()
        }
    }

    /**
     * Any status other than IN_PROGRESS, failures included, ends in the same result code and
     * finish.
     */
    private fun onLogoutStatusChanged(status: LoadingDataStatus) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else {
            logoutCustomerAndFinishActivity()
        }
    }

    private fun logoutCustomerAndFinishActivity() {
        hideLoading()
        setResult(5)
        finish()
    }

    /**
     * A locked account gets its own alert and signs the profiled customer out once that alert is
     * dismissed. Every other exception shows the generic sign-in failure.
     */
    private fun onUnauthorizedOrUnauthenticated(exception: Exception) {
        if (exception is AccountLockedException) {
            hideLoading()
            showAlert(AlertType.ACCOUNT_LOCKED).setDismissListener { logoutIfProfiled() }
        } else handleLoginFailure()
    }

    /**
     * The response from the view model has not run yet. The callback is attached first, then
     * execute() performs the request, and each outcome is routed to the handlers above.
     */
    private fun processLogin(response: Response<CustomerLoginCallback>) {
        response.setCallback(object : CustomerLoginCallback {
            override fun onLoginSuccess(
                customer: AuthorizedCustomer,
                optionalFailures: Array<CustomerLoginCallback.OptionalProcessFailure>,
            ) {
                val customerManager: CustomerManager =
                    DominosSDK.getManagerFactory().getCustomerManager(mSession)
                Analytics.trackLogin(
                    customer.customerId,
                    customerManager.isCustomerEnrolledInLoyalty,
                    mSession.loyaltyData
                )
                // When enrollment was requested and the customer is not yet enrolled, the spinner
                // stays up and the view model saves the customer with loyalty. Its result arrives
                // through the enrollCustomerInLoyalty observer in saveCustomerWithLoyalty.
                if (mEnrollInLoyalty && !customerManager.isCustomerEnrolledInLoyalty) {
                    mViewModel.saveCustomerWithLoyalty(mSession, customerManager)
                } else {
                    hideLoading()
                    handleLoginSuccess()
                }
            }

            override fun onOAuthRequestFailure(exception: Exception) {
                handleLoginFailure()
            }

            override fun onUnauthorized(exception: Exception) {
                onUnauthorizedOrUnauthenticated(exception)
            }

            override fun onUnauthenticated(unauthenticated: Exception) {
                onUnauthorizedOrUnauthenticated(unauthenticated)
            }

            override fun onLoginError() {
                handleLoginFailure()
            }
        }).execute()
    }

    /**
     * ViewModelProvider returns the same instance across configuration changes, so each new
     * activity re-registers its observers on the retained model.
     */
    private fun setUpViewModel() {
        mViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        mViewModel.loginCustomerStatus.observe(this, { this.onLoginStatusChanged(it) })
        mViewModel.enrollCustomerInLoyalty.observe(this, { this.saveCustomerWithLoyalty(it) })
        mViewModel.logoutCustomerStatus.observe(this, { this.onLogoutStatusChanged(it) })
    }

    /**
     * The re-authentication fragment needs a profiled customer with a non-blank email. Otherwise
     * the plain login form is shown.
     */
    private fun showFragments() {
        if (CustomerUtil.isProfiledCustomer(mSession) && StringUtil.isNotBlank(
                CustomerAgent.getCustomer(
                    mSession
                ).email
            )
        ) {
            showAuthenticationFragment()
            mIsAuthenticationFragment = true
        } else {
            showLoginFragment()
        }
    }

    /**
     * Looks up the fragment by tag first, so recreating the activity does not add a second copy.
     */
    private fun showLoginFragment() {
        var loginFragment: LoginFragment? =
            supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance()
            addContentFragment(loginFragment, LoginFragment.TAG)
        }
    }

    private fun showAuthenticationFragment() {
        var authFragment: UserAuthFragment? =
            supportFragmentManager.findFragmentByTag(UserAuthFragment.TAG) as UserAuthFragment?
        if (authFragment == null) {
            authFragment = UserAuthFragment()
            addContentFragment(authFragment, UserAuthFragment.TAG)
        }
    }

    /**
     * Hides the spinner before the enrollment request executes. Only enrollment success completes
     * the login. The three failure outcomes show an alert and leave the activity open, while
     * authorization errors go through the locked-account check.
     */
    fun saveCustomerWithLoyalty(response: Response<CustomerLoyaltyEnrollCallback>) {
        hideLoading()
        response.setCallback(object : CustomerLoyaltyEnrollCallback {
            override fun onLoyaltyEnrollSuccess() {
                LoyaltyHelper((mSession)).setNewLoyaltyMemberFlags()
                Analytics.postLoyaltyEnrolledEvent("Login")
                handleLoginSuccess()
            }

            override fun onLoyaltyEnrollFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR)
            }

            override fun onSaveCustomerFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR)
            }

            override fun onUnauthorized(exception: Exception) {
                onUnauthorizedOrUnauthenticated(exception)
            }

            override fun onUnauthenticated(unauthenticated: Exception) {
                onUnauthorizedOrUnauthenticated(unauthenticated)
            }

            override fun onRequestFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR)
            }
        }).execute()
    }

    companion object {

        private const val EXTRA_LOGIN_HOME_DISABLED = "EXTRA_SET_HOME_DISABLED"
        private const val EXTRA_ENROLL_IN_LOYALTY = "ENROLL_IN_LOYALTY"
        private const val EXTRA_CHECK_ENROLL_LOYALTY_WHILE_CREATING =
            "EXTRA_CHECK_ENROLL_LOYALTY_WHILE_CREATING"
        private const val EXTRA_ENROLLMENT_TAG = "EXTRA_ENROLLMENT_TAG"

        /**
         * JvmStatic lets Java callers call this on the class directly. A null enrollmentTag is
         * stored as a null extra, which onCustomerRegistrationRequested passes on instead of using
         * its default tag.
         */
        @JvmStatic
        fun getLoginActivityIntent(
            context: Context, disableHomeButton: Boolean, enrollInLoyalty: Boolean,
            checkEnrollInLoyaltyWhileCreating: Boolean, enrollmentTag: String?,
        ): Intent {
            val loginActivityIntent = Intent(context, LoginActivity::class.java)
            loginActivityIntent.putExtra(EXTRA_LOGIN_HOME_DISABLED, disableHomeButton)
            loginActivityIntent.putExtra(EXTRA_ENROLL_IN_LOYALTY, enrollInLoyalty)
            loginActivityIntent.putExtra(
                EXTRA_CHECK_ENROLL_LOYALTY_WHILE_CREATING,
                checkEnrollInLoyaltyWhileCreating
            )
            loginActivityIntent.putExtra(EXTRA_ENROLLMENT_TAG, enrollmentTag)
            return loginActivityIntent
        }
    }
}
