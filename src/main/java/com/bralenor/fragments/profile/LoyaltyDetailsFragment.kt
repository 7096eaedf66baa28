/*
 * Chooses between the loyalty join card and a child LoyaltyWidgetFragment from the session each
 * time updateLoyaltyViews runs. The join card's activate and terms taps come back through the
 * LoyaltyProfileViewListener methods. The child widget is looked up by LoyaltyWidgetFragment.TAG,
 * so a later call can find it to refresh or remove it.
 */
package com.bralenor.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseFragment
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidget
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetCompat
import com.bralenor.loyalty.view.navigateToTerms
import com.bralenor.loyalty.view.signInToJoinLoyalty

/**
 * The profile's rewards page: the points widget for an enrolled customer, else the "join" card.
 */
class LoyaltyDetailsFragment : BaseFragment(), LoyaltyProductsMicroWidgetCompat.LoyaltyProfileViewListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loyalty_details, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        // The page view is tracked once per onAfterViews, not on later updateLoyaltyViews calls.
        Analytics.trackPageView(Analytics.Builder("Pizza Profile Rewards", "/pizza_profile/rewards").build())
        updateLoyaltyViews()
    }

    /** Shows the join card or the widget, from the session's current loyalty state. */
    fun updateLoyaltyViews() {
        val notEnrolled = getViewById<LoyaltyNotEnrolledWidget>(R.id.loyalty_details_not_enrolled)
        // The returned flag decides both the card's visibility and what happens to the widget
        // below.
        val showsJoinCard = LoyaltyProductsMicroWidgetCompat().bindLoyaltyNotEnrolledWidget(mSession, notEnrolled, this)
        notEnrolled.visibility = if (showsJoinCard) View.VISIBLE else View.GONE
        val widget = childFragmentManager.findFragmentByTag(LoyaltyWidgetFragment.TAG) as? LoyaltyWidgetFragment
        // There are four cases. A shown card with a widget removes the widget. No card and no
        // widget adds one under the tag. No card with a widget refreshes it. A shown card without
        // a widget needs nothing.
        when {
            showsJoinCard && widget != null -> childFragmentManager.commit { remove(widget) }
            !showsJoinCard && widget == null -> childFragmentManager.commit {
                add(R.id.loyalty_details_fl_widget,
                    LoyaltyWidgetFragment.newInstance(LoyaltyWidgetFragment.BindSource.PROFILE), LoyaltyWidgetFragment.TAG)
            }
            !showsJoinCard -> widget?.updateView()
        }
    }

    override fun onLoyaltyActivateClick() {
        requireContext().signInToJoinLoyalty()
    }

    override fun onLoyaltyTermsAndConditionsClick() {
        requireContext().navigateToTerms(mSession)
    }

    companion object {
        const val TAG = "LoyaltyDetailsFragment"
    }
}
