/*
 * Keeps the feedback card hidden until the TrackerFeedBackViewModel delivers a non-empty set of
 * questions, then offers a rate button. The button passes the questions as FeedbackQuestionModel,
 * along with whether the order is still on its way. Submitted ratings come back through
 * ratingSubmittedData and are sent as a Feedback keyed by question. The order status starts from
 * the arguments and follows the tracker activity's updates when the host is a TrackerActivity.
 * Observers are registered before loadFeedbackQuestions starts the load.
 */
package com.bralenor.fragments.tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.tracker.Feedback
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.main.TrackerFeedBackViewModel

/**
 * The tracker's feedback card: once the store's questions for the order are loaded it offers to
 * rate the order, opens the rating screen (through [TrackerFeedBackViewModel.onQuestionClicked])
 * and sends the submitted ratings as the order's feedback.
 */
class TrackerFeedbackFragment : BaseFragment() {

    private lateinit var trackerInfo: TrackerInfo
    /**
     * Stays null unless the arguments or a status update supply a status. isBeforeArrive treats
     * null as not yet arrived.
     */
    private var orderStatus: TrackerOrderStatus? = null
    /**
     * Replaced on each load. The rate button and onRatingSubmitted both walk its keys, which ties
     * each rating to a question by position.
     */
    private var questions: Map<String, FeedbackQuestion> = emptyMap()
    /**
     * Scoped to the activity, so fragments of the same activity share this view model and its
     * data.
     */
    private val feedBackViewModel by lazy {
        ViewModelProvider(requireActivity())[TrackerFeedBackViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_tracker_feedback, container, false)

    override fun onAfterViews() {
        val args = requireArguments()
        // The tracker info is required, and the !! throws without it. The status may be absent.
        @Suppress("DEPRECATION")
        trackerInfo = args.getParcelable(ARG_TRACKER_INFO)!!
        @Suppress("DEPRECATION")
        orderStatus = args.getSerializable(ARG_ORDER_STATUS) as TrackerOrderStatus?
        view?.visibility = View.GONE

        getViewById<Button>(R.id.tracker_feedback_bt_rate).setOnClickListener {
            // A question with no text shows its key instead.
            val models = questions.map { (key, question) -> FeedbackQuestionModel(key, question.question ?: key) }
            feedBackViewModel.onQuestionClicked(models, isBeforeArrive())
        }
        feedBackViewModel.loadFeedBackQuestionsData.observe(viewLifecycleOwner) { loaded ->
            questions = loaded ?: emptyMap()
            // Null or empty data hides the whole card.
            view?.visibility = if (questions.isEmpty()) View.GONE else View.VISIBLE
        }
        // Only the first element of the submitted value is read, as the ratings list.
        feedBackViewModel.ratingSubmittedData.observe(viewLifecycleOwner) { submitted ->
            submitted?.let { onRatingSubmitted(it.first) }
        }
        (activity as? TrackerActivity)?.trackerViewModel?.trackerStatusChangedData?.observe(viewLifecycleOwner) {
            orderStatus = it
        }
        feedBackViewModel.loadFeedbackQuestions(session, trackerInfo)
    }

    /** The order has not reached the customer yet. */
    private fun isBeforeArrive(): Boolean = orderStatus?.orderStatus != OrderStatus.COMPLETE

    private fun onRatingSubmitted(ratings: List<Int>) {
        val answers = HashMap<String, String>()
        // Ratings match questions by position in key order. Keys q1, q2, q3 with ratings [5, 4]
        // send q1="5" and q2="4" and no answer for q3. Extra ratings are dropped.
        questions.keys.forEachIndexed { index, key ->
            ratings.getOrNull(index)?.let { answers[key] = it.toString() }
        }
        feedBackViewModel.submitFeedback(session, Feedback().apply {
            // a tracker opened by order key has no order id
            orderId = trackerInfo.orderId ?: trackerInfo.orderKey
            storeId = trackerInfo.storeId
            this.answers = answers
        })
        // With the button hidden, this card cannot start a second rating.
        getViewById<Button>(R.id.tracker_feedback_bt_rate).visibility = View.GONE
        getViewById<TextView>(R.id.tracker_feedback_tv_title).setText(R.string.tracker_feedback_thanks)
    }

    companion object {
        const val TAG = "TrackerFeedbackFragment"
        private const val ARG_TRACKER_INFO = "arg.tracker.info"
        private const val ARG_ORDER_STATUS = "arg.order.status"

        @JvmStatic
        fun newInstance(trackerInfo: TrackerInfo, orderStatus: TrackerOrderStatus?): TrackerFeedbackFragment =
            TrackerFeedbackFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TRACKER_INFO, trackerInfo)
                    putSerializable(ARG_ORDER_STATUS, orderStatus)
                }
            }
    }
}
