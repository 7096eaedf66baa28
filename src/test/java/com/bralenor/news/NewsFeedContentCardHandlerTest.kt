/*
 * Builds text announcement content cards from JSON with chosen ids, update times and pinned flags.
 * It passes them to the handler inside a content-cards update event and checks the order it
 * returns: pinned cards first, and within each group the newest update first.
 */
package com.bralenor.news

import com.braze.enums.CardKey
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.Card
import com.braze.models.cards.TextAnnouncementCard
import com.bralenor.news.activity.NewsFeedContentCardHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NewsFeedContentCardHandlerTest {

    /**
     * Created and updated share one value, so either time would put these cards in the same order.
     */
    private fun card(id: String, updated: Long, pinned: Boolean): Card =
        TextAnnouncementCard(
            JSONObject()
                .put(CardKey.ID.contentCardsKey, id)
                .put(CardKey.UPDATED.contentCardsKey, updated)
                .put(CardKey.CREATED.contentCardsKey, updated)
                .put(CardKey.EXPIRES_AT.contentCardsKey, -1)
                .put(CardKey.TEXT_ANNOUNCEMENT_DESCRIPTION.contentCardsKey, id),
            CardKey.Provider(true)
        ).apply { isPinned = pinned }

    @Test
    fun pinnedCardsComeFirstThenTheNewest() {
        // The update times make pinning and recency disagree: pinnedOld at 50 is older than both
        // unpinned cards, yet it must come before them.
        val cards = mutableListOf(
            card("old", 100, false), card("pinnedOld", 50, true), card("new", 300, false),
            card("pinnedNew", 200, true)
        )
        val sorted = NewsFeedContentCardHandler()
            .handleCardUpdate(ContentCardsUpdatedEvent(cards, "user", 0, false))
        assertEquals(listOf("pinnedNew", "pinnedOld", "new", "old"), sorted.map { it.id })
    }
}
