/*
 * Hosts the home screen. It adds a HomeFragment, sets up a toolbar and a navigation drawer, and
 * routes drawer taps, cart taps and login results to other activities. On first setup and on a
 * reused launch, it checks a chain of deep-link sources: the Branch path, pending DeepLinkManager
 * actions, order-type and SMS-coupon values, and Branch referring params. Matching sources are
 * turned into pending actions for DeepLinkActionHandler. HomeViewModel reports order tracking, the
 * wallet menu item, the auto-enrolment dialog and coupon-banner clicks through LiveData that this
 * activity observes. The session object holds the flags that stop order-type and SMS-coupon links
 * from being handled twice; onNewIntent clears them.
 */
package com.bralenor.loadingscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.braze.Braze
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.activities.CreateProfileActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.OrderTimingActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.SettingsActivity
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.cart.CartMainActivity
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.config.PreferenceActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.deeplink.BranchDeeplinkHelper
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkNavigateToLocalCouponsAction
import com.bralenor.deeplink.DeepLinkUriParser
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.loadingscreen.fragment.HomeFragment
import com.bralenor.loadingscreen.viewmodel.HomeViewModel
import com.bralenor.loyalty.view.dialogs.LoyaltyAutoEnrolledDialog
import com.bralenor.model.TrackerInfo
import com.bralenor.news.activity.NewsFeedActivity
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaFirebaseABUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthScope
import com.bralenor.utils.OAuthUtil
import com.bralenor.utils.markComponentAsButton
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.utils.setTouchFocusForAccessibility
import com.bralenor.views.CartIconView
import com.bralenor.views.custom.FontUtil
import com.google.android.material.navigation.NavigationView

import io.branch.referral.Branch

import java.util.Locale
import java.util.Objects

import kotlin.Pair
import kotlin.math.roundToInt

/**
 * Acts as the drawer's item listener and as the HomeFragment.Listener, so taps from both the
 * drawer and the fragment arrive here.
 */
class HomeActivity : SessionBaseActivity(), NavigationView.OnNavigationItemSelectedListener, HomeFragment.Listener {

    /**
     * Created in onAfterViews and consulted by back handling and new-order routing, so it must not
     * be touched before onAfterViews has run.
     */
    lateinit var mHomeFragment: HomeFragment
    private lateinit var mDrawerLayout: DrawerLayout

    private lateinit var mHeaderAnonymousView: LinearLayout
    private lateinit var mHeaderProfiledView: LinearLayout

    /**
     * Scoped to this activity by ViewModelProvider, so it outlives configuration changes while its
     * observers are re-bound to each new instance.
     */
    lateinit var mHomeViewModel: HomeViewModel
    /**
     * Set from the "new order" drawer item to whether the customer has order history, and cleared
     * again when the drawer finishes closing.
     */
    private var mCreateNewOrderFromHamburger: Boolean = false
    /**
     * Read once per setup and passed to the fragment, so the fragment does not query CustomerUtil
     * itself.
     */
    private var mIsFirstTimeUser: Boolean = false

    /**
     * The order here matters: the view model observers are registered first, then the layout is
     * set, the fragment added, and the toolbar and drawer set up. Deep-link handling runs last
     * because several handlers use mHomeViewModel, the drawer and session state.
     */
    override fun onAfterViews() {
        mIsFirstTimeUser = CustomerUtil.isFirstTime()
        onBackPresOverride {
            handleOnBackPress()
        }
        // LiveData only delivers to these observers once the lifecycle is started, by which time
        // setContentView below has created the views the observers look up.
        setHomeViewModel()
        setContentView(R.layout.activity_new_home)
        mHomeFragment = HomeFragment.newInstance(mIsFirstTimeUser)
        supportFragmentManager.commit {
            add(R.id.new_home_fcv_fragment_container, mHomeFragment, HomeFragment.TAG)
        }

        setUpToolbar()
        // Assigns mDrawerLayout, which the back handler, the drawer item handler and
        // goToCreateNewOrder all dereference.
        setUpNavigationDrawer()

        // Deep links are handled exactly once on this path: either directly below, or from the
        // delegate's callback after its dialog flow. This keeps deep-link navigation from racing
        // the permission explanation.
        val notificationPermissionDelegate = NotificationPermissionDelegate(this) {
            handleBranchIODeepLinksIfExists(false)
        }
        // On home page, check if we need to show the notification permission explanation dialog
        if (notificationPermissionDelegate.showingNotificationPermission()) {
            return
        } else {
            handleBranchIODeepLinksIfExists(false)
        }
    }

    // region Entry points
    companion object {
        /**
         * Used as the log tag for the auto-tracking messages in handleLoginSuccess.
         */
        private val TAG: String = HomeActivity::class.java.simpleName

        /**
         * Read back in onNewIntent; when true it sends the user to the create-new-order view.
         */
        private const val EXTRA_NEW_ORDER = "com.bralenor.intent.extra.NEW_ORDER"
        private const val EXTRA_DIGITAL_WALLET_COUPON_SELECTED_DIALOG = "DIGITAL_WALLET_COUPON_SELECTED_DIALOG"
        /**
         * Marks a launch from InitialLaunchActivity, so onNewIntent resets the deep-link handled
         * flags and re-runs deep-link handling.
         */
        private const val EXTRA_FROM_INITIAL_LAUNCH = "EXTRA_FROM_INITIAL_LAUNCH"
        private const val EXTRA_FROM_EMG_PIZZA = "EXTRA_FROM_EMG_PIZZA"

        // External URLs
        private const val GIFT_CARD_URL = "https://www.pizzeria.example/en/pages/giftcard/?utm_source=Android"
        /**
         * The {lang} placeholder stays in the template; the URL is passed through
         * HttpUtil.getLocalizedUrl before it is opened.
         */
        private const val CUSTOMER_SUPPORT_URL = "https://www.pizzeria-ca.example/{lang}/pages/content/customer-service/faq"
        private const val CUSTOMER_REAL_ESTATE_URL = "https://biz.pizzeria.example/services/real-estate"

        /**
         * Open HomeActivity safely with a clear top.
         */
        @JvmStatic
        fun openActivity(context: Context) {
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing home
            // instance, so the user returns to home and not to a stale screen.
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * Opens HomeActivity safely which will land in Emergency Pizza option.
         */
        @JvmStatic
        fun openActivityEmgPizza(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Sets both flags: EXTRA_NEW_ORDER selects the new-order branch in onNewIntent, which
            // then reads EXTRA_FROM_EMG_PIZZA as the second argument to
            // goToCreateNewOrderWithFlags.
            intent.putExtra(EXTRA_NEW_ORDER, true)
            intent.putExtra(EXTRA_FROM_EMG_PIZZA, true)
            context.startActivity(intent)
        }

        /**
         * Open HomeActivity safely from the InitialLaunchActivity.
         *
         *
         * NOTE: This should only be called from [InitialLaunchActivity].
         */
        @JvmStatic
        fun openActivityFromInitialLaunch(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Forwards the web-view URL extra, so isWebUrl and the ClaimPointsWebActivity launch
            // in handleBranchIODeepLinksIfExists can see it on this intent.
            if (context is BaseActivity && context.intent != null && context.intent.hasExtra("ab_use_webview") &&
                context.intent.getStringExtra("ab_use_webview") != null
            ) {
                intent.putExtra("ab_use_webview", context.intent.getStringExtra("ab_use_webview"))
            }
            // Copies the launch action so isOrganicAppOpen can tell an ACTION_VIEW launch from a
            // normal one.
            if ((context as InitialLaunchActivity).intent != null) {
                intent.action = context.intent.action
            }
            intent.putExtra(EXTRA_FROM_INITIAL_LAUNCH, true)
            context.startActivity(intent)
        }

        /**
         * Open the HomeActivity which will land the user on the build your order screen.
         *
         * @param context
         * @param newOrderSelected
         */
        @JvmStatic
        fun openActivityNewOrder(context: Context, newOrderSelected: Boolean) {
            // With newOrderSelected false and no initial-launch flag, neither branch in
            // onNewIntent acts; the intent only clears the top of the stack.
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(EXTRA_NEW_ORDER, newOrderSelected)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openActivityNewOrder(context: Context, newOrderSelected: Boolean, isDigitalWalletCouponSelected: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(EXTRA_NEW_ORDER, newOrderSelected)
            // Carried to onNewIntent; when true, a "coupon added" alert is shown before the
            // new-order view opens.
            intent.putExtra(EXTRA_DIGITAL_WALLET_COUPON_SELECTED_DIALOG, isDigitalWalletCouponSelected)
            context.startActivity(intent)
        }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the activity's intent is available when store-locator
        // routing is checked.
        bypassStoreLocator()
    }

    override fun onNewIntent(intent: Intent) {
        // Only one branch runs per intent: the new-order flag takes priority over the
        // initial-launch flag. Intents with no extras skip both.
        val extras = intent.extras
        if (extras != null) {
            if (extras.getBoolean(EXTRA_NEW_ORDER, false)) {
                val showCouponAddedDialog = extras.getBoolean(EXTRA_DIGITAL_WALLET_COUPON_SELECTED_DIALOG, false)
                val isFromEmergencyPizza = extras.getBoolean(EXTRA_FROM_EMG_PIZZA, false)
                // Posted to the main thread's looper so the navigation runs after onNewIntent and
                // the surrounding lifecycle callbacks have returned.
                Handler().post { goToCreateNewOrderWithFlags(showCouponAddedDialog, isFromEmergencyPizza) }
            } else if (extras.getBoolean(EXTRA_FROM_INITIAL_LAUNCH, false)) {
                // Dismisses any SimpleAlertDialog left showing under that tag before new deep
                // links are processed.
                val dialog = supportFragmentManager.findFragmentByTag("SimpleAlertDialog") as SimpleAlertDialog?
                dialog?.dismiss()
                // Resetting both handled flags lets handleOrderType and handleSmsCampaignCoupon
                // accept fresh values from the new launch. Otherwise they would return false at
                // their first check.
                session.setOrderTypeHandled(false)
                session.setSmsCampaignCouponHandled(false)
                // Passes true so an SMS campaign coupon is executed at once instead of waiting for
                // onPostResume.
                Handler().post { handleBranchIODeepLinksIfExists(true) }
            }
        }
        super.onNewIntent(intent)
        bypassStoreLocator()
    }

    /**
     * Routes store locator deep link extras to the menu or the order timing screen.
     */
    private fun bypassStoreLocator() {
        // Reads the activity's current intent. The value "…Menu" opens the cart with clear-top,
        // and "…OrderTiming" goes to order timing. Any other value, or a missing extra, leaves the
        // screen as it is.
        val intent = intent
        if (intent != null && intent.hasExtra("com.bralenor.loadingscreen.store_locator_deeplink_to")) {
            if (Objects.equals(intent.getStringExtra("com.bralenor.loadingscreen.store_locator_deeplink_to"), "com.bralenor.loadingscreen.Menu")) {
                CartMainActivity.openWithClearTop(this)
            } else if (Objects.equals(
                    intent.getStringExtra("com.bralenor.loadingscreen.store_locator_deeplink_to"),
                    "com.bralenor.loadingscreen.OrderTiming",
                )
            ) {
                navigateToOrderTiming(true, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request codes 80 and 81 are only matched with result codes 3 or 4; every other
        // combination falls through to the base class.
        if (requestCode == 80 && (resultCode == 3 || resultCode == 4)) {
            startActivity(ProfileActivity.IntentBuilder(this).navigateToRewards().build())
        } else if (requestCode == 81 && (resultCode == 3 || resultCode == 4)) {
            if (DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty()) {
                val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session)
                loyaltyManager.numberOfRemainingPoints
                loyaltyManager.numberOfBaseCouponPoints
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Closes the drawer if it is open, otherwise handles back navigation for the home screen.
     *
     * @return True if the back press was handled by the fragment stack, otherwise false.
     */
    private fun handleOnBackPress(): Boolean {
        // An open drawer takes priority: it is closed and the home screen stays.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers()
            // Accessibility focus is moved to the toolbar child at index 3, if one exists, so
            // screen readers don't lose focus when the drawer disappears.
            val toolbar = getViewById<Toolbar>(R.id.activity_home_toolbar)!!
            if (toolbar.getChildAt(3) != null) {
                toolbar.getChildAt(3).setTouchFocusForAccessibility()
            }
            return false
        }
        // When the fragment does not need its own back navigation and more than one back-stack
        // entry exists, the activity stays and the up indicator is shown.
        if (!mHomeFragment.isBackNavigationRequired() && supportFragmentManager.backStackEntryCount > 1) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            return true
        }
        // Leaving home clears the stored customer details before the activity finishes.
        CustomerUtil.clearCustomerDetails(session)
        finish()
        return false
    }

    // region Navigation Drawer
    private fun setUpToolbar() {
        val toolbar = getViewById<Toolbar>(R.id.activity_home_toolbar)!!
        // Screen readers visit the toolbar after the fragment's background video view.
        toolbar.accessibilityTraversalAfter = R.id.fragment_new_home_vv_background_video
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
        supportActionBar!!.setHomeButtonEnabled(true)
        // A long press on the logo opens the preference screen. The method reference returns true,
        // which consumes the long press.
        getViewById<View>(R.id.activity_home_iv_toolbar_logo)!!.setOnLongClickListener(::openPreferences)
    }

    private fun setUpNavigationDrawer() {
        // The menu comes from activity_home_navigation_menu, while the header below is read from
        // activity_home_navigation_view.
        mDrawerLayout = findViewById(R.id.activity_home_drawer_layout)
        val navView: NavigationView = findViewById(R.id.activity_home_navigation_menu)
        navView.setNavigationItemSelectedListener(this)

        // Remove hamburger pages depending on kill switches
        handleNavigationKillSwitches(navView)

        // The header views are cached in fields because onUpdateNavigationHeader toggles them on
        // every onStart.
        val navHeader = findViewById<NavigationView>(R.id.activity_home_navigation_view).getHeaderView(0)
        mHeaderAnonymousView = navHeader.findViewById(R.id.nav_header_ll_anonymous_view)
        mHeaderProfiledView = navHeader.findViewById(R.id.nav_header_ll_profiled_view)
        // The click listener is attached only if the header layout contains this container.
        navHeader.findViewById<LinearLayout?>(R.id.nav_header_ll_container)?.setOnClickListener(::onNavigationHeaderClicked)

        resizeMenuItems(navView.menu)

        mDrawerLayout.addDrawerListener(
            object : DrawerLayout.DrawerListener {
                override fun onDrawerOpened(drawerView: View) {
                    // Each open and close of the drawer is reported to analytics, no matter how it
                    // was triggered.
                    Analytics.trackEvent(Analytics.Builder("Home Page", "Hamburger Open", "Tap").build())
                    Analytics.trackEvent(Analytics.Builder("Hamburger", "nav_click", "Tap").custom("link_text", "").build())
                }

                override fun onDrawerClosed(drawerView: View) {
                    Analytics.trackEvent(Analytics.Builder("Home Page", "Hamburger Close", "Tap").build())
                    if (mCreateNewOrderFromHamburger) {
                        mCreateNewOrderFromHamburger = false
                    }
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    // no-op
                }

                override fun onDrawerStateChanged(newState: Int) {
                    // no-op
                }
            },
        )
    }

    /**
     * Opens the pizza profile for profiled customers, otherwise the login screen.
     */
    private fun onNavigationHeaderClicked(view: View) {
        // The drawer is closed first so it is not left open behind the screen being launched.
        mDrawerLayout.closeDrawers()
        if (CustomerUtil.isProfiledCustomer(session)) {
            Analytics.trackEvent(Analytics.Builder("Hamburger", "Pizza Profile Header", "Tap").build())
            goToPizzaProfile()
        } else {
            Analytics.trackEvent(Analytics.Builder("Hamburger", "Sign In Header", "Tap").build())
            startActivity(LoginActivity.getLoginActivityIntent(this, false, false, false, "NavMenu_SignIn"))
        }
    }

    /**
     * We can simply take action items off hamburger using kill switches
     */
    private fun handleNavigationKillSwitches(navView: NavigationView) {
        // The customer-support item is only ever made visible here; when the flag is off, its
        // visibility from the menu resource is kept.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_CUSTOMER_SUPPORT_MENU_LINK)) {
            navView.menu.findItem(R.id.nav_customer_support).isVisible = true
        }
        // These two items are hidden on every setup, whatever the remote configuration says.
        navView.menu.findItem(R.id.nav_gift_cars).isVisible = false // Gift cards
        navView.menu.findItem(R.id.nav_spanish).isVisible = false // Translate to Spanish
    }

    /**
     * Handles branch io deep links, if any exists.
     *
     * @param shouldExecuteSmsCouponImmediately True if the sms campaign coupon should be executed immediately, otherwise false.
     * @return True if an order type or sms campaign coupon deep link was handled, otherwise false
     */
    private fun handleBranchIODeepLinksIfExists(shouldExecuteSmsCouponImmediately: Boolean): Boolean {
        // The "my_rewards" Branch path and a pending action 19 each end processing early. After
        // them, the order-type and SMS-coupon checks run, and then each Branch referring-param
        // check runs on its own, so one launch can trigger several actions.
        if (handleEmergencyPizzaBranchDeepLink()) {
            return true
        }

        if (handleYellowTailDeepLink()) {
            return true
        }

        val isOrderTypeDeepLinkHandled = handleOrderType()
        if (isOrderTypeDeepLinkHandled) {
            // An order-type link is executed straight away with action code 2.
            DeepLinkActionHandler.getInstance().executePendingActionKt(2, this)
        }

        val isSmsCampaignCouponDeepLinkHandled = handleSmsCampaignCoupon()
        // Without the immediate flag, the coupon is left for onPostResume, which calls
        // executePendingActionKt with the same code 0.
        if (isSmsCampaignCouponDeepLinkHandled && shouldExecuteSmsCouponImmediately) {
            DeepLinkActionHandler.getInstance().executePendingActionKt(0, this)
        }

        if (isNewsFeed) {
            // Each param-driven branch follows the same pattern: reset the Branch session, set up
            // a DeepLinkManager URI, then execute one numeric action code.
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("newsfeed"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(13, this)
        }
        if (isCouponPage) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("Coupons"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(14, this)
        }
        // The enrolment link only acts for customers not yet enrolled in loyalty; enrolled
        // customers get no action from it.
        if (isUnenrolledToPieceOfPie && !DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("Enroll"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(
                15,
                this,
            )
        }
        if (isEnrolledToPieceOfPieWithPoints) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("Rewards"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(16, this)
        }
        if (isEnrolledToPieceOfPieWithRewards) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("Redeem"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(17, this)
        }
        // The web-view extra is opened in ClaimPointsWebActivity with an empty title.
        if (isWebUrl) {
            // Launch the ClaimPointsWebActivity if there is a web URL in the payload
            startActivity(
                ClaimPointsWebActivity.IntentBuilder(this)
                    .putTitle("")
                    .putUrl(intent.getStringExtra("ab_use_webview")).build(),
            )
        }

        if (isCarryout) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("Carryout"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(18, this)
        }

        if (isMyDeals) {
            Branch.getInstance().resetUserSession()
            DeepLinkManager.getInstance().setup(Uri.parse("MyDeal"))
            DeepLinkActionHandler.getInstance().executePendingActionKt(20, this)
        }
        // Log an app open that did not come from a deep link
        if (isOrganicAppOpen) {
            // Reported to Braze only when none of the deep-link sources below isOrganicAppOpen
            // checks is present.
            Braze.getInstance(this).logCustomEvent("on_app_open")
        }
        // The result only reflects the order-type and SMS-coupon handlers; the param-driven
        // branches never change it.
        return isOrderTypeDeepLinkHandled || isSmsCampaignCouponDeepLinkHandled
    }

    private fun handleEmergencyPizzaBranchDeepLink(): Boolean {
        // Fires only when the Branch path equals "my_rewards", ignoring case. Profiled customers
        // open the wallet directly; others log in first, and handleDigitalWalletLoginResult opens
        // the wallet on result 3 or 4.
        val deepLinkPathIfAny: String? = BranchDeeplinkHelper.getInstance().path
        if (deepLinkPathIfAny != null && StringUtil.equalsIgnoreCase(deepLinkPathIfAny, "my_rewards")) {
            if (CustomerUtil.isProfiledCustomer(session)) {
                startActivity(Intent(this, DigitalWalletActivity::class.java))
            } else {
                launchLoginAndGoToDigitalWallet.launch(Intent(this, LoginActivity::class.java))
            }

            return true
        }
        return false
    }

    /**
     * Handles the sms campaign coupon deep link, if one exists in BranchDeeplinkHelper and the corresponding value has
     * not yet been handled.
     *
     * @return True if the sms campaign coupon deep link exists, otherwise false.
     */
    private fun handleSmsCampaignCoupon(): Boolean {
        // The session flag makes repeat calls return false until onNewIntent clears it.
        val hasSmsCampaignCouponBeenHandled = session.isSmsCampaignCouponHandled()
        if (hasSmsCampaignCouponBeenHandled) {
            return false
        }
        val smsCampaignCoupon = BranchDeeplinkHelper.getInstance().orSmsCampaignCoupon
        // Blank values, such as null, empty or whitespace, leave the session flag unchanged, so a
        // later launch with a real coupon is still handled.
        if (StringUtil.isBlank(smsCampaignCoupon)) {
            return false
        }
        // The coupon code becomes a deep-link URI held by DeepLinkManager; it is executed
        // separately with action code 0.
        DeepLinkManager.getInstance().setup(DeepLinkUriParser.parseCouponCodeToDeepLinkUri(smsCampaignCoupon))
        session.setSmsCampaignCouponHandled(true)
        return true
    }

    /**
     * Handles the order type deep link, if one exists in BranchDeeplinkHelper and the value has not yet been handled.
     *
     * @return True if the order type deep link exists and was not yet handled, otherwise false.
     */
    private fun handleOrderType(): Boolean {
        // Same guard pattern as handleSmsCampaignCoupon, using its own session flag.
        val hasOrderTypeDeepLinkBeenHandled = session.isOrderTypeHandled()
        if (hasOrderTypeDeepLinkBeenHandled) {
            return false
        }
        val orderType = BranchDeeplinkHelper.getInstance().orderType
        if (StringUtil.isBlank(orderType)) {
            return false
        }
        // The flag is set only after the URI is set up, so a blank order type never marks the link
        // as handled.
        DeepLinkManager.getInstance().setup(DeepLinkUriParser.parseOrderTypeToDeepLinkUri(orderType))
        session.setOrderTypeHandled(true)
        return true
    }

    /**
     * Parse the Yellow Tail deep link.
     *
     * @return True if the deep link exists, otherwise false.
     */
    private fun handleYellowTailDeepLink(): Boolean {
        // Only customers with order history act on action 19. With no easy order, the pending
        // action is executed. With one, the action list is cleared and a new order is built from
        // it.
        if (DeepLinkManager.getInstance().containsAction(19)) {
            /*
             * Check the user has an order in history.
             * If this is not the case remove the pending action
             */
            if (CustomerUtil.isCustomerWithOrderHistory(session)) {
                if (CustomerUtil.getEasyOrder(session) == null) {
                    DeepLinkActionHandler.getInstance().executePendingActionKt(
                        19,
                        this,
                    )
                } else {
                    DeepLinkManager.getInstance().clearActionList()
                    mHomeViewModel.createNewOrderFromHistoricalOrder(session, CustomerUtil.getEasyOrder(session))
                }
                return true
            } else {
                // Without order history, the whole pending list is cleared so onPostResume does
                // not execute action 19 later.
                DeepLinkManager.getInstance().clearActionList()
            }
        }
        return false
    }

    /**
     * Check whether the app was opened without a web url, a pending deep link or a view intent
     *
     * @return a boolean whether the app open is organic or not
     */
    private val isOrganicAppOpen: Boolean
        get() = !(isWebUrl || DeepLinkManager.getInstance().containsPendingAction() ||
            Intent.ACTION_VIEW == intent.action)

    /**
     * Check if there is a web url to open inside a WebView
     *
     * @return a boolean whether any web url deep link or not
     */
    private val isWebUrl: Boolean
        get() = try {
            // Only the key's presence is checked, so an extra stored with a null value still
            // counts as a web URL. Any exception gives false.
            intent.hasExtra("ab_use_webview")
        } catch (e: Exception) {
            false
        }

    /**
     * Check if enroll to piece of pie
     *
     * @return a boolean whether is an enroll link or not
     */
    private val isUnenrolledToPieceOfPie: Boolean
        get() = try {
            // The Branch referring params are a JSONObject, and getString throws when "app_nav" is
            // missing. The catch therefore turns "no param" into false; the same holds for the
            // similar properties below.
            StringUtil.equals("Enroll", Branch.getInstance().latestReferringParams.getString("app_nav"))
        } catch (e: Exception) {
            false
        }

    /**
     * Check if enroll to piece of pie with points
     *
     * @return a boolean whether is a rewards link or not
     */
    private val isEnrolledToPieceOfPieWithPoints: Boolean
        get() = try {
            // True only for the exact value "Rewards"; the comparison is case-sensitive.
            StringUtil.equals("Rewards", Branch.getInstance().latestReferringParams.getString("app_nav"))
        } catch (e: Exception) {
            false
        }

    /**
     * Check if enroll to piece of pie with rewards
     *
     * @return a boolean whether is a redeem link or not
     */
    private val isEnrolledToPieceOfPieWithRewards: Boolean
        get() = try {
            // True only for the exact value "Redeem".
            StringUtil.equals("Redeem", Branch.getInstance().latestReferringParams.getString("app_nav"))
        } catch (e: Exception) {
            false
        }

    /**
     * Check if is to go My Deals and Rewards
     *
     * @return a boolean whether is a my deals link or not
     */
    private val isMyDeals: Boolean
        get() = try {
            // True only for the exact value "MyDeal".
            StringUtil.equals("MyDeal", Branch.getInstance().latestReferringParams.getString("app_nav"))
        } catch (e: Exception) {
            false
        }

    /**
     * Check if is here for carryout
     *
     * @return a boolean whether is a carryout link or not
     */
    private val isCarryout: Boolean
        get() = try {
            // True only for the exact value "Carryout".
            StringUtil.equals("Carryout", Branch.getInstance().latestReferringParams.getString("app_nav"))
        } catch (e: Exception) {
            false
        }

    /**
     * Check if the link refers to the coupon page
     *
     * @return a boolean whether is a coupon link or not
     */
    private val isCouponPage: Boolean
        get() = try {
            val referringParams = Branch.getInstance().latestReferringParams
            // A non-Branch link counts when its URL contains "/pages/order/coupon". For example, a
            // link ending in "/en/pages/order/coupon" matches even without an "app_nav" param.
            val isNonBranchCouponPage: Boolean = referringParams.has("+non_branch_link") &&
                referringParams.getString("+non_branch_link").contains("/pages/order/coupon")
            isNonBranchCouponPage || StringUtil.equals(
                "Coupons",
                referringParams.getString("app_nav"),
            )
        } catch (e: Exception) {
            // A missing "app_nav" also lands here once the non-Branch check is false, so the stack
            // trace is printed for ordinary links too.
            e.printStackTrace()
            false
        }

    /**
     * Check if the link refers to a newsfeed page
     *
     * @return a boolean whether is a newsfeed link or not
     */
    private val isNewsFeed: Boolean
        get() = try {
            // Unlike the others, this reads the "newsfeed" key and expects it to equal the string
            // "newsfeed".
            StringUtil.equals(
                "newsfeed",
                Branch.getInstance().latestReferringParams.getString("newsfeed"),
            )
        } catch (e: Exception) {
            false
        }

    /**
     * Handle user login based on Awareness Tile button click
     */
    override fun onSignInClicked() {
        // Uses launchLogin, so its result goes through handleLoginResult: 4 opens the profile and
        // 3 starts the auto-tracking check.
        val intent = Intent(this@HomeActivity, LoginActivity::class.java)
        launchLogin.launch(intent)
    }

    /**
     * Handle user Sign Up for Loyalty from Awareness Tile button click
     */
    override fun onAwarenessTileSignUpClicked() {
        Analytics.trackEvent(Analytics.Builder("Rewards Learn More Interstitial Anonymous", "Rewards Enroll", "Tap").build())
        // Starts profile creation directly rather than through a result launcher, so nothing here
        // reacts to its outcome.
        CreateProfileActivity.getCreateProfileActivityIntent(
            this,
            false,
            true,
            "LoyaltyBanner",
            null,
            false,
        ).also { startActivity(it) }
    }

    override fun onAwarenessTileSignInClicked() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Use this API to return user the cart page
     */
    private fun returnToCart() {
        Analytics.trackEvent(Analytics.Builder("Home Page", "Cart", "Tap").build())
        // A closed store sends the user to order timing instead of the cart.
        if (session.getStoreProfile().isOpen()) {
            CartMainActivity.openWithClearTop(this)
        } else {
            startActivity(Intent(this, OrderTimingActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, so login state, order history and the cart count
        // changed elsewhere are shown.
        onUpdateNavigationHeader(CustomerUtil.isProfiledCustomer(session))
        updateNavigationDrawer()
        setUpCartButton()
        updateToolbar()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs after each resume so any action queued with code 0, such as an SMS coupon set up
        // earlier, is executed once the screen is fully active.
        DeepLinkActionHandler.getInstance().executePendingActionKt(0, this)
    }

    // endregion

    // region Event listeners
    private val launchLogin: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { handleLoginResult(it) }

    /**
     * The result launchers are registered as property initializers because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private val launchLoginAndGoToProfile: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { handleProfileLoginResult(it) }

    private val launchLoginAndGoToDigitalWallet: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { handleDigitalWalletLoginResult(it) }

    private fun onUpdateNavigationHeader(isLoggedIn: Boolean) {
        // Also builds one content description for the whole header, so screen readers announce
        // title, subtitle and tooltip together; the strings are joined without separators.
        val navView: NavigationView = findViewById(R.id.activity_home_navigation_view)
        val navHeader = navView.getHeaderView(0)
        val navigationLayout = navHeader.findViewById<LinearLayout>(R.id.nav_header_ll_container)
        val tooltip = getString(R.string.accessibility_button_tooltip_short)

        val accessibilityDescription: String = if (isLoggedIn) {
            mHeaderProfiledView.visibility = View.VISIBLE
            mHeaderAnonymousView.visibility = View.GONE

            val title = mHeaderProfiledView.findViewById<TextView>(R.id.nav_header_tv_profiled_title)
            // The first name is uppercased with Locale.US so the result does not depend on the
            // device language.
            val name = CustomerAgent.getCustomer(session).firstName.uppercase(Locale.US)
            val profiledTitle = getString(R.string.nav_header_profiled_title, name)
            title.text = profiledTitle
            val description = getString(R.string.nav_header_profiled_subtitle)

            profiledTitle + description +
                tooltip
        } else {
            mHeaderAnonymousView.visibility = View.VISIBLE
            mHeaderProfiledView.visibility = View.GONE

            val title = getString(R.string.nav_header_anonymous_title)
            val description = getString(R.string.nav_header_anonymous_subtitle)

            title + description +
                tooltip
        }

        navigationLayout.contentDescription = accessibilityDescription
    }

    /**
     * Handle Loading activity login result if the user can go to the Profile Activity or
     * remain in the home screen if the login fails.
     *
     * @param result the login result data.
     */
    private fun handleLoginResult(result: ActivityResult) {
        // Only codes 3 and 4 are acted on; any other result, including a cancel, leaves the user
        // on home.
        when (result.resultCode) {
            4 -> {
                // Start profile activity
                startActivity(Intent(this@HomeActivity, ProfileActivity::class.java))
            }
            3 -> {
                // Handle login success and auto-tracking if necessary
                handleLoginSuccess()
            }
        }
    }

    /**
     * Handle Loading activity login result if the user can go to the Profile Activity or
     * remain in the home screen if the login fails.
     *
     * @param result the login result data.
     */
    private fun handleProfileLoginResult(result: ActivityResult) {
        when (result.resultCode) {
            // Both codes open the profile whether ProfileActivity or LoginActivity was launched by
            // goToPizzaProfile.
            3, 4 -> startActivity(Intent(this@HomeActivity, ProfileActivity::class.java))
            // take user back to home
        }
    }

    /**
     * Handle Loading activity login result if the user can go to the Digital Wallet Activity or
     * remain in the home screen if the login fails.
     *
     * @param result the login result data.
     */
    private fun handleDigitalWalletLoginResult(result: ActivityResult) {
        when (result.resultCode) {
            // Passes true to startDigitalWalletActivity.
            3, 4 ->
                DigitalWalletActivity.startDigitalWalletActivity(this@HomeActivity, true)
            // take user back to home
        }
    }

    /**
     * Handle user login success and check for an active order to auto-track
     */
    private fun handleLoginSuccess() {
        // Check if auto-tracking is enabled
        if (!session.getApplicationConfiguration().isAutoTrackingEnabled()) {
            return // Stop execution if auto-tracking is disabled
        }

        // The result comes back through the checkOrdersStatus observer: onLoginOrderStatus, then
        // the overload of handleLoginSuccess that takes an order.
        LogUtil.d(TAG, "--- handleLoginSuccess, User signed in")
        mHomeViewModel.checkOrdersPlacedInLastTwoHours(session)
    }
    // endregion

    // region HomeFragment.Listener
    override fun onContactlessServiceClicked() {
        // Opens the configured URL in ClaimPointsWebActivity, built from the application context.
        val contactlessServiceUrl = ConfigUtil.getContactlessServiceUrl(session)
        // Open the link
        startActivity(
            ClaimPointsWebActivity.IntentBuilder(applicationContext)
                .putUrl("" + contactlessServiceUrl).build(),
        )
    }
    // endregion

    // region Other
    fun goToCreateNewOrder(isCouponAdded: Boolean, isDigitalWalletCouponSelected: Boolean) {
        // The alert is shown before navigation, so it sits over the new-order view. When the
        // fragment doesn't need to navigate, only the drawer is closed.
        if (isCouponAdded) {
            generateSimpleAlertDialog(AlertType.NEW_ORDER_COUPON_ADDED).show(supportFragmentManager)
        }
        if (mHomeFragment.isNavigateToNewOrderRequired()) {
            mHomeFragment.goToCreateNewOrderView()
        } else {
            mDrawerLayout.closeDrawers()
        }
        // The wallet opens on top of the new-order view; anonymous users log in first through
        // launchLoginAndGoToDigitalWallet.
        if (isDigitalWalletCouponSelected) {
            if (CustomerUtil.isProfiledCustomer(session)) {
                DigitalWalletActivity.startDigitalWalletActivity(this, true)
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                launchLoginAndGoToDigitalWallet.launch(intent)
            }
        }
    }

    private fun updateToolbar() {
        val logoContainer = getViewById<LinearLayout>(R.id.activity_home_rl_toolbar_logo_container)!!
        val layoutParams = logoContainer.layoutParams as ViewGroup.MarginLayoutParams
        // 15dp is converted to pixels for the current screen. At a density of 2.625, that is
        // 39.375, rounded to 39px.
        layoutParams.rightMargin = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)
            .roundToInt()
        logoContainer.layoutParams = layoutParams

        getViewById<View>(R.id.activity_home_iv_toolbar_logo)!!.visibility = View.VISIBLE
    }

    private fun setUpCartButton() {
        // An empty order hides both cart views. Otherwise the badge shows the total product
        // quantity from OrderUtil.
        val orderProducts = session.getOrderProducts()

        val cartButton = getViewById<CartIconView>(R.id.cart_main_rl_toolbar_icon)!!
        val cartTextCta = getViewById<ImageView>(R.id.activity_home_iv_toolbar_cart_text_cta)!!

        cartButton.markComponentAsButton()

        if (orderProducts.isEmpty()) {
            cartButton.visibility = View.GONE
            cartTextCta.visibility = View.GONE
        } else {
            val addedProductQuantity = OrderUtil.getAddedProductQuantity(orderProducts)
            cartButton.bind(addedProductQuantity)
            cartButton.visibility = View.VISIBLE
            cartButton.isEnabled = true
            cartButton.setOnClickListener { onCartClicked(it) }
            // The singular string is used below 2. For example, a quantity of 1 reads as one item,
            // while 3 uses the plural string.
            cartButton.contentDescription = if (addedProductQuantity.toInt() < 2) {
                getString(R.string.one_item_in_cart_ally, addedProductQuantity)
            } else {
                getString(R.string.more_items_in_cart_ally, addedProductQuantity)
            }
        }
    }

    private fun onCartClicked(view: View) {
        returnToCart()
    }

    /**
     * The second parameter is forwarded as the wallet-selection flag of goToCreateNewOrder.
     */
    private fun goToCreateNewOrderWithFlags(isCouponAdded: Boolean, isDigitalWalletCouponSelected: Boolean) {
        goToCreateNewOrder(isCouponAdded, isDigitalWalletCouponSelected)
    }

    private fun showRealEstatePage() {
        openOnlyBrowserImplicitIntent(this@HomeActivity, CUSTOMER_REAL_ESTATE_URL)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openPreferences(view: View): Boolean {
        startActivity(Intent(this@HomeActivity, PreferenceActivity::class.java))
        return true
    }

    /**
     * Applies the app font to the menu items, with a smaller size for the bottom group
     */
    private fun resizeMenuItems(menu: Menu) {
        // Every item gets the app font at 18, except items in the bottom group, which get 14 plus
        // a relative-size span.
        for (index in 0 until menu.size()) {
            val menuItem = menu.getItem(index)
            var textSize = 18

            // Reduce font size for bottom navigation menu items
            if (menuItem.groupId == R.id.menu_bottom) {
                updateBottomNavMenuItemSize(menuItem)
                textSize = 14
            }
            FontUtil.applyDominosFontToMenuItem(this, textSize, menuItem)
        }
    }

    private fun updateBottomNavMenuItemSize(menuItem: MenuItem) {
        val navigationMenuItem = menuItem.title.toString()
        val spannableString = SpannableString(navigationMenuItem)
        // The span covers the whole title at 0.8 of the drawn size, so a title drawn at 20 units
        // renders at 16.
        spannableString.setSpan(RelativeSizeSpan(0.8f), 0, navigationMenuItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        menuItem.title = spannableString
    }

    override fun onSessionTimedOut() {
        Analytics.trackError("Home Page", "Session Timed Out")
    }

    /**
     * Handles the status of the check for an active order to auto-track.
     */
    private fun onLoginOrderStatus(responseStatus: Pair<LoadingDataStatus?, TrackerOrderStatus?>) {
        // Only IN_PROGRESS shows the spinner; any other status, null included, hides it and passes
        // the order on.
        if (responseStatus.first == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else {
            handleLoginSuccess(responseStatus.second)
        }
    }

    private fun handleLoginSuccess(order: TrackerOrderStatus?) {
        // Obtain the order not tracked and go to the auto tracker feature
        hideLoading()

        // A null order means no active order was found, so no tracker opens.
        if (order == null) {
            LogUtil.d(TAG, "--- handleLoginSuccess, No orders found to auto-track")
            return
        }

        LogUtil.d(TAG, "--- handleLoginSuccess, found an active order navigating to tacker")
        // The tracker is opened with the order key, store id, pulse GUID and service method, and
        // is given the status object too.
        val trackerInfo = TrackerInfo(
            order.getOrderKey(),
            order.storeId,
            order.getPulseOrderGuid(),
            order.getServiceMethod(),
        )

        // launch tracker
        startActivity(
            TrackerActivity.IntentBuilder(this, trackerInfo)
                .putTrackerOrderStatus(order)
                .build(),
        )
    }

    /**
     * Get configuration from remote for navigation menu icons show/hide
     */
    private fun updateNavigationDrawer() {
        // The "new order" item is shown only to customers with order history.
        val isNew = CustomerUtil.isCustomerWithOrderHistory(session)
        getViewById<NavigationView>(R.id.activity_home_navigation_menu)!!
            .menu.findItem(R.id.nav_new_order)
            .setVisible(isNew)

        // These calls report back through the showDigitalWalletMenu, showCounterDigitalWalletMenu
        // and showAutoEnrolledDialog observers set in setHomeViewModel.
        mHomeViewModel.fetchDigitalWalletMenuPresence(session)
        mHomeViewModel.checkToShowLoyaltyAutoEnrolledDialog(session)
        CanadaFirebaseABUtils.getRemoteConfigForNavigationMenuIcons(getViewById<NavigationView>(R.id.activity_home_navigation_menu)!!)
    }

    private fun setDigitalWalletMenuVisible(isVisible: Boolean?) {
        val navigationMenu = getViewById<NavigationView>(R.id.activity_home_navigation_menu)!!
        // A null value hides the wallet item, as false does.
        navigationMenu.menu.findItem(R.id.nav_digital_wallet).setVisible(isVisible == true)
    }

    private fun setupDigitalWalletMenuItem(counter: Int?) {
        val navigationMenu = getViewById<NavigationView>(R.id.activity_home_navigation_menu)!!
        val dwMenuItem = navigationMenu.menu.findItem(R.id.nav_digital_wallet)
        // A null or zero counter removes the badge; a value such as 3 inflates the badge layout
        // and shows "3".
        if (counter != null && counter != 0) {
            dwMenuItem.setActionView(R.layout.view_digital_wallet_badge_counter)
            dwMenuItem.actionView!!.findViewById<TextView>(R.id.dw_counter_tv).text = counter.toString()
        } else {
            dwMenuItem.actionView = null
        }
    }

    // Navigation Item Clicks
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_new_order -> {
                Analytics.trackEvent(Analytics.Builder("Hamburger", "Create A New Order", "Tap").build())
                // Records whether the customer has history; the drawer listener clears this when
                // the drawer closes.
                mCreateNewOrderFromHamburger = CustomerUtil.isCustomerWithOrderHistory(session)
                if (mHomeFragment.isNavigateToNewOrderRequired()) {
                    mHomeFragment.processCreateNewOrder()
                }
            }
            R.id.nav_pizza_profile -> {
                Analytics.trackEvent(Analytics.Builder("Hamburger", "Pizza Profile", "Tap").build())
                goToPizzaProfile()
            }
            R.id.nav_coupons -> goToNewStoreLocator()
            R.id.nav_tracker -> goToTracker()
            R.id.nav_digital_wallet -> goToDigitalWallet()
            R.id.nav_settings -> goToSettings()
            R.id.nav_news -> startActivity(Intent(this, NewsFeedActivity::class.java))
            R.id.nav_gift_cars -> goToGiftCards()
            R.id.nav_privacy -> showPrivacyPage()
            R.id.nav_spanish -> showSpanishDialog()
            R.id.nav_legal -> showLegalPage()
            R.id.nav_do_not_sell_info -> goToCCPAOptOut()
            R.id.nav_customer_support -> goToCustomerSupport()
        }

        // Every drawer tap is logged with the item title as link_text, after its branch has run.
        // Returning false keeps NavigationView from marking the item as selected.
        Analytics.trackEvent(Analytics.Builder("Hamburger", "nav_click", "Tap").custom("link_text", item.title).build())
        mDrawerLayout.closeDrawers()

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home/up button in the toolbar shows the menu icon and opens the drawer.
            android.R.id.home -> {
                mDrawerLayout.openDrawer(GravityCompat.START)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun goToPizzaProfile() {
        // Only go to Profile Activity if logged in
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, session)) {
            val intent = Intent(this, ProfileActivity::class.java)
            launchLoginAndGoToProfile.launch(intent)
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            launchLoginAndGoToProfile.launch(intent)
        }
    }

    private fun goToDigitalWallet() {
        Analytics.trackEvent(Analytics.Builder("Home Page").eventName("My Deals & Rewards").build())
        startActivity(Intent(this, DigitalWalletActivity::class.java))
    }

    private fun goToNewStoreLocator() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Coupons", "Tap").build())
        // With a store profile, local coupons open directly; without one, the home coupon flow is
        // used.
        if (session.getStoreProfile() != null) {
            DeepLinkNavigateToLocalCouponsAction().execute(this@HomeActivity)
        } else {
            HomeCouponFlowActivity.openActivity(this)
        }
    }

    private fun goToTracker() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Tracker", "Tap").build())
        startActivity(PhoneTrackerActivity.newIntent(this))
    }

    private fun goToSettings() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Settings", "Tap").build())
        startActivity(Intent(this@HomeActivity, SettingsActivity::class.java))
    }

    private fun goToCCPAOptOut() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Do Not Sell My Info", "Tap").build())
        CCPAOptOutActivity.openActivity(this)
    }

    /**
     * Open url so the user can buy gift cards
     */
    private fun goToGiftCards() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Buy Gift Cards", "Tap").build())
        openOnlyBrowserImplicitIntent(this, GIFT_CARD_URL)
    }

    private fun goToCustomerSupport() {
        openOnlyBrowserImplicitIntent(this, HttpUtil.getLocalizedUrl(CUSTOMER_SUPPORT_URL))
    }

    /**
     * Show accessibility policy page
     */
    private fun showAccessibilityPage() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Accessibility Policy", "Tap").build())
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(session.getApplicationConfiguration().getAdaPolicyUrl()))
    }

    /**
     * Show home privacy page
     */
    private fun showPrivacyPage() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Privacy", "Tap").build())
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(session.getApplicationConfiguration().getPrivacyPolicyUrl()))
    }

    /**
     * Show legal page
     */
    private fun showLegalPage() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Legal", "Tap").build())
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(session.getApplicationConfiguration().getLegalUrl()))
    }

    private fun showSpanishDialog() {
        Analytics.trackEvent(Analytics.Builder("Hamburger", "Espanol", "Tap").build())
        Analytics.trackAlert("Home Page", "Spanish Information")
        generateSimpleAlertDialog(AlertType.DISPLAY_ESPANOL).show(supportFragmentManager)
    }

    private fun sendPageLoadAnalyticsEvent() {
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        AnalyticsUtil.postHomePage(
            CustomerUtil.getEasyOrder(session),
            session,
            customerManager.isCustomerEnrolledInLoyalty,
        )
    }

    private fun setHomeViewModel() {
        // Each observer is tied to this activity's lifecycle, so updates stop while it is
        // destroyed and resume on the next instance.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        mHomeViewModel.checkOrdersStatus.observe(this, ::onLoginOrderStatus)
        mHomeViewModel.showDigitalWalletMenu.observe(this, ::setDigitalWalletMenuVisible)
        mHomeViewModel.showCounterDigitalWalletMenu.observe(this, ::setupDigitalWalletMenuItem)
        mHomeViewModel.showAutoEnrolledDialog.observe(this, ::setupLoyaltyAutoEnrolledDialog)
        mHomeViewModel.onHomeCouponBannerClicked.observe(this, ::onNewOrderCouponResult)
    }

    private fun onNewOrderCouponResult(result: Boolean?) {
        // Go to the new order screen once, then reset the banner click flag
        if (result == true) {
            goToCreateNewOrder(true, false)
            // LiveData redelivers its last value to new observers, for example after recreation.
            // Resetting the flag keeps the new-order navigation from repeating.
            mHomeViewModel.resetHomeCouponBannerClicked()
        }
    }

    private fun setupLoyaltyAutoEnrolledDialog(isFirstLogin: Boolean?) {
        // Show the dialog for customers that were automatically enrolled into loyalty
        if (isFirstLogin == true) {
            // Shown only when the view model reports true; null and false show nothing.
            LoyaltyAutoEnrolledDialog.newInstance().show(supportFragmentManager, "LoyaltyAutoEnrolledDialog")
        }
    }
    // endregion
}
