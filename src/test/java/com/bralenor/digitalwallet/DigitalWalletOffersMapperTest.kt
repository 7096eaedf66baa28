/*
 * Feeds one JSON payload through both offer mappers. The active mapper keeps current offers and
 * the past mapper keeps redeemed and expired ones. Offers with no status or no metaData land in
 * neither list. String fields such as "true" and "4:2" become booleans and a numeric ratio.
 */
package com.bralenor.digitalwallet.domain.mapper

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.model.offer.Applied
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed
import com.bralenor.digitalwallet.model.offer.Upcoming
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DigitalWalletOffersMapperTest {
    /**
     * Statuses are spelled in mixed case and one is a phrase ("active in future"), so the test
     * also fixes how each spelling maps.
     */
    private val response = Gson().fromJson(
        """{"offersToDisplay":[
          {"id":"A","promoCode":{"code":"C1"},"metaData":{"status":"Available","statusDesc":"Until May 1","headline":"Two pizzas","locked":"true","combinable":"false","memberOnlyOffer":"true","imageRatio":"4:2","image":"https://img.example/a.png"}},
          {"id":"B","metaData":{"status":"active in future","statusDesc":"From June"}},
          {"id":"C","metaData":{"status":"applied"}},
          {"id":"D","metaData":{"status":"redeemed","statusDate":"2026-01-02","statusDesc":"Done"}},
          {"id":"E","metaData":{"status":"Expired","statusDate":"2026-01-03"}},
          {"id":"F","metaData":{"headline":"no status"}},
          {"id":"G"}]}""",
        DigitalWalletPromoPresentationResponse::class.java
    )

    @Test
    fun mapsStatusesToStatesAndSplitsActiveFromPastOffers() {
        val active = with(DigitalWalletActiveOffersMapper) { response.toOffers() }
        assertEquals(listOf("A", "B", "C"), active.map { it.id })
        val a = active[0]
        assertTrue(a.offerState is Available)
        assertEquals("Until May 1", a.offerState?.description)
        assertTrue(a.lock)
        assertEquals(false, a.combinable)
        assertEquals(true, a.memberOnly)
        // The ratio "4:2" becomes 4 divided by 2, that is 2.0.
        assertEquals(2.0, a.offerImage!!.aspectRatio, 0.0)
        assertEquals("C1", a.promoCode?.code)
        assertTrue(active[1].offerState is Upcoming)
        assertTrue(active[2].offerState === Applied)
        // C carries no lock or combinable values, so these are the mapper's defaults: unlocked and
        // combinable.
        assertEquals(false, active[2].lock)
        assertEquals(true, active[2].combinable)

        val past = with(DigitalWalletPastOffersMapper) { response.toOffers() }
        assertEquals(listOf("D", "E"), past.map { it.id })
        // A redeemed offer keeps its statusDate as the state's date.
        assertEquals("2026-01-02", (past[0].offerState as Redeemed).date)
        assertTrue(past[1].offerState is Expired)
    }
}
