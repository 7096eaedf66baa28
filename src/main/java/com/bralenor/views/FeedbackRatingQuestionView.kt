package com.bralenor.views

import android.content.Context
import android.widget.RatingBar
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.model.FeedbackQuestionModel

/**
 * One question of the tracker's feedback rating, answered with one to five stars.
 */
class FeedbackRatingQuestionView(context: Context?) : BaseLinearLayout(context) {

    /** The stars given, 0 while unanswered. */
    val rating: Int
        get() = getViewById<RatingBar>(R.id.tracker_question_rb_rating).rating.toInt()

    override fun getLayoutId(): Int = R.layout.view_tracker_question

    override fun onAfterViews() {}

    fun bind(questionModel: FeedbackQuestionModel) {
        getViewById<TextView>(R.id.tracker_question_tv_question).text = questionModel.question
    }
}
