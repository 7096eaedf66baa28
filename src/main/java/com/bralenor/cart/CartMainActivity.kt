/*
 * Runs the cart screen's header, with its menu, coupon and checkout buttons: each click is logged
 * to analytics and then leads to navigation or to a CartMainViewModel call. onAfterViews inflates
 * the layout and binds the buttons. It also subscribes to three view-model LiveData streams that
 * enable the checkout button and refresh its count label, and opens the menu at once when the
 * launch intent asks for it. The count text and its accessibility description are always
 * recomputed from session.orderProducts, never from the values the streams deliver. The companion
 * launchers are the entry points, and onStart replays a pending deep-link action each time the
 * screen starts.
 */
package com.bralenor.cart

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.config.ConfigKey
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.model.UpsellInfo
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.markComponentAsButton

class CartMainActivity : SessionBaseActivity() {
    /**
     * Obtained on first use through ViewModelProvider on this activity's ViewModelStore, so the
     * same CartMainViewModel instance survives configuration changes.
     */
    internal val viewModel by lazy { createViewModel(this) }
    /**
     * Holds the time in milliseconds of the latest header checkout tap, whether it was ignored or
     * not; it starts at 0, so the first tap passes the one-second check.
     */
    private var mHeaderCheckoutButtonClickTime: Long = 0
    private var digitalWalletDelegate: CartDigitalWalletDelegate? = null
    /**
     * Built lazily from session, so session must be usable by the time the first menu or coupon
     * action runs.
     */
    private val menuHelper by lazy { createMenuHelper(this) }
    /**
     * Both views are bound in onAfterViews; the observers and click handlers that use them depend
     * on that having run.
     */
    internal lateinit var headerCheckoutRelativeLayout: RelativeLayout
    internal lateinit var headerCheckoutTv: TextView

    private fun handleCouponsSelection() {
        // With no coupons, the user stays on this screen and sees the no-coupons alert instead of
        // the coupon list.
        if (menuHelper.hasCoupons()) {
            Analytics.trackCartEvent("Coupons")
            CouponsActivity.openActivity(this)
        } else {
            val alertFragment = generateSimpleAlertDialog(AlertType.STORE_NO_COUPONS)
            alertFragment.show(supportFragmentManager)
        }
    }

    private fun handleMenuInitialOpening() {
        // The extra defaults to false, so only launches made through openWithMenuScreen jump
        // straight to the menu.
        val isOpenMenuExtra = intent.getBooleanExtra(EXTRA_OPEN_MENU, false)
        if (isOpenMenuExtra) {
            handleMenuSelection()
        }
    }

    private fun handleMenuSelection() {
        Analytics.trackCartEvent("Menu")
        menuHelper.categorize()
        val intent: Intent = MenuActivity.getActivityIntent(this)
        // If a MenuActivity is already in the back stack, the activities above it are closed and
        // that instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    internal fun handleCheckoutSelection() {
        Analytics.trackCartEvent("Checkout - Header")

        // ignore taps that come within a second of the previous one
        if (System.currentTimeMillis() - mHeaderCheckoutButtonClickTime < 1000) {
            // Refreshing the time on an ignored tap keeps a burst of taps blocked until a full
            // second passes with no tap.
            mHeaderCheckoutButtonClickTime = System.currentTimeMillis()
            return
        }
        mHeaderCheckoutButtonClickTime = System.currentTimeMillis()
        viewModel.onCheckoutSelected()
    }

    fun onAddProductButtonClick(upsellInfo: UpsellInfo?, productLocation: String?) {
        //do nothing
    }

    /**
     * used for coupon upsells
     */
    fun onAddCouponButtonClick(coupon: Coupon?) {
        // A null coupon, or a coupon without a code, returns before the upsell is marked answered
        // or tracked.
        if (coupon == null) {
            return
        }
        val code = coupon.code ?: return
        // mark the upsell as answered once a coupon upsell is added to the order
        session.upsellStatus.isUpsellAnswered = true
        //add coupon upsell tracking
        AnalyticsUtil.postUpsellAddToOrderClicked(coupon, "Store Upsell")
        viewModel.addCouponToOrder(session, CartHelper(session), code, true)
    }

    override fun onAfterViews() {
        // The layout must be set before the findViewById lookups below can find these views.
        setContentView(R.layout.activity_cart_main)

        var view: View = findViewById(R.id.cart_main_ib_menu)
        view.setOnClickListener { v: View -> onMenuClick(v) }

        view = findViewById(R.id.cart_main_ib_coupon)
        view.setOnClickListener { v: View -> onCouponClick(v) }

        headerCheckoutTv = findViewById(R.id.cart_main_tv_checkout_count)

        view = findViewById(R.id.cart_main_rl_checkout)
        view.markComponentAsButton()
        view.setOnClickListener { v: View -> onCheckoutClick(v) }
        Analytics.trackEvent(
            Analytics.Builder(
                "header",
                "nav_click",
                "Tap"
            ).custom("link_text", "Checkout")
                .build()
        )
        // The cast requires cart_main_rl_checkout to be a RelativeLayout in this layout, otherwise
        // it throws ClassCastException.
        headerCheckoutRelativeLayout = view as RelativeLayout
        // These observers are bound to this activity's lifecycle, so updates arrive only while it
        // is at least started.
        viewModel.onEnableDisableCheckoutButtonData.observe(this)
        { enable: Boolean -> updateCheckoutEnabled(enable) }

        viewModel.updateCartCountData.observe(this)
        { cart: Boolean -> refreshCheckoutCount(cart) }

        viewModel.refreshCartViewsData.observe(this)
        { notUsed: Boolean -> refreshCheckoutLabel(notUsed) }

        if (Factory.remoteConfiguration.isFeatureEnabled( //set up cash app when cash app feature flag enabled
                ConfigKey.FEATURE_CASH_APP
            )
        ) {
            viewModel.initializeCashApp()
        }
        // This runs after the header and observers are set up, so the cart header is ready when
        // the user comes back from the menu.
        handleMenuInitialOpening()
        digitalWalletDelegate = CartDigitalWalletDelegate(this)
    }

    private fun updateCheckoutEnabled(enable: Boolean) {
        headerCheckoutRelativeLayout.isEnabled = enable
    }

    private fun refreshCheckoutCount(isSuccess: Boolean) {
        // The boolean from the stream is not used; the count is read again from
        // session.orderProducts.
        val addedProductQuantity = OrderUtil.getAddedProductQuantity(session.orderProducts)
        headerCheckoutTv.text = addedProductQuantity
    }

    private fun refreshCheckoutLabel(unused: Boolean) {
        val addedProductQuantity = OrderUtil.getAddedProductQuantity(session.orderProducts)
        headerCheckoutTv.text = addedProductQuantity

        // Example: "0" or "1" picks the one-item description and "2" or more picks the many-items
        // description, each formatted with the count.
        if (addedProductQuantity.toInt() < 2) {
            headerCheckoutRelativeLayout.contentDescription =
                getString(R.string.one_item_in_cart_ally, addedProductQuantity)
        } else {
            headerCheckoutRelativeLayout.contentDescription =
                getString(R.string.more_items_in_cart_ally, addedProductQuantity)
        }
    }

    override fun onSessionTimedOut() {
        Analytics.trackError("Cart", "Session Timed Out")
    }

    companion object {
        private const val EXTRA_OPEN_MENU = "EXTRA_OPEN_MENU"

        fun openWithClearTop(context: Context) {
            val intent = Intent(
                context,
                CartMainActivity::class.java
            )
            // Assigning flags replaces any earlier flags; CLEAR_TOP reuses a cart screen already
            // in the back stack by closing the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        fun openWithMenuScreen(context: Context) {
            val intent = Intent(
                context,
                CartMainActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // This flag is read by handleMenuInitialOpening during onAfterViews.
            intent.putExtra(EXTRA_OPEN_MENU, true)
            context.startActivity(intent)
        }

        private fun createMenuHelper(activity: CartMainActivity): MenuHelper {
            return MenuHelper(activity.session)
        }

        private fun createViewModel(owner: CartMainActivity): CartMainViewModel {
            return ViewModelProvider(
                owner.viewModelStore,
                owner.defaultViewModelProviderFactory,
                owner.defaultViewModelCreationExtras
            )[CartMainViewModel::class]
        }
    }

    private fun onMenuClick(view: View) {
        Analytics.trackEvent(
            Analytics.Builder("header", "nav_click", "Tap")
                .custom("link_text", view.contentDescription).build()
        )
        handleMenuSelection()
    }

    private fun onCouponClick(view: View) {
        Analytics.trackEvent(
            Analytics.Builder("header", "nav_click", "Tap")
                .custom("link_text", view.contentDescription).build()
        )
        handleCouponsSelection()
    }

    private fun onCheckoutClick(view: View) {
        handleCheckoutSelection()
    }

    override fun onStart() {
        super.onStart()
        // Action 11 is checked first, and action 10 runs only when 11 is absent, so at most one
        // pending action executes per start.
        if (DeepLinkManager.getInstance().containsAction(11)) {
            DeepLinkActionHandler.getInstance()
                .executePendingActionKt(11, this)
        } else if (DeepLinkManager.getInstance().containsAction(10)) {
            DeepLinkActionHandler.getInstance()
                .executePendingActionKt(10, this)
        }
    }
}
