/*
 * Shows the tracker's feedback screen and, when questions arrive, slides a rating screen over the
 * large map container. Observers on the activity-scoped TrackerFeedBackViewModel open the rating
 * screen when a question list arrives and pop it after a rating is submitted. A back-stack
 * listener then hides the container, whether the pop came from submission or the back button.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.FeedbackRatingFragment
import com.bralenor.fragments.tracker.TrackerFeedbackFragment
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo

class FeedBackDelegate(private val activity: TrackerActivity, trackerInfo: TrackerInfo) {
    private var feedbackRatingFragment: FeedbackRatingFragment? = null

    init {
        // The current status is read once here and may be null if none has arrived yet.
        activity.trackerFeedbackFragment = TrackerFeedbackFragment.newInstance(
            trackerInfo,
            activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?)
        activity.findViewById<FrameLayout>(R.id.tracker_fl_feedback).visibility = View.VISIBLE
        // commit(false) keeps state loss disallowed, so this commit throws if the activity has
        // already saved its state.
        activity.supportFragmentManager.commit(false) {
            this.replace(
                R.id.tracker_fl_feedback,
                activity.trackerFeedbackFragment!!,
                TrackerFeedbackFragment.TAG
            )
        }
        ViewModelProvider(activity)[TrackerFeedBackViewModel::class.java]
            .run {
                questionData.observe(activity) {
                    it?.let { showFeedBackRatingFragment(it.first, it.second) }
                }
                ratingSubmittedData.observe(activity) {
                    // The null check skips the pop when no rating fragment was added, so an
                    // unrelated back-stack entry isn't removed.
                    if (feedbackRatingFragment != null) {
                        activity.supportFragmentManager.popBackStack()
                    }
                }
            }

        activity.supportFragmentManager.addOnBackStackChangedListener {
            // Only an empty back stack counts as the rating screen being gone, since it is the
            // only entry this class pushes.
            if (activity.supportFragmentManager.backStackEntryCount == 0) {
                feedbackRatingFragment = null
                activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_big).visibility =
                    View.GONE
            }
        }
    }

    private fun showFeedBackRatingFragment(
        questionList: List<FeedbackQuestionModel>,
        isBeforeTrackerStatusArrive: Boolean
    ) {

        feedbackRatingFragment =
            FeedbackRatingFragment.newInstance(questionList, isBeforeTrackerStatusArrive)
        activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_big).visibility =
            View.VISIBLE

        activity.supportFragmentManager.commit(false) {
            this.setCustomAnimations(
                R.anim.slide_in_up,
                R.anim.slide_out_down,
                R.anim.slide_in_up,
                R.anim.slide_out_down
            )
            this.add(
                R.id.tracker_fl_tracker_delivery_extra_map_big,
                feedbackRatingFragment!!,
                "FeedbackRatingFragment"
            )
            // Pushing the transaction lets the back button or popBackStack remove the fragment and
            // fire the listener above.
            this.addToBackStack("FeedbackRatingFragment")
        }
    }

}
