/*
 * Drives RetrofitStoreCheckInDataSource through an OkHttp client whose interceptor records each
 * outgoing Request and answers it with a canned 200 JSON body, so the tests see exactly what the
 * client sent. The check-in tests verify the CheckIn header as a JWS with the same key that setKey
 * writes into the debug preferences, so setKey has to run before any call is made. The alert test
 * reads the posted bodies back out of the recorded requests in the order the calls were made.
 */
package com.bralenor.storecheckin

import android.app.Application
import android.content.Context
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import io.jsonwebtoken.Jwts
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Base64

/**
 * The carside check-in calls: the CheckIn header's JWT claims and the alert bodies posted to
 * power/pizza, captured before they leave the client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreCheckInCallsTest {

    /**
     * Every request the interceptor sees, in call order; JUnit builds a new instance for each
     * test, so the list starts empty and single() finds only that test's call.
     */
    private val requests = mutableListOf<Request>()
    /**
     * The signing key as Base64 text: the same string is stored in the preferences and passed to
     * jjwt's setSigningKey(String), which decodes Base64, so the client and the test sign and
     * verify with the same bytes.
     */
    private val key = Base64.getEncoder().encodeToString("tracker-test-signing-key-32-bytes!!".toByteArray())

    /**
     * The interceptor never calls chain.proceed, so no request leaves the client and each one gets
     * the same 200 response.
     */
    private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        requests += chain.request()
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("{\"checkedIn\":true}".toResponseBody("application/json".toMediaType())).build()
    }).build()

    /**
     * The host in the base URL is never contacted, because the interceptor answers before any
     * connection is made.
     */
    private val dataSource = RetrofitStoreCheckInDataSource("http://carside.test/", client)
    /**
     * The property value from before setKey; when it was unset this stays null and restoreVmName
     * leaves "Dalvik" in place.
     */
    private var vmName: String? = null

    @Before
    fun setKey() {
        // jjwt picks its Base64 codec from the VM name: on a device it uses android.util.Base64,
        // elsewhere JAXB, which this JVM lacks. The test runs as on a device.
        vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // commit() writes synchronously, so the key is stored before the test's first call signs
        // with it.
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigProvider.DEBUG_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(ConfigProvider.KEY_JWT_TOKEN_KEY, key).commit()
    }

    @After
    fun restoreVmName() {
        vmName?.let { System.setProperty("java.vm.name", it) }
    }

    @Test
    fun checkInSignsOrderNumberStoreAndBusinessDateForOneMinute() {
        val order = OrderDTO().apply {
            // With a '#' in storeOrderID, the claim is the part after it: here it is "4711", not
            // orderId.
            storeOrderID = "2026-12-17#4711"
            orderId = "ECOMM-1"
            businessDate = "2026-12-17"
        }

        val result = runBlocking { dataSource.ducCheckInAsync("8001", order) }

        assertTrue(result.successful)
        val request = requests.single()
        assertTrue(request.url.toString().endsWith("/checkIn"))
        // parseClaimsJws checks the signature against key and rejects an expired token by
        // throwing, which fails the test.
        val jws = Jwts.parser().setSigningKey(key).parseClaimsJws(request.header("CheckIn"))
        val claims = jws.body
        assertEquals("4711", claims["orderId"])
        assertEquals("8001", claims["storeId"])
        assertEquals("2026-12-17", claims["businessDate"])
        // The token lives exactly one minute: exp minus iat is 60,000 ms.
        assertEquals(60_000L, claims.expiration.time - claims.issuedAt.time)
        assertEquals("HS256", jws.header.getAlgorithm())
        // Only the presence of the "lang" header is checked, not its value.
        assertTrue(jws.header.containsKey("lang"))
    }

    @Test
    fun checkInWithoutStoreOrderNumberSignsTheOrderId() {
        // With no storeOrderID at all, the claim falls back to orderId.
        val order = OrderDTO().apply { orderId = "ECOMM-2" }

        runBlocking { dataSource.ducCheckInAsync("8001", order) }

        val claims = Jwts.parser().setSigningKey(key).parseClaimsJws(requests.single().header("CheckIn")).body
        assertEquals("ECOMM-2", claims["orderId"])
    }

    @Test
    fun checkInWithAStoreOrderIdWithoutItsSeparatorSignsTheOrderId() {
        // "4711" has no '#' separator, so the whole value is passed over and orderId is signed
        // instead.
        val order = OrderDTO().apply { storeOrderID = "4711"; orderId = "ECOMM-3" }

        runBlocking { dataSource.ducCheckInAsync("8001", order) }

        val claims = Jwts.parser().setSigningKey(key).parseClaimsJws(requests.single().header("CheckIn")).body
        assertEquals("ECOMM-3", claims["orderId"])
    }

    @Test
    fun arrivalAlertsPostTheirTypeAndFields() {
        runBlocking {
            // The three alerts are sent in this order, and bodies[0..2] below rely on that order.
            dataSource.ducCheckInAsync("GUID-1", "8001", "Trunk")
            dataSource.piePassCheckInAsync("GUID-2", "8001", "push-token", "user-9")
            dataSource.ducCheckInAlertAsync("GUID-3")
        }

        val bodies = requests.map { request ->
            assertTrue(request.url.toString().endsWith("/power/pizza"))
            // Copies the request body into an okio Buffer so it can be read as UTF-8; body!! holds
            // because these calls are POSTs with a JSON body.
            Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        }
        // The body is passed as the assertion message, so a failure prints what was actually
        // posted.
        assertTrue(bodies[0], bodies[0].contains("\"alertType\":\"DUC_CUSTOMER_ARRIVED\""))
        assertTrue(bodies[0], bodies[0].contains("\"orderPlacement\":\"Trunk\""))
        assertTrue(bodies[1], bodies[1].contains("\"alertType\":\"PIE_PASS_MOBILE_HERE\""))
        assertTrue(bodies[1], bodies[1].contains("\"pushToken\":\"push-token\""))
        assertTrue(bodies[2], bodies[2].contains("\"alertType\":\"DUC_GEOFENCE_CUSTOMER_ARRIVED\""))
        assertTrue(bodies[2], bodies[2].contains("\"pulseOrderGuid\":\"GUID-3\""))
    }
}
