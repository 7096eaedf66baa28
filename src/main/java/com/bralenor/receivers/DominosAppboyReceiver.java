/*
 * Handles broadcasts from the push SDK and turns them into navigation, order-status forwarding or
 * analytics. A pie pass check-in confirmation push is passed to the check-in repository and goes
 * no further. A notification-opened action launches an activity chosen from the push extras and
 * then records an analytics event. For other actions, tracker campaign extras are forwarded
 * through RemoteOrderManager without opening any screen. Whether remote configuration is
 * initialized decides both the target activity for tracker pushes and the task flags used.
 */
package com.bralenor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bralenor.App;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.model.TrackerInfo;
import com.bralenor.notification.PushUtil;
import com.bralenor.remote.contoller.RemoteOrderManager;
import com.bralenor.tracker.main.TrackerActivity;

public class DominosAppboyReceiver extends BroadcastReceiver {

    private static final String TAG = DominosAppboyReceiver.class.getSimpleName();
    private static final String ACTION_NOTIFICATION_OPENED = "com.braze.push.intent.NOTIFICATION_OPENED";
    private static final String PROMO_CODE_KEY = "promo_code";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds the nested bundle under key "extra", or null when the intent has no extras; the
        // PushUtil checks and the promo-code lookup then receive that null.
        Bundle appboyExtras;

        if (intent == null) {
            LogUtil.d(TAG, "Intent is null.");
            return;
        }

        if (intent.getExtras() != null) {
            appboyExtras = intent.getExtras().getBundle("extra");

            // Pie pass check-in confirmation pushes are consumed here and not processed further.
            if (PushUtil.isPiePassCheckInConfirmationCampaign(appboyExtras)) {
                LogUtil.d(TAG, "Handled pie pass check-in confirmation push");
                Factory.INSTANCE.getPiePassCheckInRepository().onReceivedCheckInConfirmation();
                return;
            }

        } else {
            appboyExtras = null;
        }

        if (StringUtil.equals(intent.getAction(), ACTION_NOTIFICATION_OPENED)) {
            launchDeeplinkIntent(context, intent, appboyExtras);
        } else if (PushUtil.isTrackerCampaign(appboyExtras)) {
            TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(appboyExtras);
            // Built anew for each broadcast, taking the session from the application context,
            // which must be an App for this cast to succeed.
            RemoteOrderManager remoteOrderManager = new RemoteOrderManager(context, ((App) context.getApplicationContext()).getSession());
            remoteOrderManager.sendTrackerStatusToExtensions(trackerInfo);
        }
    }

    /**
     * Starts from an ACTION_VIEW intent on the "uri" extra, then checks tracker, dinner bell and
     * webview cases in that order, so a bundle matching more than one takes the first. With no uri
     * it opens the home screen and tracks an empty deeplink.
     */
    private void launchDeeplinkIntent(Context context, Intent intent, Bundle appboyExtras) {
        String adometryTag = "";
        String deeplink = "";

        if (StringUtil.isNotEmpty(intent.getExtras().getString("uri"))) {
            final Uri appboyUri = Uri.parse(intent.getExtras().getString("uri"));
            Intent startSite = new Intent(Intent.ACTION_VIEW, appboyUri);
            if (PushUtil.isTrackerCampaign(appboyExtras)) {
                TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(appboyExtras);
                if (trackerInfo != null) {
                    startSite = new TrackerActivity.IntentBuilder(context, trackerInfo).build();
                    if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                        // setClass keeps the tracker extras already built but sends them to
                        // HomeActivity while remote configuration is not ready.
                        startSite.setClass(context, HomeActivity.class);
                    }
                }
            } else if (PushUtil.isDinnerBellCampaign(appboyExtras)) {
                TrackerInfo trackerInfo = PushUtil.parseTrackerPushExtras(appboyExtras);
                if (trackerInfo != null) {
                    // Only the first two entries are used, and only when at least two exist; a
                    // one-element result adds no group order extras.
                    String[] groupOrderInfo = PushUtil.parseDinnerBellExtas(appboyExtras);
                    TrackerActivity.IntentBuilder intentBuilder = new TrackerActivity.IntentBuilder(context, trackerInfo);
                    if (groupOrderInfo.length > 1) {
                        intentBuilder.putExtraDinnerBellGroupOrderId(groupOrderInfo[0], groupOrderInfo[1]);
                    }
                    startSite = intentBuilder.build();
                    if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                        startSite.setClass(context, HomeActivity.class);
                    }
                }

            } else if ("true".equals(intent.getExtras().getString("ab_use_webview"))) {
                startSite = new Intent(context, HomeActivity.class);
                startSite.putExtra("ab_use_webview", appboyUri.toString());
                startSite.putExtra("EXTRA_FROM_INITIAL_LAUNCH", true);
            }

            // Before initialization, CLEAR_TASK with NEW_TASK replaces any existing task so the
            // app starts fresh; otherwise NEW_TASK alone lets a receiver context start the
            // activity.
            if (!Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
                startSite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                startSite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(startSite);
            // The deeplink is recorded only on this branch, after the activity has been started.
            deeplink = intent.getExtras().getString("uri");
        } else {
            launchInitialLaunchActivity(context);
        }

        // The coupon code can be null when the extras lack the key, and is "" when there are no
        // extras.
        String couponCode = appboyExtras != null ? appboyExtras.getString(PROMO_CODE_KEY) : "";
        trackPushReceived(couponCode, deeplink, adometryTag);
    }


    private void launchInitialLaunchActivity(Context context) {

        if (Factory.INSTANCE.getRemoteConfiguration().isInitialized()) {
            Intent startSite = new Intent(context, HomeActivity.class);
            startSite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startSite);

        } else {
            Intent startSite = new Intent(context, HomeActivity.class);
            // setFlags clears earlier flags, so the result is exactly CLEAR_TOP plus NEW_TASK.
            startSite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startSite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startSite);
        }
    }

    /**
     * Sends one event with fixed category and group labels plus the coupon and deeplink; the tag
     * is attached only when it is non-empty.
     */
    private void trackPushReceived(String couponCode, String deeplink, String adometryTag) {

        Analytics.Builder builder = new Analytics.Builder("Push Notificatio",
                "Open Domino’s App", "Button", "Tap", "Navigation")
                .group("Appboy")
                .subgroup("Push Notification")
                .couponCode(couponCode)
                .deeplink(deeplink);

        if (StringUtil.isNotEmpty(adometryTag)) {
            builder.adometryTag(adometryTag);
        }

        Analytics.trackEvent(builder.build());
    }

}
