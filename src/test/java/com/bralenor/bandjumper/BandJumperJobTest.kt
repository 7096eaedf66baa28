/*
 * Drives the band jumper screen and its view model against a local SDK server, with a new server
 * for each test. One test signs a customer in, names the campaign in the session, shows
 * BandJumperFragment in a bare host activity, activates the offer and opens its explanation
 * dialog. The other test calls activation four times with nothing fetched and collects the alerts
 * it posts.
 */
package com.bralenor.bandjumper

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import ca.vallerel.R
import ca.vallerel.start.startSdkServer
import com.bralenor.SDKSetup
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.bandjumper.view.BandJumperDialog
import com.bralenor.bandjumper.view.BandJumperFragment
import com.bralenor.bandjumper.viewmodel.BandJumperViewModel
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.factory.Factory
import com.bralenor.utils.AlertType
import com.bralenor.utils.FormatUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The band jumper for alex against the replacement service: shown inactive, activated, explained. */
@RunWith(RobolectricTestRunner::class)
class BandJumperJobTest {
    /**
     * A minimal activity whose only content is one fragment container, so the fragment can be
     * added by id.
     */
    class Host : BaseActivity() {
        val containerId = View.generateViewId()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat views built afterwards find
            // their attributes.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getApplicationConfiguration() = ApplicationConfiguration()
        override fun onAfterViews() = setContentView(FragmentContainerView(this).apply { id = containerId })
    }

    /**
     * Runs once per test instance, so each test gets its own server, and SDK setup happens only
     * after the server is up. tearDown stops it.
     */
    private val server = startSdkServer().also { SDKSetup.initialize() }

    @After
    fun tearDown() = server.stop()

    /**
     * Pumps the main looper and retries up to 100 times with 50 ms pauses, about five seconds,
     * returning as soon as check passes. If it never passes it returns quietly, and the next
     * assertion fails instead.
     */
    private fun until(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aSignedInCustomerActivatesTheBandJumper() {
        val session = Factory.appManager.session
        // The callbacks record nothing, and the test goes on without checking the sign-in result.
        DominosSDK.getManagerFactory().getCustomerManager(session)
            .loginAuthProxy(OAuthCredentialsRequest("alex@mail.example", "Pizza1234!"), null)
            .setCallback(object : CustomerLoginCallback {
                override fun onLoginSuccess(c: AuthorizedCustomer, f: Array<CustomerLoginCallback.OptionalProcessFailure>) {}
                override fun onLoginError() {}
                override fun onOAuthRequestFailure(e: Exception) {}
                override fun onUnauthenticated(e: Exception) {}
                override fun onUnauthorized(e: Exception) {}
            }).execute()
        // Set before the host activity and fragment are built, so the screen starts with this
        // campaign name in the session.
        session.applicationConfiguration = ApplicationConfiguration().apply { loyaltyCampaignName = "BandJumper" }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = BandJumperFragment()
        host.supportFragmentManager.beginTransaction().add(host.containerId, fragment).commitNow()
        val root = host.requireViewById<View>(host.containerId)
        val title = root.requireViewById<android.widget.TextView>(R.id.band_jumper_tv_title)
        val activate = root.requireViewById<View>(R.id.band_jumper_btn_activate)

        // A visible activate button marks the inactive state as drawn. The title is then compared
        // with the inactive text filled with "40".
        until { activate.visibility == View.VISIBLE }
        assertEquals(host.getString(R.string.band_jumper_title_inactive, "40"), title.text.toString())
        activate.performClick()
        // After the click the button goes away, the title switches to the active text and the
        // progress indicator is shown.
        until { activate.visibility == View.GONE }
        assertEquals(host.getString(R.string.band_jumper_title_active), title.text.toString())
        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.band_jumper_ic_progress).visibility)
        // Learn more: this campaign's paragraph says activation is required, until its end date.
        root.requireViewById<View>(R.id.band_jumper_ib_question_mark).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("BandJumperDialog") as BandJumperDialog
        // The expected end date is the run date plus 30 days, put through the same formatter, so
        // the assertion holds on any day.
        val endDate = FormatUtil.formatDateBandJumper(LocalDate.now().plusDays(30).toString(), true)
        assertEquals(host.getString(R.string.band_jumper_dialog_paragraph_activation_required, endDate),
            dialog.requireView().requireViewById<android.widget.TextView>(R.id.band_jumper_tv_paragraph).text.toString())
    }

    @Test
    fun theFourthFailedActivationReportsRepeatedFailure() {
        val viewModel = BandJumperViewModel()
        val alerts = mutableListOf<Any?>()
        // observeForever needs no lifecycle owner. Only FAILED emissions are kept, and their
        // second value is the alert type.
        viewModel.bandJumperActivation.observeForever(Observer { if (it.first == LoadingDataStatus.FAILED) alerts += it.second })
        // Nothing fetched yet: each activation fails before calling the service.
        repeat(4) {
            // join waits for the activation coroutine, and the idle that follows delivers any
            // value posted to the main thread.
            runBlocking { viewModel.activateBandJumper(AuthorizedCustomer()).join() }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Expects three plain activation errors, then the repeated-failure alert on the fourth
        // attempt.
        assertEquals(List(3) { AlertType.BAND_JUMPER_ACTIVATION_ERROR } + AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR, alerts)
    }
}
