/*
 * Shows the digital wallet as a scrolling feed and turns view-model events into navigation,
 * dialogs and scroll highlights. Setup in onAfterViews attaches three LiveData observers and one
 * flow collector, then asks the view model to build the feed and the badge counts. Feed lists
 * replace the list adapter and the section header. Loyalty and wallet states go to two runEffect
 * overloads, which open other screens, login dialogs or error alerts. The view model is also
 * called back to claim points, redeem, or record a redemption. Many of those exits call finish, so
 * this screen closes once the user is sent elsewhere.
 */
package com.bralenor.digitalwallet.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.cart.CartMainActivity
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.deeplink.DeepLinkHelper
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkNavigateToLocalCouponsAction
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.digitalwallet.adapter.DigitalWalletAdapter
import com.bralenor.digitalwallet.components.DigitalWalletSectionViewContext
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletLoyaltyClaimPointsState
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletOpenLoyaltyEnrollmentScreen
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsOpenTerms
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccess
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccessBypass
import com.bralenor.digitalwallet.model.section.DigitalWalletSectionVO
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.digitalwallet.model.state.DigitalWalletHighlightOfferState
import com.bralenor.digitalwallet.model.state.DigitalWalletOpenMenuScreenState
import com.bralenor.digitalwallet.model.state.DigitalWalletState
import com.bralenor.digitalwallet.model.state.DigitalWalletUpdateHeaderBadgeCounts
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.highlightVibrating
import com.bralenor.utils.smoothScrollTo
import databinding.ActivityDigitalWalletBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DigitalWalletActivity : SessionBaseActivity() {

    companion object {
        /**
         * Intent extra key holding a Boolean scroll hint; it is read in onAfterViews and passed to
         * buildFeed.
         */
        private const val SCROLL_DOWN_EMERGENCY_PIZZA = "SCROLL_DOWN_EMERGENCY_PIZZA"
        /**
         * Intent extra key holding the offer id to scroll to; when it is absent, buildFeed
         * receives null.
         */
        private const val SCROLL_DOWN_OFFER_ID = "SCROLL_DOWN_OFFER_ID"

        /**
         * The flag is only written when true. When it is false the extra is left out, which
         * onAfterViews reads back as false.
         */
        fun startDigitalWalletActivity(
            context: Context,
            shouldScrollDown: Boolean = false
        ) {
            val intent = Intent(context, DigitalWalletActivity::class.java)
            if (shouldScrollDown) {
                intent.putExtra(SCROLL_DOWN_EMERGENCY_PIZZA, true)
            }
            context.startActivity(intent)
        }

        /**
         * With an empty id no extras are added, so the screen starts as if the defaults had been
         * used. A non-empty id also sets the Boolean hint to false.
         */
        fun startDigitalWalletActivity(
            context: Context,
            scrollOfferId: String
        ) {
            val intent = Intent(context, DigitalWalletActivity::class.java)
            if (scrollOfferId.isNotEmpty()) {
                intent.putExtra(SCROLL_DOWN_OFFER_ID, scrollOfferId)
                intent.putExtra(SCROLL_DOWN_EMERGENCY_PIZZA, false)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access. That first access is the setContentView call in onAfterViews.
     */
    private val binding by lazy {
        ActivityDigitalWalletBinding.inflate(layoutInflater)
    }

    internal val viewModel: DigitalWalletViewModel by viewModels()

    /**
     * The observers are attached before buildFeed and updateBadgeCounts are requested, so the
     * states those calls produce have a handler in place.
     */
    override fun onAfterViews() {
        setContentView(binding.root)
        setUpToolBar(R.drawable.ic_home_white)
        observeFeed()
        observeLoyaltyEffects()
        observeWalletEffects()
        observeTermsAndConditions()

        // A missing intent, bundle or key gives false. A missing offer id gives null.
        val shouldScrollDown = intent?.extras?.getBoolean(SCROLL_DOWN_EMERGENCY_PIZZA, false) ?: false
        val scrollDownForNewOffer = intent?.extras?.getString(SCROLL_DOWN_OFFER_ID)

        viewModel.buildFeed(session, shouldScrollDown, scrollDownForNewOffer)
        viewModel.updateBadgeCounts(session)
    }

    /**
     * The collector runs while the lifecycle is at least CREATED and restarts if it drops below
     * that. Empty lists are skipped, so the progress bar stays visible until a non-empty feed
     * arrives.
     */
    private fun observeFeed() = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.feedState.collect { feed ->
                if (feed.isNotEmpty()) {
                    setupFeed(feed)
                    setupSection(feed)
                }
            }
        }
    }

    private fun observeLoyaltyEffects() {
        // Passes loyalty states to the DigitalWalletLoyaltyState overload of runEffect.
        viewModel.loyaltyState.observe(this) { runEffect(it) }
    }

    private fun observeWalletEffects() {
        // Passes wallet states to the DigitalWalletState overload of runEffect.
        viewModel.walletState.observe(this) { runEffect(it) }
    }

    private fun observeTermsAndConditions() {
        // Only a true value opens the terms URL in an external viewer; false is ignored.
        viewModel.viewTermsAndConditions.observe(this) { shouldView ->
            if (shouldView) {
                val urlTermsAndConditions = resources.getString(R.string.url_terms_and_conditions)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlTermsAndConditions)))
            }
        }
    }

    /**
     * Each call builds a fresh layout manager and adapter, so the feed is replaced on every
     * non-empty emission.
     */
    internal fun setupFeed(feed: List<DigitalWalletFeedElement>) {
        with(binding.feedRv) {
            layoutManager = LinearLayoutManager(this@DigitalWalletActivity)
            adapter = DigitalWalletAdapter(this@DigitalWalletActivity, feed)
        }
        binding.digitalWalletLoadingPb.isVisible = false

        // highlightOffers is called inside the view model's scope on the new feed. This is the
        // step that can lead to a DigitalWalletHighlightOfferState coming back through
        // walletState.
        with(viewModel) { feed.highlightOffers() }
    }

    internal fun setupSection(feed: List<DigitalWalletFeedElement>) {
        // The header is shown only when the feed holds at least two DigitalWalletSectionVO items.
        // For example, a feed with one section returns here without changing its visibility.
        val sectionVOs = feed.count { it is DigitalWalletSectionVO }
        if (sectionVOs < 2) return
        with(binding.digitalWalletSection) {
            isVisible = true
            bind(DigitalWalletSectionViewContext(feed, binding.feedRv))
        }
    }

    /**
     * Any loyalty state not listed falls to the else branch. That branch asks the user to log in
     * and, after a successful login, retries claimLoyaltyPoints.
     */
    private fun runEffect(state: DigitalWalletLoyaltyState) {
        when (state) {
            is DigitalWalletLoyaltyClaimPointsState -> goToClaimPointsPage()
            is DigitalWalletRedeemSuccess -> successRedemption(state.coupon)
            is DigitalWalletRedeemSuccessBypass -> successRedemptionBypass(state.coupon)
            is DigitalWalletLoyaltyRedeemError -> showLoyaltyRedemptionError(state)
            is DigitalWalletOpenLoyaltyEnrollmentScreen -> goToLoyaltyPage().also { finish() }
            is DigitalWalletLoyaltyProductsOpenTerms -> showHtml(state.url)
            else -> popLoginDialog { viewModel.claimLoyaltyPoints(session) }
        }
    }

    private fun runEffect(state: DigitalWalletState) {
        when (state) {
            is DigitalWalletCouponState.OpenCouponScreen -> openCouponScreen()
            is DigitalWalletCouponState.OpenCouponScreenByHomeFlow -> openCouponScreenByHomeFlow()
            is DigitalWalletCouponState.ApplyCoupon -> applyCoupon(state.promoCode)
            is DigitalWalletCouponState.ApplyCouponBypass -> applyCouponBypass(state.promoCode)
            is DigitalWalletCouponState.OpenPizzaProfileScreen ->
                openPizzaProfileScreen(state.isLogged)
            is DigitalWalletHighlightOfferState -> highlightOffer(binding.feedRv, state.position)
            is DigitalWalletOpenMenuScreenState -> openMenuScreen()
            is DigitalWalletUpdateHeaderBadgeCounts -> updateHeaderBadgeCounts(
                state.rewardsCount,
                state.dealsCount
            )
        }
    }

    /**
     * A null promo code skips the deep-link setup, but the new-order screen still opens and this
     * screen still closes.
     */
    private fun applyCoupon(promoCode: String?) {
        promoCode?.let {
            DeepLinkManager.getInstance().setUpAndExecute(
                it,
                DeepLinkManager.CouponDeeplinkFrom.PROFILE,
                null
            )
        }
        HomeActivity.openActivityNewOrder(this, true, true)
        finish()
    }

    private fun applyCouponBypass(promoCode: String?) {
        val manager = DeepLinkManager.getInstance()
        // The action list is cleared only when no action is pending, so a pending deep-link action
        // survives into addCouponToOrderAndNavigate.
        with(manager) { if (!containsPendingAction()) clearActionList() }
        DeepLinkHelper.addCouponToOrderAndNavigate(this, promoCode)
    }

    private fun openCouponScreen() {
        val deeplink = DeepLinkNavigateToLocalCouponsAction()
        deeplink.execute(this)
    }

    private fun openCouponScreenByHomeFlow() {
        HomeCouponFlowActivity.openActivity(this)
    }

    /**
     * The URL is the configured root URL with a fixed claim-rewards path and query appended.
     */
    private fun goToClaimPointsPage() {
        val intent = ClaimPointsWebActivity.IntentBuilder(this)
            .putTitle(getString(R.string.claim_rewards))
            .putUrl(ConfigProvider.getRootURL() + "pages/customer/#/customer/claim-rewards/?utm_source=Android")
            .build()
        startActivity(intent)
    }

    private fun goToLoyaltyPage() {
        val intent = ProfileActivity.IntentBuilder(this)
            .navigateToRewards()
            .build()
        startActivity(intent)
    }

    private fun openMenuScreen() {
        CartMainActivity.openWithMenuScreen(this)
        finish()
    }

    private fun openPizzaProfileScreen(isLogged: Boolean) {
        // A logged-in user goes straight to the profile screen. Otherwise the profile screen opens
        // only after the login dialog reports success.
        if (isLogged) openPizzaProfileScreen() else popLoginDialog { openPizzaProfileScreen() }
    }

    /**
     * Opens ProfileActivity and closes this screen.
     */
    private fun openPizzaProfileScreen() {
        startActivity(Intent(this, ProfileActivity::class.java))
        finish()
    }

    /**
     * Of the dialog callbacks, only two act: login failure shows a sign-in alert, and login
     * success runs onLogged. Guest, sign-out and cancel do nothing.
     */
    private fun popLoginDialog(onLogged: () -> Unit) {
        val loginDialog = LoginDialogFragment.newInstance(
            null,
            null,
            false,
            false,
            object : LoginDialogFragment.OnActionListener {
                override fun onContinueAsGuest() {}
                override fun onLoginFailed() {
                    generateSimpleAlertDialog(AlertType.SIGN_IN_FAILURE)
                        .show(supportFragmentManager)
                }

                override fun onLoginSuccess() {
                    onLogged.invoke()
                }

                override fun onSignOut() {}
                override fun onCanceled() {}
            }
        )

        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost of the dialog possibly not being restored.
        supportFragmentManager.beginTransaction()
            .add(loginDialog, "LoginDialogFragment")
            .commitAllowingStateLoss()
    }

    private fun highlightOffer(recyclerView: RecyclerView, offerPosition: Int) {
        // Waits for the next global layout so the rows exist, then scrolls after a 500 ms delay.
        // The listener removes itself in its first callback, so each request scrolls once.
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                lifecycleScope.launch {
                    delay(500)
                    scrollAndHighlight(recyclerView, offerPosition)
                }
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun updateHeaderBadgeCounts(rewardsCount: Int?, dealsCount: Int?) {
        binding.digitalWalletSection.showBadges(rewardsCount, dealsCount)
    }

    /**
     * After the smooth scroll ends, the row is looked up 800 ms later. If that position has no
     * bound view holder, nothing is highlighted.
     */
    internal fun scrollAndHighlight(recyclerView: RecyclerView, position: Int) {
        recyclerView.smoothScrollTo(position, scrollSpeed = 35f) {
            lifecycleScope.launch {
                delay(800)
                recyclerView.findViewHolderForAdapterPosition(position).also {
                    it?.itemView?.let { row -> highlightVibrating(row, vibrationStrength = 40f, duration = 700) }
                }
            }
        }
    }

    private fun showHtml(url: String) {
        // The URL is localized before it is handed to the web screen.
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(url))
    }

    ///
    /// REDEMPTION ERRORS
    ///

    private fun successRedemption(coupon: Coupon) {
        // Records the redemption and opens a new order while this screen stays in the back stack.
        viewModel.setLoyaltyProductRedemption(session, coupon)
        HomeActivity.openActivityNewOrder(this, true)
    }

    private fun successRedemptionBypass(coupon: Coupon) {
        // Same record as successRedemption, but it opens the cart with clear-top and closes this
        // screen.
        viewModel.setLoyaltyProductRedemption(session, coupon)
        CartMainActivity.openWithClearTop(this)
        finish()
    }

    private fun redemptionLimitDialog(violated: DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated) {
        // Without an alert type it returns before any analytics run, so neither the open callback
        // nor the dismiss callback fires.
        val alertType = violated.alertType ?: return

        // The open-analytics callback runs before the dialog is shown. The dismiss callback runs
        // when the dialog is dismissed.
        violated.openModalAnalytics.invoke()
        generateSimpleAlertDialog(alertType)
            .setDismissListener { violated.dismissModalAnalytics.invoke() }
            .show(supportFragmentManager)
    }

    private fun runAlertErrorEffects(
        analytics: String? = null,
        alertType: AlertType? = null,
        extraInfo: String? = null
    ) {
        // Both parts are optional and independent: with both values null, nothing happens.
        analytics?.let {
            Analytics.trackError("My Deals & Rewards", analytics)
        }
        alertType?.let {
            generateSimpleAlertDialog(alertType, extraInfo)
                .show(supportFragmentManager)
        }
    }

    /**
     * An auth-required error retries the redemption with the same coupon code after a successful
     * login. Errors not listed only track analytics and show their alert, if either is present.
     */
    private fun showLoyaltyRedemptionError(error: DigitalWalletLoyaltyRedeemError) {
        when (error) {
            is DigitalWalletLoyaltyRedeemError.CustomerAuthRequired ->
                popLoginDialog { viewModel.redeemLoyalty(session, error.coupon.code) }

            // The per-order limit is passed as extra info for the alert
            is DigitalWalletLoyaltyRedeemError.RedemptionCouponLimit ->
                runAlertErrorEffects(
                    error.analytics,
                    error.alertType,
                    error.limitPerOrder
                )

            is DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated ->
                redemptionLimitDialog(error)

            else ->
                runAlertErrorEffects(
                    error.analytics,
                    error.alertType
                )
        }
    }
}
