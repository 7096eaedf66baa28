/*
 * Shows a single WebFragment full screen with the toolbar hidden, passing it a URL or a text
 * resource id from the launch intent. Link taps come back through onWebUrlClicked, where one
 * privacy opt-out address opens the opt-out screen and closes this one.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralenor.ccpa.view.activities.CCPAOptOutActivity;
import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.WebFragment;

public class TextWebActivity extends BaseActivity
        implements WebFragment.OnWebUrlCLickListener {

    private static final String EXTRA_KEY_TEXT_URL = "extra.key.text.url";
    private static final String EXTRA_KEY_TEXT_ID = "extra.key.text.id";

    private static final String PRIVACY_DO_NOT_DISTURB_URL =
            "https://www.pizzashop.example/en/pages/customer/#!/ccpa/?optOut=1";

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        getToolbarView().setVisibility(View.GONE);
        // Adds the fragment only when none is found by its tag, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (getWebFragment() == null) {
            WebFragment fragment = new WebFragment();
            Bundle params = new Bundle();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Both keys are copied; under Bundle defaults a missing URL becomes null and a
                // missing id becomes 0, so the fragment gets whichever one the caller set.
                params.putString("arg.webFragment.text.url",
                        extras.getString(EXTRA_KEY_TEXT_URL));
                params.putInt("arg.webFragment.text.id",
                        extras.getInt(EXTRA_KEY_TEXT_ID));
                fragment.setArguments(params);
            }
            // Without extras the fragment is added with no arguments.
            addContentFragment(fragment, WebFragment.TAG);
        }
    }

    @Override
    public void onCloseUrlClicked() {
        // not needed
    }

    @Override
    public boolean onWebUrlClicked(String url) {
        // Exact string match, so the same page with a different query or letter case is not
        // intercepted; true is returned only after handling this address.
        if (PRIVACY_DO_NOT_DISTURB_URL.equals(url)) {
            CCPAOptOutActivity.Companion.openActivity(this);
            finish();
            return true;
        }
        return false;
    }

    private WebFragment getWebFragment() {
        return (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.TAG);
    }

    /**
     * Starts the activity directly, while the int overload only returns the intent for the caller
     * to start.
     */
    public static void openActivity(Context context, String url) {
        Intent intent = new Intent(context, TextWebActivity.class);
        intent.putExtra(EXTRA_KEY_TEXT_URL, url);
        context.startActivity(intent);
    }

    public static Intent openActivity(Context context, int textId) {
        Intent intent = new Intent(context, TextWebActivity.class);
        intent.putExtra(EXTRA_KEY_TEXT_ID, textId);
        return intent;
    }
}
