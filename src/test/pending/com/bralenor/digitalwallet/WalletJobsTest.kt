package com.bralenor.digitalwallet

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import ca.vallerel.start.startSdkServer
import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.factory.Factory
import com.bralenor.loyalty.view.emergencypizza.EmergencyPizzaDialog
import com.bralenor.loyalty.view.microwidget.template.LoyaltyProductsMicroWidgetTemplate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet and the emergency-pizza dialog for alex (85 points) against the replacement service. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    class Host : BaseActivity() {
        val containerId = View.generateViewId()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getApplicationConfiguration() = ApplicationConfiguration()
        override fun onAfterViews() = setContentView(FragmentContainerView(this).apply { id = containerId })
    }

    private val server = startSdkServer().also { SDKSetup.initialize() }

    @After
    fun tearDown() = server.stop()

    private fun until(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    private fun signIn(session: MobileAppSession) {
        val customers = DominosSDK.getManagerFactory().getCustomerManager(session)
        customers.loginAuthProxy(OAuthCredentialsRequest("alex@mail.example", "Pizza1234!"), null)
            .setCallback(object : CustomerLoginCallback {
                override fun onLoginSuccess(c: AuthorizedCustomer, f: Array<CustomerLoginCallback.OptionalProcessFailure>) {}
                override fun onLoginError() {}
                override fun onOAuthRequestFailure(e: Exception) {}
                override fun onUnauthenticated(e: Exception) {}
                override fun onUnauthorized(e: Exception) {}
            }).execute()
        customers.loadCustomerLoyalty(CustomerAgent.getAuthorizedCustomer(session)).setCallback(object : CustomerLoyaltyCallback {
            override fun onLoyaltyInformationSuccess() {}
            override fun onLoyaltyInformationFailure() {}
            override fun onLoyaltyEnrollFail() {}
            override fun onUnauthenticated(e: Exception) {}
            override fun onUnauthorized(e: Exception) {}
        }).execute()
    }

    @Test
    fun theWalletShowsTheMembersRewardsAndOffersAndEveryCardBinds() {
        signIn(Factory.appManager.session)
        val app = RuntimeEnvironment.getApplication()
        DigitalWalletActivity.startDigitalWalletActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        val wallet = Robolectric.buildActivity(DigitalWalletActivity::class.java, intent).setup().get()
        val feed = wallet.findViewById<RecyclerView>(R.id.feed_rv)
        until { (feed.adapter?.itemCount ?: 0) > 0 }
        val adapter = feed.adapter!!
        val holders = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(feed, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
        }
        val kinds = holders.map { it.javaClass.simpleName }
        assertTrue(kinds.toString(), "DigitalWalletLoyaltyProductsViewHolder" in kinds)
        assertTrue(kinds.toString(), "DigitalWalletOfferCardViewHolder" in kinds)
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.digital_wallet_loading_pb).visibility)
    }

    @Test
    fun theEmergencyPizzaDialogShowsThePizzaForEightyFivePoints() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        signIn(host.session)
        val dialog = EmergencyPizzaDialog.instance()
        dialog.show(host.supportFragmentManager, "emg")
        until { dialog.view?.findViewById<View>(R.id.dialog_emg_loyalty_image_pizza)?.visibility == View.VISIBLE }
        val root = dialog.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dialog_emg_loyalty_title).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.dialog_emg_loyalty_image_cheesy_bread).visibility)
        root.findViewById<View>(R.id.dialog_emg_loyalty_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.findFragmentByTag("emg") == null)
    }

    @Test
    fun theRewardWidgetRedeemsFromTwentyPointsAndOnlyTheHomeWidgetHasNoFooter() {
        val cart = LoyaltyProductsMicroWidgetTemplate.Cart
        assertFalse(cart.widgetContext(false, 19, 0, onRedeemClick = {}).redeemButtonEnabled)
        assertTrue(cart.widgetContext(false, 20, 0, onRedeemClick = {}).redeemButtonEnabled)
        assertFalse(cart.widgetContext(true, 85, 0, onRedeemClick = {}).redeemButtonEnabled)
        assertNull(cart.widgetContext(false, 20, 0, onRedeemClick = {}).pendingPoints)
        assertTrue(cart.widgetContext(false, 20, 0, onRedeemClick = {}).footer!!.expandable)
        assertNull(LoyaltyProductsMicroWidgetTemplate.Home.widgetContext(false, 20, 5, onRedeemClick = {}).footer)
    }
}
