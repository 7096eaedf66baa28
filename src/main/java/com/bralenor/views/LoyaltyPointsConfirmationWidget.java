/*
 * Shows the loyalty points outcome of an order: bind merges the activity entries, then either
 * reveals the no-points panel or fills the points container with one message view per qualifying
 * entry through createPointViews. The view fields are assigned only in onAfterViews, so bind must
 * not run before it. The origin value picks the heading wording, and the
 * showDelayedAccountCreationTitle flag swaps the no-points texts for enrollment texts.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.LoyaltyHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class LoyaltyPointsConfirmationWidget extends BaseLinearLayout {

    /**
     * Origin codes passed to bind; only ORIGIN_CHECKOUT is tested, so any other value,
     * ORIGIN_TRACKER included, gets the past-tense heading.
     */
    public static final int ORIGIN_CHECKOUT = 0;
    public static final int ORIGIN_TRACKER = 1;

    private LinearLayout mLoyaltyNoPointsEarned;
    private LinearLayout mLoyaltyPointsEarned;
    private LinearLayout mPointsContainer;

    public LoyaltyPointsConfirmationWidget(Context context) {
        super(context);
    }

    public LoyaltyPointsConfirmationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoyaltyPointsConfirmationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_loyalty_points_confirmation;
    }

    @Override
    public void onAfterViews() {
        mLoyaltyNoPointsEarned = (LinearLayout) getViewById(R.id.loyalty_points_confirmation_ll_no_points_earned);
        mLoyaltyPointsEarned = (LinearLayout) getViewById(R.id.loyalty_points_confirmation_ll_nice_you_earned);
        mPointsContainer = (LinearLayout) getViewById(R.id.loyalty_points_confirmation_ll_reward_points_container);

        TextView title = (TextView) getViewById(R.id.loyalty_points_confirmation_tv_title);
        title.setText(R.string.dominos_rewards);
    }

    /**
     * Only entries with a non-blank description and qualifying points become rows; for example
     * points 150 gives "150" and a row, while 0 or -5 give null and are skipped. The earned panel
     * is revealed only if at least one row was added; otherwise neither panel is made visible
     * here.
     */
    private void createPointViews(List<ActivityDetail> activityDetailList, int origin, MobileAppSession mAppSession) {
        LoyaltyHelper loyaltyHelper = new LoyaltyHelper(mAppSession);
        for (ActivityDetail activityDetail : activityDetailList) {
            String description = activityDetail.getDescription();
            // Positive points are shown, as is the special value -60
            String points = (activityDetail.getPoints() > 0) || (activityDetail.getPoints() == -60) ? Integer.toString(activityDetail.getPoints()) : null;
            if (StringUtil.isNotBlank(description) && StringUtil.isNotEmpty(points)) {
                TextView points_earned_view = loyaltyHelper.getPointsEarnedMessageView(description, points, getContext());
                mPointsContainer.addView(points_earned_view);
            }
        }

        if (mPointsContainer.getChildCount() > 0) {
            mLoyaltyPointsEarned.setVisibility(VISIBLE);
            TextView niceYouEarned = (TextView) getViewById(R.id.loyalty_points_confirmation_tv_nice_you_earned);

            if(origin == ORIGIN_CHECKOUT) {
                niceYouEarned.setText(R.string.nice_you_will_earn);
            } else {
                niceYouEarned.setText(R.string.nice_you_earned);
            }
        }

    }

    /**
     * Entries from activityDetailWithoutAppliedRewards are added after the main entries, into the
     * given list itself when one is passed, or into a new list when it is null.
     */
    public void bind(List<ActivityDetail> activityDetailList, int origin, MobileAppSession mAppSession, @Nullable List<ActivityDetail> activityDetailWithoutAppliedRewards, boolean showDelayedAccountCreationTitle) {

        if (activityDetailWithoutAppliedRewards != null) {
            if (activityDetailList == null) {
                activityDetailList = new ArrayList<>();
            }
            activityDetailList.addAll(activityDetailWithoutAppliedRewards);
        }

        // Only the first entry's points are checked: a negative first value, -60 included, sends
        // the whole list to the no-points panel even if later entries are positive.
        if (CollectionUtil.isEmpty(activityDetailList) || activityDetailList.get(0).getPoints() < 0) {
            if (showDelayedAccountCreationTitle) {
                TextView title = (TextView) getViewById(R.id.loyalty_points_confirmation_no_points_earned_title);
                title.setText(R.string.enroll_loyalty_tracker_header);

                TextView subtitle = (TextView) getViewById(R.id.loyalty_points_confirmation_no_points_earned_subtitle);
                subtitle.setText(R.string.loyalty_delayed_account_creation_later_dialog_subtitle);
            }

            mLoyaltyNoPointsEarned.setVisibility(VISIBLE);
        } else {
            createPointViews(activityDetailList, origin, mAppSession);
        }
    }
}
