package com.bralenor.ccpa

import ca.vallerel.start.ReplacementService
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.ccpa.model.datasource.api.RetrofitCustomerPrivacyDataSource
import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Privacy opt-out (job 7) against the replacement service: authenticate, the email rules, and the 404 path. */
@RunWith(RobolectricTestRunner::class)
class CCPAOptOutJobTest {
    private lateinit var service: ReplacementService

    @Before
    fun setUp() {
        service = ReplacementService.start()
        DataSourceFactory.customerPrivacyDataSource =
            RetrofitCustomerPrivacyDataSource(service.root + "customer-details-service/", OkHttpClient())
    }

    @After
    fun tearDown() = service.stop()

    @Test
    fun authenticatesAKnownEmailAndRefusesAnUnknownOne() = runBlocking {
        val repo = CustomerPrivacyRepository()
        assertNotNull(repo.authenticateUser("alex@mail.example", "token").first)
        assertEquals(AlertType.CCPA_RESPONSE_400, repo.authenticateUser("nobody@mail.example", "token").second)
    }

    @Test
    fun mismatchedOrInvalidEmailsFailBeforeAnyCall() {
        val vm = OptOutAuthenticationViewModel()
        vm.email = "alex@mail.example"
        vm.emailConfirmation = "alex@mail.exampl"
        vm.onClickAuthenticateUser()
        ShadowLooper.idleMainLooper()
        assertEquals(Pair(LoadingDataStatus.FAILED, AlertType.CCPA_EMAILS_MISMATCH), vm.authenticateUserResponse.value)
        vm.email = "not-an-email"
        vm.emailConfirmation = "not-an-email"
        vm.onClickAuthenticateUser()
        ShadowLooper.idleMainLooper()
        assertEquals(Pair(LoadingDataStatus.FAILED, AlertType.INVALID_EMAIL), vm.authenticateUserResponse.value)
    }
}
