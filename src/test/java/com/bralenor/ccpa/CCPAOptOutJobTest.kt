/*
 * Runs the privacy opt-out against the replacement service at three levels: the repository calling
 * the service directly, the view model's email checks, and the full screen flow from the home
 * drawer. setUp points the shared data source at the started service, so every repository and view
 * model built afterwards talks to it. tearDown stops that service. The screen test starts a second
 * server of its own and reads that server's stored customer record to prove the submission
 * arrived.
 */
package com.bralenor.ccpa

import android.view.View
import android.widget.EditText
import ca.vallerel.R
import ca.vallerel.start.ReplacementService
import com.bralenor.activities.next
import com.bralenor.activities.startServer
import com.bralenor.activities.startToHome
import com.bralenor.activities.waitFor
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.ccpa.model.datasource.api.RetrofitCustomerPrivacyDataSource
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity
import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Privacy opt-out against the replacement service: authenticate, the email rules, the 404 path, and the drawer's opt-out from the start. */
@RunWith(RobolectricTestRunner::class)
class CCPAOptOutJobTest {
    private lateinit var service: ReplacementService

    @Before
    fun setUp() {
        service = ReplacementService.start()
        // The factory field is shared state, so it must be set before any repository or view model
        // is created. The path suffix is added to the service's root URL.
        DataSourceFactory.customerPrivacyDataSource =
            RetrofitCustomerPrivacyDataSource(service.root + "customer-details-service/", OkHttpClient())
    }

    @After
    fun tearDown() = service.stop()

    @Test
    fun authenticatesAKnownEmailAndRefusesAnUnknownOne() = runBlocking {
        val repo = CustomerPrivacyRepository()
        // A known email gives a non-null first element, and an unknown one reports the
        // CCPA_RESPONSE_400 alert as the second element.
        assertNotNull(repo.authenticateUser("alex@mail.example", "token").first)
        assertEquals(AlertType.CCPA_RESPONSE_400, repo.authenticateUser("nobody@mail.example", "token").second)
    }

    @Test
    fun mismatchedOrInvalidEmailsFailBeforeAnyCall() {
        val vm = OptOutAuthenticationViewModel()
        vm.email = "alex@mail.example"
        // The confirmation lacks the final letter, so the mismatch alert is expected.
        vm.emailConfirmation = "alex@mail.exampl"
        vm.onClickAuthenticateUser()
        // Lets posted main-thread work finish, so the LiveData holds the result before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(Pair(LoadingDataStatus.FAILED, AlertType.CCPA_EMAILS_MISMATCH), vm.authenticateUserResponse.value)
        // Both fields now match, so the failure comes from the address format alone.
        vm.email = "not-an-email"
        vm.emailConfirmation = "not-an-email"
        vm.onClickAuthenticateUser()
        ShadowLooper.idleMainLooper()
        assertEquals(Pair(LoadingDataStatus.FAILED, AlertType.INVALID_EMAIL), vm.authenticateUserResponse.value)
    }

    @Test
    fun theDrawersOptOutTakesTheEmailAndSubmitsTheRequest() {
        // This server is separate from the one setUp starts. The try/finally stops it even when an
        // assertion or a wait fails.
        val server = startServer()
        try {
            val home = startToHome()
            home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_do_not_sell_info))
            // The double-bang fails the test at once if the drawer choice did not start the
            // opt-out screen.
            val optOut = next(home, CCPAOptOutActivity::class.java)!!
            waitFor { optOut.findViewById<View>(R.id.opt_out_authentication_et_email1) != null }
            optOut.findViewById<EditText>(R.id.opt_out_authentication_et_email1).setText("alex@mail.example")
            optOut.findViewById<EditText>(R.id.opt_out_authentication_et_email2).setText("alex@mail.example")
            optOut.findViewById<View>(R.id.opt_out_authentication_btn_next).performClick()
            // An authenticated email goes straight on to the submission (nothing in the app opens the code screen).
            waitFor { optOut.findViewById<View>(R.id.opt_out_submission_btn_submit) != null }
            optOut.findViewById<View>(R.id.opt_out_submission_btn_submit).performClick()
            waitFor { optOut.findViewById<View>(R.id.opt_out_confirmation_btn_kill_app) != null }
            // The proof is on the server side: after the confirmation screen shows, the stored
            // customer's DoNotShare flag must read true.
            assertTrue(server.state.customerByEmail("alex@mail.example")!!.get("DoNotShare").asBoolean)
        } finally {
            server.stop()
        }
    }
}
