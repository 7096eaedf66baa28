/*
 * Hosts the menu screen. It adds the tabbed fragment when no category was passed and the customer
 * qualifies for previously ordered items, and the plain menu fragment otherwise. It sets the
 * toolbar title and wires the cart icon to the view model. Each cart count emission pulses the
 * icon, updates its accessibility text and increments mRequireCartPricingInc. Back and home clear
 * order prices once that counter exceeds 1, and send the user to the cart instead when the screen
 * was opened from product detail.
 */
package com.bralenor.product.menu.activites

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.product.menu.fragment.MenuFragment
import com.bralenor.product.menu.fragment.MenuTabbedFragment
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.utils.markComponentAsButton
import com.bralenor.views.CartIconView

open class MenuActivity : ProductBaseActivity() {

    private lateinit var mViewModel: MenuViewModel
    /**
     * Counts cart count emissions, starting with the one showProductCount posts during setup.
     * Opening the screen gives 1 and adding an item gives 2, so leaving then clears prices.
     */
    private var mRequireCartPricingInc: Int = 0

    companion object {
        private const val KEY_MENU_CATEGORY: String = "key_bundle_menu_category"
        private const val KEY_FROM_PRODUCT_DETAIL: String = "key_bundle_from_product_detail"
        @JvmStatic
        fun getActivityIntent(context: Context) = getActivityIntent(context, null, false)

        @JvmStatic
        fun getActivityIntent(
            context: Context, category: Category?, fromProductDetail: Boolean
        ): Intent {
            val menuActivityIntent = Intent(context, MenuActivity::class.java)

            if (category != null) {
                menuActivityIntent.putExtra(KEY_MENU_CATEGORY, category)
            }
            menuActivityIntent.putExtra(KEY_FROM_PRODUCT_DETAIL, fromProductDetail)
            return menuActivityIntent
        }
    }

    private fun addContentFragment(fragment: Fragment, tag: String) {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.add(
            R.id.menu_fl_fragment_container, fragment, tag
        )
        fragmentTransaction.commit()
    }

    /**
     * Returns false after sending the user to the cart, and true otherwise.
     */
    private fun handleOnBackPress(): Boolean {
        if (mRequireCartPricingInc > 1) {
            orderHelper.clearPrices()
        }
        if (intent.getBooleanExtra(KEY_FROM_PRODUCT_DETAIL, false)) {
            goToCart()
            return false
        }
        return true
    }

    private fun setMenuTitle(extras: Bundle?) {
        // Without a category extra it falls back to the menu manager's food category. A category
        // named exactly "Food" shows the menu string rather than its own name.
        val category = extras?.get(
            KEY_MENU_CATEGORY
        ) as Category? ?: DominosSDK.getManagerFactory().getMenuManager(session).foodCategory
        if (category.name.equals("Food")) {
            setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.menu))
        } else {
            setUpToolBar(R.drawable.ic_back_arrow_white, category.name)
        }
    }

    private fun setUpCartIcon() {
        // Scales the count text to 1.5 over 310 ms, then repeats once in reverse, so it grows and
        // shrinks back.
        val numberExpand = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<TextView>(R.id.cart_tv_icon_count),
            PropertyValuesHolder.ofFloat("scaleX", 1.5f),
            PropertyValuesHolder.ofFloat("scaleY", 1.5f)
        )
        val cartIcon: CartIconView = findViewById(R.id.cart_main_rl_toolbar_icon)
        cartIcon.markComponentAsButton()
        cartIcon.setVisibility(View.VISIBLE)
        cartIcon.isEnabled = true
        cartIcon.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Menu").eventName("Cart Icon").eventAction("Tap").build()
            )
            mViewModel.onGoToCartSelected()
        }
        // Holds a zero count until the first emission replaces it.
        cartIcon.contentDescription = this.getString(R.string.one_item_in_cart_ally, 0)
        numberExpand.duration = 310
        numberExpand.setRepeatCount(1)
        numberExpand.setRepeatMode(ObjectAnimator.REVERSE)
        AccelerateDecelerateInterpolator().also { numberExpand.interpolator = it }
        // end() stops any pulse in progress before this one starts.
        mViewModel.productCountData.observe(this) { count: String ->
            mRequireCartPricingInc++
            numberExpand.end()
            cartIcon.bind(count)
            // The count arrives as a String; 0 or 1 uses the single item text and 2 or more the
            // plural text. A non-numeric count makes toInt throw.
            if (count.toInt() < 2) {
                cartIcon.contentDescription = getString(R.string.one_item_in_cart_ally, count)
            } else {
                cartIcon.contentDescription = getString(R.string.more_items_in_cart_ally, count)
            }
            numberExpand.start()
        }
        // Posts the first count, which the observer above counts as emission one.
        mViewModel.showProductCount(session.orderProducts)
        mViewModel.goTOCartData.observe(this) { goToCart() }
    }

    private fun setUpForPOI() {
        addContentFragment(MenuTabbedFragment.newInstance(), "MenuTabbedFragment")
        setUpCartIcon()
    }

    override fun onAfterViews() {
        // The layout must be set before the toolbar title, and mViewModel must be assigned before
        // setUpCartIcon, which uses it.
        setContentView(R.layout.activity_menu)
        setMenuTitle(intent.extras)
        onBackPresOverride { handleOnBackPress() }
        mViewModel = ViewModelProvider(this)[MenuViewModel::class.java]
        // Either path ends by setting up the cart icon and showing calorie information.
        val catItem = intent.getSerializableExtra(KEY_MENU_CATEGORY) as Category?
        if (catItem == null && mViewModel.isCustomerEligibleForPreviouslyOrderedItems(session)) {
            setUpForPOI()
            displayGeneralCalorieInformation()
            return
        }
        addContentFragment(MenuFragment.newInstance(), "MenuFragment")
        setUpCartIcon()
        displayGeneralCalorieInformation()
    }

    /**
     * Analytics are filed under the coupon wizard when it is active. Price clearing and cart
     * routing follow handleOnBackPress, but otherwise the screen finishes.
     */
    override fun onHomeButtonClicked() {
        val isFromCoupon = productWizardHelper.isFromCouponWizard
        Analytics.trackEvent(
            Analytics.Builder(if (isFromCoupon) "Coupon Wizard Available Products" else "Menu").eventName(
                "Home"
            ).eventAction("Tap").build()
        )
        if (mRequireCartPricingInc > 1) {
            orderHelper.clearPrices()
        }
        if (intent.getBooleanExtra(KEY_FROM_PRODUCT_DETAIL, false)) {
            goToCart()
            return
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Posts the count again for the new intent; the re-post is not counted as a cart change.
        mRequireCartPricingInc--
        mViewModel.showProductCount(session.orderProducts)
    }
}
