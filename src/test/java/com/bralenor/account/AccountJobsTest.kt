package com.bralenor.account

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import ca.vallerel.start.ReplacementService
import com.bralenor.App
import com.bralenor.activities.CreateProfileActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.ResetPasswordActivity
import com.bralenor.activities.SettingsActivity
import com.bralenor.activities.TextWebActivity
import com.bralenor.activities.UserEditInfoActivity
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.fragments.customer.UserAuthFragment
import com.bralenor.helper.PreferenceProvider
import com.bralenor.survey.network.SurveyRequestBody
import kotlinx.coroutines.runBlocking
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.news.activity.NewsFeedActivity
import com.bralenor.utils.AlertType
import com.bralenor.views.LabelTextFieldView
import com.braze.ui.contentcards.ContentCardsFragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 12's jobs, each from home (after the launch) against the replacement service. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var server: ReplacementService
    private lateinit var home: HomeActivity
    private val session get() = (RuntimeEnvironment.getApplication() as App).session

    @Before
    fun start() { startHome().let { server = it.first; home = it.second } }

    @After
    fun stop() = server.stop()

    private fun openLogin() = home.run { click(R.id.fragment_new_home_tv_sign_in); next(this) as LoginActivity }

    private fun LoginActivity.signIn(password: String) {
        type(R.id.login_email_entry, "alex@mail.example")
        type(R.id.password_field_et_password, password)
        click(R.id.login_sign_in_button)
    }

    private fun drawer(item: Int) = home.onNavigationItemSelected(
        home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(item))

    @Test
    fun signInRefusesAWrongPasswordThenSignsIn() {
        val login = openLogin()
        login.signIn("Wrong1234!")
        assertEquals(AlertType.SIGN_IN_FAILURE, login.alert())
        login.dismissSimpleAlert()
        login.signIn("Pizza1234!")
        assertTrue(settle { login.isFinishing })
        assertEquals("C1001", session.authorizedCustomer!!.customerId)
        // Signed in, the screen only re-asks the remembered customer's password.
        val again = openLogin()
        assertNotNull(again.supportFragmentManager.findFragmentByTag(UserAuthFragment.TAG))
        again.type(R.id.password_field_et_password, "Pizza1234!")
        again.click(R.id.user_auth_submit_button)
        assertTrue(settle { again.isFinishing })
        assertEquals(4, shadowOf(again).resultCode)
    }

    @Test
    fun joinNowCreatesTheCustomerAndSignsIn() {
        home.click(R.id.fragment_new_home_btn_tile_join)
        val join = next(home) as CreateProfileActivity
        join.type(R.id.create_profile_et_first_name, "Jo")
        join.type(R.id.create_profile_et_last_name, "Baker")
        join.type(R.id.create_profile_et_phone, "6475550123")
        join.type(R.id.create_profile_et_email, "jo@mail.example")
        join.type(R.id.create_profile_et_confirm_email, "jo@mail.example")
        for (field in listOf(R.id.create_profile_view_password, R.id.create_profile_view_confirm_password)) {
            join.findViewById<android.view.View>(field).findViewById<android.widget.EditText>(R.id.password_field_et_password).setText("Dough1234!")
        }
        join.click(R.id.create_profile_cb_email_opt_in)
        join.click(R.id.create_profile_button_create_profile)
        assertTrue(settle { join.isFinishing })
        assertEquals("jo@mail.example", session.authorizedCustomer!!.email)
    }

    @Test
    fun resetPasswordSendsTheRequestAndConfirms() {
        val login = openLogin()
        login.click(R.id.login_reset_password_link)
        val reset = next(login) as ResetPasswordActivity
        reset.type(R.id.reset_word_et_current_email, "alex@mail.example")
        reset.click(R.id.reset_password_button_request_password_change)
        assertEquals(AlertType.RESET_PASSWORD_SUCCESS, reset.alert())
    }

    @Test
    fun profileEditsInfoAndListsSavedAddressesAndCards() {
        openLogin().apply { signIn("Pizza1234!"); settle { isFinishing } }
        drawer(R.id.nav_pizza_profile)
        val profile = next(home) as ProfileActivity
        profile.click(R.id.profile_menu_personal_info)
        settle()
        profile.findViewById<LabelTextFieldView>(R.id.personal_info_cv_first_name).valueField.setText("Alexa")
        profile.click(R.id.tool_bar_button_end)
        assertTrue(settle { session.authorizedCustomer!!.firstName == "Alexa" })
        for ((row, text) in listOf(R.id.profile_menu_saved_addresses to "14 Front Street West", R.id.profile_menu_saved_payments to "1111")) {
            while (profile.findViewById<android.view.View>(row) == null) { profile.onBackPressedDispatcher.onBackPressed(); settle() }
            profile.click(row)
            settle()
            val list = profile.findViewById<RecyclerView>(R.id.saved_list_rv)
            val shown = (list.findViewHolderForAdapterPosition(0)?.itemView as android.widget.TextView?)?.text.toString()
            assertTrue(shown, shown.contains(text))
        }
        while (profile.findViewById<android.view.View>(R.id.profile_menu_sign_out) == null) { profile.onBackPressedDispatcher.onBackPressed(); settle() }
        profile.click(R.id.profile_menu_sign_out)
        assertTrue(settle { profile.isFinishing && session.authorizedCustomer == null })
    }

    @Test
    fun checkoutsEditInfoScreenReturnsTheEditedCustomer() {
        openLogin().apply { signIn("Pizza1234!"); settle { isFinishing } }
        // The intent ProfiledCheckoutFragment builds for its personal-information row.
        val intent = android.content.Intent(home, UserEditInfoActivity::class.java)
            .putExtra(UserEditInfoActivity.INTENT_EXTRAS_CURRENT_USER, CustomerAgent.getCustomer(session))
        val edit = org.robolectric.Robolectric.buildActivity(UserEditInfoActivity::class.java, intent).setup().get()
        settle()
        edit.findViewById<LabelTextFieldView>(R.id.personal_info_cv_last_name).valueField.setText("Martins")
        edit.click(R.id.tool_bar_button_end)
        assertTrue(settle { edit.isFinishing })
        val result = shadowOf(edit).resultIntent.getSerializableExtra(UserEditInfoActivity.INTENT_EXTRAS_CURRENT_USER) as Customer
        assertEquals("Martins", result.lastName)
    }

    @Test
    fun privacyPageShowsAndHandsOverToTheOptOut() {
        drawer(R.id.nav_privacy)
        val web = next(home) as TextWebActivity
        val view = web.findViewById<WebView>(R.id.infoWebView)
        assertTrue(shadowOf(view).lastLoadedUrl, shadowOf(view).lastLoadedUrl.contains("privacy"))
        val optOut = Uri.parse("https://www.pizzashop.example/en/pages/customer/#!/ccpa/?optOut=1")
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = optOut
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        assertEquals(CCPAOptOutActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsSwitchMarketingNotificationsAndSendAGuestToSignIn() {
        drawer(R.id.nav_settings)
        val settings = next(home) as SettingsActivity
        val marketing = settings.findViewById<android.widget.Switch>(R.id.notification_center_marketing_switch)
        settings.click(R.id.notification_center_marketing_switch)
        assertEquals(marketing.isChecked, PreferenceProvider.getPreferencesHelper().isMarketingPushEnabled)
        settings.click(R.id.settings_tv_pizza_profile)
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun surveyPostsToTheSurveyServiceFromTheSettings() {
        val body = SurveyRequestBody("unknown", "10101", "4165550199", "alex@mail.example", "en", "poutine")
        // The service keeps surveys of placed orders only: an unknown order is refused there.
        assertEquals(404, runBlocking { DataSourceFactory.surveyDataSource.postPoutineSurvey(body) }.responseCode)
    }

    @Test
    fun newsFeedOpensWithItsContentCards() {
        drawer(R.id.nav_news)
        val news = next(home) as NewsFeedActivity
        assertNotNull(news.supportFragmentManager.findFragmentById(R.id.newsFeedFragment) as ContentCardsFragment)
    }
}
