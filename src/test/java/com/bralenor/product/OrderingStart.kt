package com.bralenor.product

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import ca.vallerel.R
import ca.vallerel.start.ReplacementService
import ca.vallerel.start.StartRunner
import com.bralenor.MobileAppSession
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.factory.Factory
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.product.menu.activites.MenuActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ordering jobs' start: the replacement service, the launch, home, carryout at the first Toronto store. */
private var service: ReplacementService? = null

val session: MobileAppSession get() = Factory.appManager.session

fun stopService() {
    service?.stop()
}

/** Idles the main looper, with short real waits for background work, until [done] (20 rounds and at least 20 s of real time). */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.nanoTime() + 20_000_000_000L
    var round = 0
    while (round++ < 20 || System.nanoTime() < end) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(300)
    }
    return done()
}

/** The screen [from] starts (through it or the application), built with the intent it made. */
fun <T : Activity> next(from: Activity, screen: Class<T>, started: Intent? = null): T {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val seen = mutableListOf<String?>()
    var intent: Intent? = started
    waitFor {
        if (intent != null) return@waitFor true
        val it = shadowOf(from).nextStartedActivity ?: app.nextStartedActivity
        seen += it?.component?.className
        if (it?.component?.className == screen.name) intent = it
        intent != null
    }
    assertEquals("started: ${seen.filterNotNull()}", screen.name, intent?.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Presses row [position] of a picker's list (crusts, sizes). */
fun pick(screen: Activity, position: Int) {
    val list = screen.findViewById<ListView>(R.id.menu_lv_products)
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
}

/** Builds whatever screen [from] starts (a picker, the builder), as [next] does for a known one. */
fun nextAny(from: Activity): Activity {
    var intent: Intent? = null
    waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
    return next(from, Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent)
}

/** Launch → home, against the replacement service. */
fun startToHome(): HomeActivity {
    service = ReplacementService.start().also { StartRunner.pointAppAt(it.root) }
    StartRunner.connectNetwork()
    val launch = Robolectric.buildActivity(InitialLaunchActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
    return next(launch, HomeActivity::class.java)
}

/** The store list finds Toronto's stores and the first is chosen. */
fun chooseFirstStore(locator: StoreListActivity) {
    locator.findViewById<EditText>(R.id.store_list_et_search).setText("Toronto")
    locator.findViewById<View>(R.id.store_list_button_search).performClick()
    val rows = locator.findViewById<LinearLayout>(R.id.store_list_ll_stores)
    waitFor { rows.childCount > 0 }
    rows.getChildAt(0).findViewById<View>(R.id.store_list_item_button_choose).performClick()
}

/** Home's "sign in" with a seeded customer's email and password (alex's unless given), until the login closes. */
fun signIn(home: HomeActivity, email: String = "alex@mail.example", password: String = "Pizza1234!") {
    home.findViewById<View>(R.id.fragment_new_home_tv_sign_in).performClick()
    val login = next(home, LoginActivity::class.java)
    login.findViewById<EditText>(R.id.login_email_entry).setText(email)
    login.findViewById<EditText>(R.id.password_field_et_password).setText(password)
    login.findViewById<View>(R.id.login_sign_in_button).performClick()
    waitFor { login.isFinishing }
}

/** Launch → home → "start your order" → carryout → the store list's first Toronto store → its menu. */
fun startToMenu(): MenuActivity = startToMenu(startToHome())

/** From [home]: "start your order" → carryout → the store list's first Toronto store → its menu. */
fun startToMenu(home: HomeActivity): MenuActivity {
    home.findViewById<View>(R.id.fragment_new_home_btn_start_order).performClick()
    home.findViewById<View>(R.id.fragment_new_home_btn_carryout).performClick()
    val locator = next(home, StoreListActivity::class.java)
    chooseFirstStore(locator)
    return next(locator, MenuActivity::class.java)
}
