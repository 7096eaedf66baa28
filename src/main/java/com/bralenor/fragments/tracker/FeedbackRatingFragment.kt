/*
 * Shows a list of feedback rating questions and sends their ratings to a TrackerFeedBackViewModel
 * scoped to the host activity. newInstance copies the questions into an ArrayList and stores it,
 * along with a before-arrival flag, in the arguments. onAfterViews reads them back and builds one
 * FeedbackRatingQuestionView per question, in order. On submit, each view's rating is collected in
 * that same order. When explore-by-touch is on, accessibility focus moves to the first question.
 */
package com.bralenor.fragments.tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.tracker.main.TrackerFeedBackViewModel
import com.bralenor.utils.isExploreByTouchEnabled
import com.bralenor.utils.setTouchFocusForAccessibility
import com.bralenor.views.FeedbackRatingQuestionView

open class FeedbackRatingFragment : BaseFragment() {

    private lateinit var mQuestionsContainer: LinearLayout

    private fun focusOnFirstView() {
        if (mQuestionsContainer.isExploreByTouchEnabled()) {
            mQuestionsContainer.getChildAt(0).setTouchFocusForAccessibility()
        }
    }

    /**
     * Recomputed on every read; index i follows the question order. Every child is cast, so the
     * container must hold only FeedbackRatingQuestionView children. Example: three questions rated
     * 5, 3 and 4 give [5, 3, 4].
     */
    private val ratedList: ArrayList<Int>
        get() {
            val ratedList = ArrayList<Int>()
            for (i in 0 until mQuestionsContainer.childCount) {
                ratedList.add((mQuestionsContainer.getChildAt(i) as FeedbackRatingQuestionView).rating)
            }
            return ratedList
        }

    private fun showQuestionList(list: ArrayList<FeedbackQuestionModel>) {
        // Clearing first makes a repeated call replace the questions instead of appending to them.
        mQuestionsContainer.removeAllViews()
        for (questionModel in list) {
            val view = FeedbackRatingQuestionView(context)
            view.bind(questionModel)
            mQuestionsContainer.addView(view)
        }
    }

    override fun onAfterViews() {
        mQuestionsContainer =
            view!!.findViewById(R.id.feedback_rating_ll_question_container)
        val bundle = arguments!!
        // This unchecked cast relies on newInstance having stored an ArrayList under this key.
        showQuestionList(bundle.getSerializable(KEY_QUESTION_LIST) as ArrayList<FeedbackQuestionModel>)
        view!!.findViewById<View>(R.id.feedback_rating_button_submit)
            .setOnClickListener {
                // ViewModelProvider keyed on the activity returns the same
                // TrackerFeedBackViewModel instance for every request made with that activity.
                val feedBackViewModel = ViewModelProvider(activity!!)
                    .get(TrackerFeedBackViewModel::class.java)
                // Ratings are read at click time, so they reflect the user's current selections
                // rather than the state at setup.
                feedBackViewModel.onRatingSubmitted(
                    ratedList,
                    bundle.getBoolean(KEY_IS_BEFORE_ARRIVE)
                )
            }
        focusOnFirstView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_feedback_rating, container, false)

    companion object {
        private const val KEY_QUESTION_LIST = "key_question_list"
        private const val KEY_IS_BEFORE_ARRIVE = "key_is_before_arrive"

        @JvmStatic
        fun newInstance(
            questionList: List<FeedbackQuestionModel>,
            beforeArrived: Boolean
        ): FeedbackRatingFragment {
            val bundle = Bundle()
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and onAfterViews casts it back to ArrayList.
            bundle.putSerializable(KEY_QUESTION_LIST, ArrayList(questionList))
            bundle.putBoolean(KEY_IS_BEFORE_ARRIVE, beforeArrived)
            val fragment = FeedbackRatingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
