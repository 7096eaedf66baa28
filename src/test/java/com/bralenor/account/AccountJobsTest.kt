/*
 * Drives the app's account flows end to end under Robolectric, against the replacement service.
 * Each test starts from the home screen that startHome reaches by following the launcher screen.
 * From there it taps views, types text and turns each started intent into the next screen with
 * next. Assertions read both the app's side (the session's authorized customer, preferences, the
 * stored refresh token) and the service's side through server.state, whose customer JSON records
 * hold what the app sent. Replies and UI changes arrive asynchronously, so most checks go through
 * settle, which pumps the main looper until a condition holds or its time runs out.
 */
package com.bralenor.account

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.bralenor.activities.CheckoutActivity
import com.bralenor.activities.startCarryout
import com.bralenor.activities.tapText
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.OAuthUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.App
import com.bralenor.activities.CreateProfileActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.activities.ResetPasswordActivity
import com.bralenor.activities.next as nextOf
import com.bralenor.activities.SettingsActivity
import com.bralenor.activities.TextWebActivity
import com.bralenor.fragments.customer.UserAuthFragment
import com.bralenor.helper.PreferenceProvider
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.news.activity.NewsFeedActivity
import com.bralenor.utils.AlertType
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.views.LabelCheckBoxView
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
import stubs.server.ReplacementServer
import stubs.server.arr
import stubs.server.bool
import stubs.server.str

/** The account jobs, each from home (after the launch) against the replacement service. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Set in start from startHome's pair and stopped in stop, so every test gets its own server,
     * and the field is only valid after start has run.
     */
    private lateinit var server: ReplacementServer
    private lateinit var home: HomeActivity
    /**
     * Read through the application on every access rather than cached, so it reflects the session
     * the App holds at the moment of the check, including after a test calls launch() again.
     */
    private val session get() = (RuntimeEnvironment.getApplication() as App).session

    @Before
    fun start() { startHome().let { server = it.first; home = it.second } }

    @After
    fun stop() = server.stop()

    /**
     * Taps the home sign-in tile and turns the started intent into a screen; the cast fails at
     * once if that tap opens anything other than the login screen.
     */
    private fun openLogin() = home.run { click(R.id.fragment_new_home_tv_sign_in); next(this) as LoginActivity }

    /**
     * Fills email, then password, then presses sign in without waiting, so callers either settle
     * on isFinishing or read an alert through alert(), which settles by itself.
     */
    private fun LoginActivity.signIn(password: String, email: String = "alex@mail.example") {
        type(R.id.login_email_entry, email)
        type(R.id.password_field_et_password, password)
        click(R.id.login_sign_in_button)
    }

    /**
     * Calls the home activity's navigation listener directly with the item found in the navigation
     * menu, instead of opening the drawer and tapping, so the drawer's open or closed state never
     * matters.
     */
    private fun drawer(item: Int) = home.onNavigationItemSelected(
        home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(item))

    /** Signs in from home and opens the profile from the drawer. */
    private fun openProfile(email: String = "alex@mail.example", password: String = "Pizza1234!"): ProfileActivity {
        // Waits until the login screen finishes, so the profile entry is selected only after the
        // sign-in has completed.
        openLogin().apply { signIn(password, email); settle { isFinishing } }
        drawer(R.id.nav_pizza_profile)
        // The profile item starts a screen from home; next builds it from that intent, and the
        // cast requires it to be the profile.
        return next(home) as ProfileActivity
    }

    /** Back to the profile's menu, then its [row]. */
    private fun ProfileActivity.row(row: Int) {
        // Presses back at most four times, and only while the wanted row is absent; after each
        // press it settles until the row appears or settle's time runs out. This brings a screen
        // nested a few levels deep back to the profile menu, and does nothing if the row is
        // already showing.
        repeat(4) { if (findViewById<View>(row) == null) { onBackPressedDispatcher.onBackPressed(); settle { findViewById<View>(row) != null } } }
        click(row)
        settle()
    }

    /** Taps the first row of the saved list the profile shows. */
    private fun ProfileActivity.firstSaved() {
        // Uses adapter position 0, so the list must have laid out at least one row; the non-null
        // assertion makes an empty list fail here.
        findViewById<RecyclerView>(R.id.saved_list_rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
    }

    /**
     * Pairs the three password views with the values in current, new, confirm order. Zip stops at
     * the shorter list, so passing fewer values leaves the later fields untouched. Each view wraps
     * an EditText with the same shared id, which is why the lookup is nested.
     */
    private fun ProfileActivity.passwords(vararg values: String) = listOf(
        R.id.change_password_view_current_password, R.id.change_password_view_new_password, R.id.change_password_view_confirm_new_password,
    ).zip(values).forEach { (field, value) -> findViewById<View>(field).findViewById<EditText>(R.id.password_field_et_password).setText(value) }

    /**
     * Looks up customer C1001 in the service's state on every read, so checks see the current
     * stored record; the !! fails the test at once if that customer is missing.
     */
    private val alex get() = server.state.customer("C1001")!!

    @Test
    fun signInRefusesAWrongPasswordThenSignsIn() {
        val login = openLogin()
        login.signIn("Wrong1234!")
        // The wrong password must raise the sign-in failure alert; alert() waits for it before the
        // dismiss.
        assertEquals(AlertType.SIGN_IN_FAILURE, login.alert())
        login.dismissSimpleAlert()
        login.signIn("Pizza1234!")
        assertTrue(settle { login.isFinishing })
        assertEquals("C1001", session.authorizedCustomer!!.customerId)
        // Signed in, the screen only re-asks the remembered customer's password.
        val again = openLogin()
        // Opened a second time while signed in, the login screen hosts the user-auth fragment,
        // found by its tag, instead of the full email form.
        assertNotNull(again.supportFragmentManager.findFragmentByTag(UserAuthFragment.TAG))
        again.type(R.id.password_field_et_password, "Pizza1234!")
        again.click(R.id.user_auth_submit_button)
        assertTrue(settle { again.isFinishing })
        // The finished re-auth screen must hand back result code 4, as read from its shadow.
        assertEquals(4, shadowOf(again).resultCode)
    }

    @Test
    fun joinNowCreatesTheCustomerAndSignsIn() {
        home.click(R.id.fragment_new_home_btn_tile_join)
        val join = next(home) as CreateProfileActivity
        // The form scrolls, so its button keeps its height; an empty form's messages read apart.
        assertTrue(join.findViewById<View>(R.id.create_profile_button_create_profile).height > 0)
        join.click(R.id.create_profile_button_create_profile)
        // The empty form raises an alert. The regex matches a period followed directly by a
        // non-space character, so messages run together like "required.Email" fail the check.
        assertFalse(Regex("\\.\\S").containsMatchIn(join.alertText()))
        join.answerAlert()
        join.type(R.id.create_profile_et_first_name, "Jo")
        join.type(R.id.create_profile_et_last_name, "Baker")
        join.type(R.id.create_profile_et_phone, "6475550123")
        join.type(R.id.create_profile_et_email, "jo@mail.example")
        join.type(R.id.create_profile_et_confirm_email, "jo@mail.example")
        for (field in listOf(R.id.create_profile_view_password, R.id.create_profile_view_confirm_password)) {
            // Both password views share the inner EditText id, so each is reached through its own
            // wrapper before being set to the same value.
            join.findViewById<android.view.View>(field).findViewById<android.widget.EditText>(R.id.password_field_et_password).setText("Dough1234!")
        }
        // "No" then "Yes": only "Yes" stays chosen and the customer ends opted in.
        join.click(R.id.create_profile_cb_email_opt_out)
        join.click(R.id.create_profile_cb_email_opt_in)
        // After clicking opt-out and then opt-in, the opt-out radio must be unchecked, so the two
        // behave as a single choice.
        assertFalse(join.findViewById<RadioButton>(R.id.create_profile_cb_email_opt_out).isChecked)
        join.click(R.id.create_profile_button_create_profile)
        assertTrue(settle { join.isFinishing })
        assertEquals("jo@mail.example", session.authorizedCustomer!!.email)
        // Waits on the service's record, because the opt-in flag is saved asynchronously; bool
        // reads EmailOptIn from the stored JSON by email lookup.
        assertTrue(settle { server.state.customerByEmail("jo@mail.example")!!.bool("EmailOptIn") })
    }

    @Test
    fun resetPasswordSendsTheRequestAndConfirms() {
        val login = openLogin()
        login.click(R.id.login_reset_password_link)
        val reset = next(login) as ResetPasswordActivity
        reset.type(R.id.reset_word_et_current_email, "alex@mail.example")
        reset.click(R.id.reset_password_button_request_password_change)
        // Submitting an email from the reset screen must end in the reset-success alert, which
        // alert() waits for.
        assertEquals(AlertType.RESET_PASSWORD_SUCCESS, reset.alert())
    }

    @Test
    fun profileEditsInfoAndListsSavedAddressesAndCards() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_personal_info)
        profile.findViewById<LabelTextFieldView>(R.id.personal_info_cv_first_name).valueField.setText("Alexa")
        profile.click(R.id.tool_bar_button_end)
        // Waits until the session's customer carries the new first name, which shows the save
        // completed and came back into the session.
        assertTrue(settle { session.authorizedCustomer!!.firstName == "Alexa" })
        // Saved, the editor closes itself back to the profile's menu.
        assertTrue(settle { profile.findViewById<View>(R.id.profile_menu_saved_addresses) != null })
        // A change of letter case alone is a change too: it reaches the service.
        profile.row(R.id.profile_menu_personal_info)
        profile.findViewById<LabelTextFieldView>(R.id.personal_info_cv_first_name).valueField.setText("ALEXA")
        profile.click(R.id.tool_bar_button_end)
        // Checks the service's stored FirstName rather than the session, since a case-only change
        // is what is under test.
        assertTrue(settle { alex.str("FirstName") == "ALEXA" })
        // Each pair is a profile row and a piece of text expected in the first entry of the list
        // that row opens.
        for ((row, text) in listOf(R.id.profile_menu_saved_addresses to "14 Front Street West", R.id.profile_menu_saved_payments to "1111")) {
            profile.row(row)
            val list = profile.findViewById<RecyclerView>(R.id.saved_list_rv)
            // If there is no first row, the safe calls yield null and toString gives "null", so
            // the contains check fails with that text as its message.
            val shown = (list.findViewHolderForAdapterPosition(0)?.itemView as android.widget.TextView?)?.text.toString()
            assertTrue(shown, shown.contains(text))
        }
        profile.row(R.id.profile_menu_sign_out)
        // Signing out must both finish the profile screen and clear the session's customer.
        assertTrue(settle { profile.isFinishing && session.authorizedCustomer == null })
    }

    @Test
    fun privacyPageShowsAndHandsOverToTheOptOut() {
        drawer(R.id.nav_privacy)
        val web = next(home) as TextWebActivity
        val view = web.findViewById<WebView>(R.id.infoWebView)
        // The last loaded URL doubles as the assertion message, so a failure shows what the page
        // actually loaded.
        assertTrue(shadowOf(view).lastLoadedUrl, shadowOf(view).lastLoadedUrl.contains("privacy"))
        val optOut = Uri.parse("https://www.pizzashop.example/en/pages/customer/#!/ccpa/?optOut=1")
        // Calls the web client's override hook directly with a hand-built main-frame GET request
        // for the opt-out link. The client must claim the load by returning true.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = optOut
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        // nextStartedActivity pops the intent the web screen started, whose component must be the
        // opt-out activity.
        assertEquals(CCPAOptOutActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsSwitchMarketingNotificationsAndSendAGuestToSignIn() {
        drawer(R.id.nav_settings)
        val settings = next(home) as SettingsActivity
        val marketing = settings.findViewById<android.widget.Switch>(R.id.notification_center_marketing_switch)
        // Both switches are on the screen.
        assertTrue(listOf(R.id.notification_center_general_switch, R.id.notification_center_marketing_switch).all { settings.findViewById<View>(it).getGlobalVisibleRect(android.graphics.Rect()) })
        settings.click(R.id.notification_center_marketing_switch)
        // Compares the switch with the stored marketing-push preference after the toggle, so the
        // check holds whichever way the switch started.
        assertEquals(marketing.isChecked, PreferenceProvider.getPreferencesHelper().isMarketingPushEnabled)
        settings.click(R.id.settings_tv_pizza_profile)
        // With no one signed in, the settings profile entry must start the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun anOrderWithPoutineSendsThePoutineSurvey() {
        // Sets up a carryout order from home and returns the screen it ends on, which then
        // launches checkout.
        val locator = startCarryout(home = home)
        // Adds the product for variant code PTNREG straight through the cart and menu helpers,
        // bypassing the menu UI.
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("PTNREG"))
        CheckoutActivity.navigateToCheckoutActivity(locator, null)
        // The imported next taking a class returns the started checkout screen or null; the !!
        // fails if checkout did not start.
        val checkout = nextOf(locator, CheckoutActivity::class.java)!!
        mapOf(
            R.id.customer_input_et_first_name to "Ada", R.id.customer_input_et_last_name to "Lovelace",
            R.id.customer_input_et_phone_number to "4165550100", R.id.customer_input_et_email to "ada@example.com",
        ).forEach { (field, value) -> checkout.type(field, value) }
        // The layout holds two pay-at-store views; only the visible one's radio is clicked, and
        // first throws if neither is shown.
        listOf(R.id.payment_cv_pay_at_store, R.id.payment_cv_pay_at_store_exp_c).map { checkout.findViewById<View>(it) }
            .first { it.isShown }.findViewById<View>(R.id.pay_at_store_row_rb).performClick()
        checkout.click(R.id.checkout_button_place_order)
        // Placing the order must lead the service to record a survey; single() then requires
        // exactly one.
        assertTrue(settle { server.state.surveys.isNotEmpty() })
        val survey = server.state.surveys.values.single()
        // The survey must carry the poutine type, store 10101 and the phone typed on checkout,
        // read in the listed key order.
        assertEquals(listOf("poutine", "10101", "4165550100"), listOf("surveyType", "storeId", "phoneNumber").map { survey.get(it).asString })
    }

    @Test
    fun newsFeedOpensWithItsContentCards() {
        drawer(R.id.nav_news)
        val news = next(home) as NewsFeedActivity
        // The cast fails unless the fragment in newsFeedFragment is a content cards fragment.
        assertNotNull(news.supportFragmentManager.findFragmentById(R.id.newsFeedFragment) as ContentCardsFragment)
    }

    @Test
    fun profileChangesThePassword() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_change_password)
        profile.passwords("Pizza1234!", "Slice5678!", "Slice5678!")
        profile.click(R.id.tool_bar_button_end)
        // A valid change raises the new-password-required alert, and by then the service already
        // stores the new password.
        assertEquals(AlertType.NEW_PASSWORD_REQUIRED, profile.alert())
        assertEquals("Slice5678!", alex.get("Password").asString)
        // "Got it" signs out and opens the sign-in screen.
        profile.answerAlert(android.content.DialogInterface.BUTTON_NEUTRAL)
        // Pressing the neutral button must start the login screen, as next reports.
        assertTrue(next(profile) is LoginActivity)
    }

    @Test
    fun changePasswordSendsNothingUntilTheNewPasswordIsLongEnoughAndConfirmed() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_change_password)
        // Two failing cases: a six-character new password (under eight), then a mismatched
        // confirmation. Each must show its own message, which the neutral button then dismisses.
        for ((new, confirm, message) in listOf(
            Triple("Slice5", "Slice5", R.string.password_must_be_at_least_8_characters),
            Triple("Slice5678!", "Slice9999!", R.string.passwords_do_not_match),
        )) {
            profile.passwords("Pizza1234!", new, confirm)
            profile.click(R.id.tool_bar_button_end)
            assertEquals(profile.getString(message), profile.alertText())
            profile.answerAlert(android.content.DialogInterface.BUTTON_NEUTRAL)
        }
        // Neither attempt may reach the service, so the stored password is still the original.
        assertEquals("Pizza1234!", alex.get("Password").asString)
    }

    @Test
    fun profileShowsTheLoyaltyPageAndFaqAndOptsOut() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_rewards)
        // The rewards row shows LoyaltyDetailsFragment with the loyalty widget nested in its child
        // fragment manager.
        assertNotNull(profile.supportFragmentManager.findFragmentByTag("LoyaltyDetailsFragment")!!
            .childFragmentManager.findFragmentByTag(LoyaltyWidgetFragment.TAG))
        // Waits for the FAQs to load into the session before opening their row; the result is not
        // asserted.
        settle { session.loyaltyFaqs != null }
        profile.row(R.id.profile_menu_rewards_faq)
        val faqs = profile.findViewById<RecyclerView>(R.id.loyalty_faq_rc_list)
        assertEquals(3, faqs.adapter!!.itemCount)
        // Scrolls so the RecyclerView binds position 2, the third and last FAQ, before it is
        // looked up; that row holds the opt-out control.
        faqs.scrollToPosition(2)
        settle()
        faqs.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.faq_row_opt_out).performClick()
        assertEquals(AlertType.LOYALTY_OPT_OUT_CONFIRMATION, profile.alert())
        profile.answerAlert()
        assertTrue(next(profile) is HomeActivity)
        // Confirming the opt-out returns to home, and the SDK's customer manager must then report
        // no loyalty enrolment.
        assertFalse(DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty)
    }

    @Test
    fun profileEditsThenDeletesASavedAddress() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_saved_addresses)
        profile.firstSaved()
        profile.findViewById<LabelTextFieldView>(R.id.address_form_cv_street).setValue("16 Front Street West")
        profile.click(R.id.tool_bar_button_end)
        // Waits until the first stored address's street starts with the edited value.
        assertTrue(settle { alex.getAsJsonArray("Addresses")[0].asJsonObject.get("Street").asString.startsWith("16 Front") })
        // Waits for the saved list to return before tapping the first row again.
        settle { profile.findViewById<RecyclerView>(R.id.saved_list_rv) != null }
        profile.firstSaved()
        // Still the default: the form offers no "primary address" for it.
        assertTrue(alex.arr("Addresses")[0].asJsonObject.bool("IsDefault") && profile.findViewById<View>(R.id.address_base_custom_primary_address_field) == null)
        // Taps the view showing the delete-address text; answerAlert then confirms, typing the
        // requested word if the dialog asks for one.
        tapText(profile.window.decorView, profile.getString(R.string.profile_delete_address))
        profile.answerAlert()
        assertTrue(settle { alex.getAsJsonArray("Addresses").size() == 0 })
    }

    @Test
    fun profileEditsThenDeletesASavedCard() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_saved_payments)
        profile.firstSaved()
        profile.findViewById<LabelTextFieldView>(R.id.edit_payment_cv_nick_name).valueField.setText("Groceries")
        profile.click(R.id.tool_bar_button_end)
        // Reads the first stored card on every call, or null once the list is empty, so the same
        // lambda checks both the edit and the deletion.
        val card = { alex.getAsJsonArray("Cards").firstOrNull()?.asJsonObject }
        assertTrue(settle { card()?.get("NickName")?.asString == "Groceries" })
        settle { profile.findViewById<RecyclerView>(R.id.saved_list_rv) != null }
        profile.firstSaved()
        profile.click(R.id.edit_payment_button_delete)
        profile.answerAlert()
        assertTrue(settle { card() == null })
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordThenDeletesTheAccount() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_delete_account)
        // The delete dialog's view is found once by tag and reused for both password attempts.
        val dialog = profile.supportFragmentManager.findFragmentByTag("DeleteAccountDialog")!!.requireView()
        for (password in listOf("Wrong1234!", "Pizza1234!")) {
            dialog.findViewById<EditText>(R.id.password_field_et_password).setText(password)
            dialog.findViewById<View>(R.id.da_delete_account_button).performClick()
            // Only the wrong password is expected to raise the wrong-password alert, which is
            // dismissed before the second try.
            if (password.startsWith("Wrong")) { assertEquals(AlertType.WRONG_PASSWORD, profile.alert()); profile.dismissSimpleAlert() }
        }
        // Success shows as the dialog's description changing to the success string; after that,
        // the service must no longer hold the account's email.
        assertTrue(settle { dialog.findViewById<TextView>(R.id.da_description).text == profile.getString(R.string.da_success) })
        assertNull(server.state.customerByEmail("alex@mail.example"))
        // The next launch does not restore the deleted customer's sign-in.
        launch()
        assertNull(OAuthUtil.getRefreshOAuthToken())
    }

    @Test
    fun profileAddsTwoAddressesWithNoNickname() {
        // Signs in as the other seeded customer, C1003, whose record is read below.
        val profile = openProfile("lee@mail.example", "Basil2468!")
        val lee = server.state.customer("C1003")!!
        profile.row(R.id.profile_menu_saved_addresses)
        for (street in listOf("20 Front Street West", "22 Front Street West")) {
            profile.click(R.id.saved_list_bt_add)
            // Waits for each step's view before clicking, because the fragments for address type
            // and address form appear asynchronously.
            settle { profile.findViewById<View>(R.id.address_type_button_house) != null }
            profile.click(R.id.address_type_button_house)
            settle { profile.findViewById<View>(R.id.address_form_cv_street) != null }
            // No nickname is set, so both saves exercise an address with an empty nickname.
            mapOf(R.id.address_form_cv_street to street, R.id.address_form_cv_city to "Toronto",
                R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to "M5J 1E6",
            ).forEach { (field, value) -> profile.findViewById<LabelTextFieldView>(field).setValue(value) }
            profile.click(R.id.tool_bar_button_end)
            // Passes once any stored address has this street.
            assertTrue(settle { lee.arr("Addresses").any { it.asJsonObject.str("Street") == street } })
            // Waits for the list, with its add button, to return before the next round.
            settle { profile.findViewById<View>(R.id.saved_list_bt_add) != null }
        }
    }

    /** Back leaves the untouched personal info without asking; a save the service answers 401 is refused without a crash. */
    @Test
    fun personalInfoLeavesUntouchedAndOutlivesA401OnSave() {
        val profile = openProfile()
        profile.row(R.id.profile_menu_personal_info)
        profile.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { profile.findViewById<View>(R.id.profile_menu_personal_info) != null })
        // Leaving the untouched form must not show the simple alert dialog.
        assertNull(profile.supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG))
        profile.row(R.id.profile_menu_personal_info)
        server.state.tokens.clear() // the service no longer knows the sign-in (as after the account's deletion)
        // Typed after the tokens are cleared, so the save goes to a service that no longer knows
        // the sign-in.
        profile.type(R.id.personal_info_cv_phone_number, "4165550123")
        profile.click(R.id.tool_bar_button_end)
        // Refused: the customer keeps the phone and the form stays (the fragment does nothing more on a 401).
        assertTrue(settle { session.authorizedCustomer!!.phone == "4165550199" })
        // The extra settle lets any late reaction run before checking that the form is still
        // showing.
        settle()
        assertNotNull(profile.findViewById<View>(R.id.personal_info_cv_phone_number))
    }

    /** A nickname already in use is refused for a new address and for an edit (made primary), which keeps its old nickname and default. */
    @Test
    fun profileRefusesANicknameInUseForANewAndAnEditedAddress() {
        val profile = openProfile()
        // Builds the exact refusal message by formatting the string resource with "Home".
        val used = profile.getString(R.string.you_already_have_a_location_saved_as_, "Home")
        // Sets the nickname on whichever address form is currently shown.
        val nickname = { name: String -> profile.findViewById<LabelTextFieldView>(R.id.address_base_custom_nick_name_field).setValue(name) }
        profile.row(R.id.profile_menu_saved_addresses)
        profile.click(R.id.saved_list_bt_add)
        settle { profile.findViewById<View>(R.id.address_type_button_house) != null }
        profile.click(R.id.address_type_button_house)
        settle { profile.findViewById<View>(R.id.address_form_cv_street) != null }
        mapOf(R.id.address_form_cv_street to "20 Front Street West", R.id.address_form_cv_city to "Toronto",
            R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to "M5J 1E6",
        ).forEach { (field, value) -> profile.findViewById<LabelTextFieldView>(field).setValue(value) }
        // "Home" is refused with that message and dismissed; "Work" on the same form is then
        // saved.
        for (name in listOf("Home", "Work")) {
            nickname(name)
            profile.click(R.id.tool_bar_button_end)
            if (name == "Home") { assertEquals(used, profile.alertText()); profile.dismissSimpleAlert() }
        }
        // Two addresses in all: the one already stored plus the new one.
        assertTrue(settle { alex.arr("Addresses").size() == 2 })
        // The new address (second row) edited to the used nickname: refused, and the list still shows "Work".
        settle { profile.findViewById<RecyclerView>(R.id.saved_list_rv)?.findViewHolderForAdapterPosition(1) != null }
        profile.findViewById<RecyclerView>(R.id.saved_list_rv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        nickname("Home")
        // Also marks the edited address as primary, so the refused save must not move the default
        // either.
        profile.findViewById<LabelCheckBoxView>(R.id.address_base_custom_primary_address_field).setChecked(true)
        profile.click(R.id.tool_bar_button_end)
        assertEquals(used, profile.alertText())
        profile.dismissSimpleAlert()
        profile.row(R.id.profile_menu_saved_addresses)
        val row = (profile.findViewById<RecyclerView>(R.id.saved_list_rv).findViewHolderForAdapterPosition(1)!!.itemView as TextView).text
        assertTrue(row.toString(), row.startsWith("Work"))
        // The session must still list Home as the default and Work as not, in that order.
        assertEquals(listOf("Home" to true, "Work" to false), session.authorizedCustomer!!.addresses.map { it.name to it.isDefault })
    }

    @Test
    fun anExpiredRememberedSignInIsForgottenAtTheNextLaunch() {
        // A refresh token the service no longer knows (expired or revoked).
        OAuthUtil.setRefreshOAuthToken(OAuthToken("rt-expired"))
        // The relaunch follows the launcher to home again; with a token the service does not know,
        // it must end with no signed-in customer and with the stored refresh token cleared.
        launch()
        assertNull(session.authorizedCustomer)
        assertNull(OAuthUtil.getRefreshOAuthToken())
    }
}
