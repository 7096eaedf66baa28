/*
 * Shows the digital wallet (deals and rewards) feed that DigitalWalletViewModel builds, and turns
 * the view model's emitted states into navigation, login prompts, alerts and a scroll-and-shake
 * highlight of one row. onAfterViews sets the layout, attaches one Flow collector and two LiveData
 * observers, and only then asks the view model to build the feed. Each non-empty feed list
 * rebuilds the RecyclerView and the section bar, then goes back to the view model through
 * highlightOffers. Loyalty states and wallet states each go to their own runEffect overload, and
 * most navigation branches finish this activity.
 */
package com.bralenor.digitalwallet

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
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
import com.bralenor.digitalwallet.model.state.DigitalWalletState
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.highlightVibrating
import com.bralenor.utils.smoothScrollTo
import databinding.ActivityDigitalWalletBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DigitalWalletActivity : SessionBaseActivity() {

  /**
   * Inflated lazily on first access, which is the setContentView call in onAfterViews; every later
   * binding use relies on that having run.
   */
  private val binding by lazy { ActivityDigitalWalletBinding.inflate(layoutInflater) }
  /**
   * Scoped to this activity by viewModels(), so feed and effect state outlive configuration
   * changes.
   */
  private val viewModel: DigitalWalletViewModel by viewModels()

  override fun onAfterViews() {
    setContentView(binding.root)
    setUpToolBar(R.drawable.ic_home_white)
    observeFeed()
    observeLoyaltyEffects()
    observeWalletEffects()

    // Missing extras or a missing key both give false; startDigitalWalletActivity writes the key
    // only when it is true.
    val scrollDown = intent?.extras?.getBoolean(SHOULD_SCROLL_DOWN, false) ?: false

    viewModel.buildFeed(session, scrollDown)
  }

  private fun applyCoupon(promoCode: String?) {
    val dm = DeepLinkManager.getInstance()
    // The coupon deep link is registered with PROFILE as its origin before Home is opened for a
    // new order, and this screen is finished so Back does not return here.
    dm.setUpAndExecute(promoCode, DeepLinkManager.CouponDeeplinkFrom.PROFILE, null)
    HomeActivity.openActivityNewOrder(this, true, true)
    finish()
  }

  private fun applyCouponBypass(promoCode: String?) {
    val dm = DeepLinkManager.getInstance()

    // A pending deep-link action is kept; the action list is cleared only when nothing is pending.
    if (!dm.containsPendingAction()) {
      dm.clearActionList()
    }
    DeepLinkHelper.addCouponToOrderAndNavigate(this, promoCode)
  }

  private fun goToClaimPointsPage() {
    val intent = ClaimPointsWebActivity.IntentBuilder(this)
      .putTitle(getString(R.string.claim_rewards))
      .putUrl(ConfigProvider.getRootURL() + "pages/customer/#/customer/claim-rewards/?utm_source=Android")
      .build()
    startActivity(intent)
  }

  private fun goToLoyaltyPage() {
    startActivity(ProfileActivity.IntentBuilder(this).navigateToRewards().build())
  }

  private fun highlightOffer(recyclerView: RecyclerView, offerPosition: Int) {
    // Waits for the next layout pass so the rows exist before scrolling, then waits another 500 ms
    // before scrolling and highlighting.
    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
      object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          lifecycleScope.launch {
            delay(500)
            scrollAndHighlight(recyclerView, offerPosition)
          }
          // The listener removes itself on its first callback while the launched coroutine is
          // still waiting, so later layouts do not scroll again.
          recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      }
    )
  }

  private fun observeFeed() = lifecycleScope.launch {
    // Collection runs from CREATED until the activity is destroyed, so feed updates are applied
    // even while it is stopped. Empty lists are skipped, which leaves the loading view showing.
    repeatOnLifecycle(Lifecycle.State.CREATED) {
      viewModel.feedState.collect {
        if (it.isNotEmpty()) {
          setupFeed(it)
          setupSection(it)
        }
      }
    }
  }

  private fun observeLoyaltyEffects() {
    viewModel.loyaltyState.observe(this) { state -> runEffect(state) }
  }

  private fun observeWalletEffects() {
    viewModel.walletState.observe(this) { state -> runEffect(state) }
  }

  private fun openCouponScreen() {
    DeepLinkNavigateToLocalCouponsAction().execute(this)
  }

  private fun openCouponScreenByHomeFlow() {
    HomeCouponFlowActivity.openActivity(this)
  }

  /**
   * A signed-in user goes straight to the profile; otherwise the profile opens only after a
   * successful login in the dialog.
   */
  private fun openPizzaProfileScreen(isLogged: Boolean) {
    if (isLogged) {
      openPizzaProfileScreen()
    } else {
      popLoginDialog { openPizzaProfileScreen() }
    }
  }

  private fun popLoginDialog(onLogged: () -> Unit) {
    // Only onLoginSuccess runs the callback; a failed login shows the sign-in failure alert, and
    // sign-out, guest and cancel do nothing.
    val dialog = LoginDialogFragment.newInstance(
      null,
      null,
      false,
      false,
      object : LoginDialogFragment.OnActionListener {
        override fun onLoginSuccess() {
          onLogged.invoke()
        }

        override fun onLoginFailed() {
          generateSimpleAlertDialog(AlertType.SIGN_IN_FAILURE)
            .show(supportFragmentManager)
        }

        override fun onSignOut() {
        }

        override fun onContinueAsGuest() {
        }

        override fun onCanceled() {
        }
      }
    )
    supportFragmentManager.beginTransaction()
      .add(dialog, "LoginDialogFragment")
      .commit()
  }

  private fun redemptionLimitDialog(error: DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated) {
    // Without an alert type no analytics fire and no dialog appears.
    if (error.alertType == null) return

    // The open-modal analytics fire before the dialog is shown, and the dismiss analytics fire
    // from its dismiss listener.
    error.openModalAnalytics.invoke()
    generateSimpleAlertDialog(error.alertType)
      .setDismissListener {
        error.dismissModalAnalytics.invoke()
      }
      .show(supportFragmentManager)
  }

  private fun runAlertErrorEffects(
    analytics: String? = null,
    type: AlertType? = null,
    message: String? = null
  ) {
    // Each argument acts on its own: analytics are tracked under a fixed screen name, and a dialog
    // with an optional message is shown only when a type is given.
    if (analytics != null) {
      Analytics.trackError(
        "My Deals & Rewards",
        analytics
      )
    }

    if (type != null) {
      generateSimpleAlertDialog(type, message).show(supportFragmentManager)
    }
  }

  private fun runEffect(state: DigitalWalletLoyaltyState) {
    // Any loyalty state not matched below is treated as needing a login; after success,
    // claimLoyaltyPoints is retried with the session.
    when (state) {
      is DigitalWalletLoyaltyClaimPointsState -> goToClaimPointsPage()
      is DigitalWalletRedeemSuccess -> successRedemption(state.coupon)
      is DigitalWalletRedeemSuccessBypass -> successRedemptionBypass(state.coupon)
      is DigitalWalletLoyaltyRedeemError -> showLoyaltyRedemptionError(state)
      is DigitalWalletOpenLoyaltyEnrollmentScreen -> {
        // Opening enrollment swaps this screen for the rewards tab of the profile.
        goToLoyaltyPage()
        finish()
      }
      is DigitalWalletLoyaltyProductsOpenTerms -> showHtml(state.url)
      else -> {
        popLoginDialog {
          viewModel.claimLoyaltyPoints(session)
        }
      }
    }
  }

  private fun scrollAndHighlight(view: RecyclerView, position: Int) {
    // The completion lambda waits 800 ms after the scroll, then shakes the row 40 px for 700 ms.
    // If the row has no attached view holder by then, nothing is highlighted.
    view.smoothScrollTo(
      targetPosition = position,
      pxPerSequenceMs = 35f
    ) {
      lifecycleScope.launch {
        delay(800)
        view.findViewHolderForAdapterPosition(position)?.let {
          it.itemView.highlightVibrating(amplitudePx = 40f, durationMs = 700)
        }
      }
    }
  }

  private fun setupFeed(it: List<DigitalWalletFeedElement>) {
    // Every non-empty emission installs a new layout manager and a new adapter over the whole
    // list, then hides the loading view.
    binding.feedRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    binding.feedRv.adapter = DigitalWalletAdapter(this, it)
    binding.loadingView.visibility = View.GONE

    // The list just bound is the one passed for highlighting, so any position it yields matches
    // the adapter.
    viewModel.highlightOffers(feed = it)
  }

  private fun setupSection(feed: List<DigitalWalletFeedElement>) {
    // The section bar needs two or more section items: a feed with one section leaves it
    // untouched. It is only ever made visible, never hidden again, by a later, smaller feed.
    val sections = feed.count { it is DigitalWalletSectionVO }
    if (sections < 2) return

    binding.sectionView.visibility = View.VISIBLE
    binding.sectionView.bind(
      DigitalWalletSectionViewContext(
        feed = feed,
        recyclerView = binding.feedRv
      )
    )
  }

  private fun showHtml(url: String) {
    TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(url))
  }

  private fun showLoyaltyRedemptionError(error: DigitalWalletLoyaltyRedeemError) {
    // CustomerAuthRequired asks for a login and then retries the redemption with the same coupon
    // code. RedemptionCouponLimit passes limitPerOrder as the alert message.
    when (error) {
      is DigitalWalletLoyaltyRedeemError.CustomerAuthRequired -> {
        popLoginDialog {
          viewModel.redeemLoyalty(session, error.coupon.code)
        }
      }
      is DigitalWalletLoyaltyRedeemError.RedemptionCouponLimit -> {
        runAlertErrorEffects(error.analytics, error.alertType, error.limitPerOrder)
      }
      is DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated -> {
        redemptionLimitDialog(error)
      }
      else -> runAlertErrorEffects(error.analytics, error.alertType)
    }
  }

  private fun successRedemption(coupon: Coupon) {
    // Unlike the bypass path, this one keeps the wallet in the back stack.
    viewModel.setLoyaltyProductRedemption(session, coupon)
    HomeActivity.openActivityNewOrder(this, true)
  }

  private fun successRedemptionBypass(coupon: Coupon) {
    viewModel.setLoyaltyProductRedemption(session, coupon)
    // The bypass path opens the cart with clear-top and finishes this screen.
    CartMainActivity.openWithClearTop(this)
    finish()
  }

  private fun openPizzaProfileScreen() {
    // The plain profile screen replaces the wallet in the back stack.
    startActivity(Intent(this, ProfileActivity::class.java))
    finish()
  }

  private fun runEffect(state: DigitalWalletState) {
    when (state) {
      is DigitalWalletCouponState.OpenCouponScreen -> openCouponScreen()
      is DigitalWalletCouponState.OpenCouponScreenByHomeFlow -> openCouponScreenByHomeFlow()
      is DigitalWalletCouponState.ApplyCoupon -> applyCoupon(state.promoCode)
      is DigitalWalletCouponState.ApplyCouponBypass -> applyCouponBypass(state.promoCode)
      is DigitalWalletCouponState.OpenPizzaProfileScreen -> openPizzaProfileScreen(state.isLogged)
      is DigitalWalletHighlightOfferState -> highlightOffer(binding.feedRv, state.position)
    }
  }

  companion object {
    private const val SHOULD_SCROLL_DOWN = "SCROLL_DOWN"

    /**
     * The extra is written only when true; since the reader defaults to false, an absent key and
     * false behave the same.
     */
    fun startDigitalWalletActivity(context: Context, scrollDown: Boolean = false) {
      Intent(context, DigitalWalletActivity::class.java).apply {
        if (scrollDown) {
          putExtra(SHOULD_SCROLL_DOWN, true)
        }
      }.also { context.startActivity(it) }
    }
  }
}
