/*
 * Holds feedback state for the tracker: questions are fetched on bgViewModelScope and published
 * through LiveData, and UI events about chosen questions and submitted ratings are re-posted as
 * pairs tagged with the isBeforeArrive flag. Feedback submission runs on the same scope and
 * publishes nothing, so callers learn that it has finished only through the returned Job.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.tracker.Feedback
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrackerFeedBackViewModel : BaseViewModel() {

	private val _loadFeedBackQuestionsLiveData = MutableLiveData<Map<String, FeedbackQuestion>?>()
	val loadFeedBackQuestionsData: LiveData<Map<String, FeedbackQuestion>?> get() = _loadFeedBackQuestionsLiveData

	private val _questionLiveData = MutableLiveData<Pair<List<FeedbackQuestionModel>, Boolean>?>()
	private val _ratingSubmittedLiveData = MutableLiveData<Pair<List<Int>, Boolean>?>()

	val questionData: LiveData<Pair<List<FeedbackQuestionModel>, Boolean>?> get() = _questionLiveData
	val ratingSubmittedData: LiveData<Pair<List<Int>, Boolean>?> get() = _ratingSubmittedLiveData

	fun loadFeedbackQuestions(session: Session, trackerInfo: TrackerInfo): Job {
		return bgViewModelScope.launch {
			val feedbackQuestions = DataProvider.getFeedbackDataSource().getFeedbackQuestions(
				session.market,
				session.locale,
				trackerInfo.storeId,
				trackerInfo.orderId
			)
			// postValue lets this run from the coroutine's thread rather than only the main
			// thread. A null map from the data source is posted as it is, and quick successive
			// posts may be merged so that observers see only the latest.
			_loadFeedBackQuestionsLiveData.postValue(feedbackQuestions)
		}
	}

	fun onQuestionClicked(modelList: List<FeedbackQuestionModel>, isBeforeArrive: Boolean) {
		// Pairing the list with the flag lets one observer tell which phase the questions belong
		// to.
		_questionLiveData.postValue(Pair(modelList, isBeforeArrive))
	}

	fun onRatingSubmitted(ratedList: List<Int>, isBeforeArrive: Boolean) {
		_ratingSubmittedLiveData.postValue(Pair(ratedList, isBeforeArrive))
	}

	fun submitFeedback(session: Session, feedback: Feedback): Job {
		return bgViewModelScope.launch {
			DataProvider.getFeedbackDataSource().submitFeedback(session.market, session.locale, feedback)
		}
	}
}
