/*
 * Drives card tokenization against the replacement service in two steps. First it fetches the
 * store's tokenize template and fills the body placeholders with a card, then it posts the result
 * through one of the gateway's tokenizer calls. Each call returns a pair of token and response
 * info. A refused card gives a null token along with the response code.
 */
package com.bralenor.cctoken

import ca.vallerel.start.ReplacementService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Calendar

/**
 * Card tokenization through the payment gateway's template against the replacement service: the
 * store's template names the tokenizer and the body to fill; the tokenizer answers a token and the
 * masked number, or refuses a card that fails its checks.
 */
class PaymentGateWayTokenizeTest {
    private lateinit var server: ReplacementService
    private lateinit var gateway: RetrofitPaymentGateWayDataSource
    /**
     * Two years past the current year, so the filled expiry stays ahead of the clock whenever the
     * tests run.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR) + 2

    @Before
    fun start() {
        server = ReplacementService.start()
        gateway = RetrofitPaymentGateWayDataSource(server.root + "power/", OkHttpClient())
    }

    @After
    fun stop() = server.stop()

    /**
     * Copies the template's request with the card number, a fixed month "09" and the four-digit
     * year filled in. A placeholder missing from the body is left as it is, and a template without
     * a request throws.
     */
    private fun request(template: com.bralenor.cctoken.dto.TokenizeTemplate, number: String) =
        template.request!!.copy(
            body = template.request!!.body.replace("%cardNumber%", number).replace("%cardMonth%", "09")
                .replace("%cardExpYear4%", year.toString())
        )

    @Test
    fun aciTemplateTokenizesAValidCardAndMasksItsNumber() = runBlocking {
        val template = gateway.getTokenizeTemplate("10101", "VISA")!!
        val (token, info) = gateway.tokenizeCreditCardACI(request(template, "4111111111111111"))
        assertNotNull(token)
        assertTrue(token!!.token.startsWith("tok-"))
        // The first six and last four digits stay visible, and the six between them are starred.
        assertEquals("411111******1111", token.maskedPan)
        assertEquals(200, info!!.responseCode)
    }

    @Test
    fun refusedCardGivesNoTokenAndTheResponseCode() = runBlocking {
        val template = gateway.getTokenizeTemplate("10101", "VISA")!!
        // This number differs from the accepted one only in its last digit, and it must give a 400
        // code with no token.
        val (token, info) = gateway.tokenizeCreditCardACI(request(template, "4111111111111112"))
        assertNull(token)
        assertEquals(400, info!!.responseCode)
    }

    @Test
    fun retryTemplateNamesTheOtherTokenizer() = runBlocking {
        val (template, code) = gateway.getTokenizeTemplateWithRetry("10101", "VISA", "ACI", 1)
        // A code of 0 comes with a template, which is then used with the other tokenizer call.
        assertEquals(0, code)
        val (token, _) = gateway.tokenizeCreditCardCyberSource(request(template!!, "5555555555554444"))
        assertEquals("555555******4444", token!!.maskedPan)
    }
}
