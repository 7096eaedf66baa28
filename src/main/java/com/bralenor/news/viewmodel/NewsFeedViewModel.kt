/*
 * Loads the news feed and publishes it as LiveData pairs of status and cards. Each load posts
 * IN_PROGRESS and fetches cards from the factory's CDN data source at the configured path. It then
 * drops cards that fail the date check and lifts the deep-linked card to the front. A null fetch
 * or a list left empty after filtering ends in FAILED, and any other result ends in SUCCESS.
 */
package com.bralenor.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.news.model.NewsFeedCard
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewsFeedViewModel : ViewModel() {

    /**
     * IN_PROGRESS and FAILED always carry an empty list, so observers read cards only on SUCCESS.
     */
    private val _newsFeedCardsLiveData = MutableLiveData<Pair<LoadingDataStatus, List<NewsFeedCard>>>()
    val newsFeedCardsLiveData get() = _newsFeedCardsLiveData

    /**
     * Ensures that NewsFeedCard items that have specified date ranges
     * are not displayed outside of the specified dates.
     */
    private fun filterAndPushDeepLinkItemToTheTop(response: List<NewsFeedCard>, deepLinkId: String): List<NewsFeedCard> {
        // Filter out any invalid NewsFeedCard items and push any deep link item to top.
        if (response.isEmpty()) {
            return response
        } else {
            val sortedList = mutableListOf<NewsFeedCard>()
            response.forEach {
                if (DateUtil.isNewsFeedCardValid(it)) {
                    if (it.id == deepLinkId) {
                        // Inserting at index 0 moves the match to the front while the rest keep
                        // feed order, so [A, B, C] with B linked gives [B, A, C]. If several cards
                        // share the id, the last one ends on top.
                        sortedList.add(0, it)
                    } else {
                        sortedList.add(it)
                    }
                }
            }
            return sortedList
        }
    }

    /**
     * Retrieve the news feed file from an endpoint.
     * Currently only handles one file.
     */
    fun loadNewsFeedCards(deepLinkId: String): Job {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed, and
        // the load is cancelled when the ViewModel is cleared.
        return viewModelScope.launch {
            _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.IN_PROGRESS, emptyList())

            val newsFeedCards = DataSourceFactory.cdNMobileDataSource
                .getNewsFeedFile(ConfigProvider.getNewsFeedPath())

            if (newsFeedCards == null) {
                _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.FAILED, emptyList())
            } else {
                val sortAndFilteredNewsFeedCards = filterAndPushDeepLinkItemToTheTop(newsFeedCards, deepLinkId)
                if (sortAndFilteredNewsFeedCards.isEmpty()) {
                    _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.FAILED, emptyList())
                } else {
                    _newsFeedCardsLiveData.value = Pair(LoadingDataStatus.SUCCESS, sortAndFilteredNewsFeedCards)
                }
            }
        }
    }

}
