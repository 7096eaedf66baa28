/*
 * Shows ClaimPointsWebFragment with the url and optional order that IntentBuilder put in the
 * intent, and the title from it. The fragment is added only when none with its tag exists, so a
 * recreated activity keeps the restored one. Closing from the page finishes the activity.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.fragments.ClaimPointsWebFragment;
import com.bralenor.fragments.WebFragment;

/**
 * The loyalty "claim points" web page, with the page chrome hidden and, for an order, the
 * customer's details filled in (ClaimPointsWebFragment).
 */
public class ClaimPointsWebActivity extends BaseActivity implements WebFragment.OnWebUrlCLickListener {

    private static final String EXTRA_URL = "extra.claimPoints.url";
    private static final String EXTRA_TITLE = "extra.claimPoints.title";
    private static final String EXTRA_ORDER = "extra.claimPoints.order";
    private static final String TAG_CLAIM_POINTS = "ClaimPointsWebFragment";

    /**
     * Each put writes an extra to one intent and returns the builder; build returns that same
     * intent, not a copy.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, ClaimPointsWebActivity.class);
        }

        public IntentBuilder putUrl(String url) {
            intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public IntentBuilder putTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public IntentBuilder putOrder(OrderDTO order) {
            intent.putExtra(EXTRA_ORDER, order);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows an empty title instead of the text "null".
        setTitle(title == null ? "" : title);
        if (getSupportFragmentManager().findFragmentByTag(TAG_CLAIM_POINTS) == null) {
            // The order is null when the builder never set one; the fragment then gets only the
            // url.
            addContentFragment(ClaimPointsWebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL),
                    (OrderDTO) getIntent().getSerializableExtra(EXTRA_ORDER)), TAG_CLAIM_POINTS);
        }
    }

    /** The claim was rejected (the page went back to the profile): the screen closes. */
    @Override
    public void onCloseUrlClicked() {
        finish();
    }

    @Override
    public boolean onWebUrlClicked(String url) {
        return false;
    }
}
