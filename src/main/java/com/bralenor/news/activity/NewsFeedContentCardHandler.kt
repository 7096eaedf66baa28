/*
 * Orders Braze content cards for the news feed: handleCardUpdate sorts the event's card list in
 * place with compareCards and returns that same list. The handler holds no state, so its
 * Parcelable side writes nothing and CREATOR builds a fresh instance.
 */
package com.bralenor.news.activity

import android.os.Parcel
import android.os.Parcelable
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.Card
import com.braze.ui.contentcards.handlers.IContentCardsUpdateHandler

class NewsFeedContentCardHandler() : IContentCardsUpdateHandler {

    override fun handleCardUpdate(event: ContentCardsUpdatedEvent): List<Card> {
        val cards: MutableList<Card> = event.allCards as MutableList<Card>
        cards.sortWith(
            Comparator { a, b -> compareCards(a, b) }
        )

        return cards
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    /**
     * Example: a pinned a against an unpinned b gives -1, so a comes first. Two unpinned cards
     * updated at 200 and 100 give -1, so the newer one comes first. Equal pin state and equal time
     * give 0.
     */
    private fun compareCards(a: Card, b: Card): Int {
        // Compares pinned first then by updated time descending
        return when {
            a.isPinned && !b.isPinned -> -1
            !a.isPinned && b.isPinned -> 1
            a.updated > b.updated -> -1
            a.updated < b.updated -> 1
            else -> 0
        }
    }

    companion object CREATOR : Parcelable.Creator<NewsFeedContentCardHandler?> {
        override fun createFromParcel(parcel: Parcel): NewsFeedContentCardHandler {
            return NewsFeedContentCardHandler()
        }

        override fun newArray(size: Int): Array<NewsFeedContentCardHandler?> {
            return arrayOfNulls(size)
        }
    }
}
