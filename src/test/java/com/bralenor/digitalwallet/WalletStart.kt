package com.bralenor.digitalwallet

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.loader.ProfileLoader
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.utils.OAuthUtil
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The wallet jobs' start: the replacement service with the app's server settings pointed at it,
 * a network, the launch screen followed to home, a customer signed in as the login screen signs
 * in (ProfileLoader), and the screens each step opens.
 */
class WalletStart {
    val app = RuntimeEnvironment.getApplication()
    val session get() = Factory.appManager.session
    val server = stubs.server.ReplacementServer()

    init {
        StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
        StartRunner.connectNetwork()
    }

    fun stop() = server.stop()

    /** Runs the main looper, letting background work go on, until [value] gives something. */
    fun <T : Any> until(value: () -> T?): T {
        val end = System.nanoTime() + 20_000_000_000L
        var round = 0
        while (round++ < 20 || System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            value()?.let { return it }
            Thread.sleep(100)
        }
        error("the screen did not get there")
    }

    /** The intent that starts a screen of [type] (screens started on the way are passed over). */
    fun next(type: Class<out Activity>): Intent =
        until { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name } }

    /** The screen of [type] the last step started, built from its intent. */
    fun <A : Activity> open(type: Class<A>): A = Robolectric.buildActivity(type, next(type)).setup().get()

    /** Home, with [email] (if any) signed in after the launch. */
    fun home(email: String? = null, password: String? = null): HomeActivity {
        Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val toHome = next(HomeActivity::class.java)
        // The launch opens home once more when its load and Branch end in the same pass: [next] takes the newest
        // start, so the older one is dropped here, or a later step waiting for home would take it for its own.
        shadowOf(app).clearNextStartedActivities()
        if (email != null) ProfileLoader(session).loginCustomer(app, OAuthUtil.createOAuthCredentialsRequest(email, password), "Login")
        return Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
    }

    /** Home's carryout button, the locator's search for Toronto and the first store's button: the menu, a medium pizza in the order. */
    fun carryout(home: HomeActivity): MenuActivity {
        home.findViewById<View>(R.id.fragment_new_home_btn_carryout).performClick()
        val locator = open(StoreListActivity::class.java)
        locator.findViewById<EditText>(R.id.store_list_et_search).setText("Toronto")
        locator.findViewById<View>(R.id.store_list_button_search).performClick()
        val rows = locator.findViewById<LinearLayout>(R.id.store_list_ll_stores)
        until { rows.getChildAt(0) }.findViewById<View>(R.id.store_list_item_button_choose).performClick()
        val menu = open(MenuActivity::class.java)
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12SCREEN"))
        return menu
    }

    /** The drawer's wallet item, once shown, opens the wallet. */
    fun wallet(home: HomeActivity): DigitalWalletActivity {
        val item = home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_digital_wallet)
        until { item.isVisible.takeIf { it } }
        home.onNavigationItemSelected(item)
        return open(DigitalWalletActivity::class.java)
    }

    /** The wallet's card of [type], scrolled into view. */
    fun <H : RecyclerView.ViewHolder> card(wallet: DigitalWalletActivity, type: Class<H>): H {
        val feed = wallet.findViewById<RecyclerView>(R.id.feed_rv)
        val count = until { feed.adapter?.itemCount?.takeIf { it > 0 } }
        for (position in 0 until count) {
            feed.scrollToPosition(position)
            val holder = until { feed.findViewHolderForAdapterPosition(position) }
            if (type.isInstance(holder)) return type.cast(holder)
        }
        error("no ${type.simpleName} in the wallet")
    }

    /** The views under [root], depth first. */
    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }
}
