/*
 * Shows the settings screen with a link to the profile area, notification switches and the app
 * build number. Switch changes from NotificationSettingsView arrive through the listener methods,
 * which update push settings and record an analytics event with the new On or Off state. The
 * profile link opens the profile directly for a customer authorized for the full profile scope.
 * Otherwise it starts login through launchLogin, whose result decides whether settings closes,
 * opens the profile or stays.
 */
package com.bralenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.common.BaseActivity;
import com.bralenor.helper.PushHelper;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.NotificationSettingsView;

public class SettingsActivity extends BaseActivity
        implements NotificationSettingsView.NotificationSettingListener {

    private NotificationSettingsView mNotificationSettingsView;
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private final ActivityResultLauncher<Intent> launchLogin =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleLoginResult);

    /**
     * Result code 1 closes settings; 3 or 4 open the profile screen and then close settings; any
     * other code, including a cancelled result, leaves settings open.
     */
    private void handleLoginResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case 1:
                finish();
                break;
            case 3:
            case 4:
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
                break;
            default:
                // do nothing
        }
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings_title);
        getToolbarView().setHomeButtonVisible(false);

        TextView pizzaProfileLink = (TextView) getViewById(R.id.settings_tv_pizza_profile);
        // The link text is an HTML string resource, parsed in legacy mode so its markup shows as
        // styled text.
        pizzaProfileLink.setText(
                Html.fromHtml(getString(R.string.notification_settings_go_to_pizza_profile),
                        Html.FROM_HTML_MODE_LEGACY));
        pizzaProfileLink.setOnClickListener(this::handlePizzaProfileLinkClick);

        mNotificationSettingsView = (NotificationSettingsView) getViewById(R.id.settings_cv_general_notification_settings);
        mNotificationSettingsView.setNotificationSettingListener(this);

        TextView buildNumberTextView = (TextView) getViewById(R.id.settings_tv_app_build_number);
        // Suffix appended to the build number from the root URL; the qa check runs last, so a URL
        // containing both markers gets qa. Example: build 512 with a preprod URL shows 512preprod.
        String environment = "";
        if (ConfigProvider.getRootURL().contains("preprod")) {
            environment = "preprod";
        }
        if (ConfigProvider.getRootURL().contains("qa")) {
            environment = "qa";
        }
        buildNumberTextView.setText(BuildConfigUtil.getBuildNumber() + environment);
    }

    private void handlePizzaProfileLinkClick(@SuppressWarnings("unused") View clickedView) {
        onPizzaProfileLink();
    }

    @Override
    public void onGeneralPushSettingChanged(boolean isNotificationEnabled) {
        PushHelper.getInstance().setNotificationSettings(this, isNotificationEnabled);
        Analytics.trackEvent(new Analytics.Builder("Settings",
                "All Push Notifications Switch",
                "Tap")
                .group("Notification Settings")
                .subgroup(isNotificationEnabled ? "On" : "Off").build());
    }

    @Override
    public void onMarketingPushSettingChanged(boolean isPushEnabled) {
        PushHelper.setMarketingPushSubscriptionStatus(this, isPushEnabled);
        Analytics.trackEvent(new Analytics.Builder("Settings",
                "Marketing Push Switch",
                "Tap")
                .group("Notification Settings")
                .subgroup(isPushEnabled ? "On" : "Off").build());
    }

    @Override
    public void onDeviceSettingsLinkTapped() {
        navigateToDeviceSettingsForResult();
    }

    private void onPizzaProfileLink() {
        Analytics.trackEvent("Settings", "Pizza Profile",
                "Tap");
        // Customers already authorized for the full profile scope go straight to the profile;
        // others go through login, launched with launchLogin so handleLoginResult decides what
        // follows.
        if (OAuthUtil
                .isCustomerAuthorized(OAuthScope.PROFILE_FULL, mSession)) {
            Intent launchIntent = new Intent(this, ProfileActivity.class);
            startActivity(launchIntent);
        } else {
            Intent launchIntent = LoginActivity.getLoginActivityIntent(this,
                    false,
                    false,
                    false,
                    "NavMenu_Settings");
            launchLogin.launch(launchIntent);
        }
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible, so the page view is tracked again and the
        // switches are enabled or disabled from the current device notification setting, which may
        // have changed while away.
        super.onStart();
        Analytics.trackPageView(
                new Analytics.Builder("Settings", "/home/settings")
                        .build());
        mNotificationSettingsView
                .enableNotificationSettings(
                        PushHelper.isDeviceNotificationSettingsEnabled(getApplicationContext()));
    }
}
