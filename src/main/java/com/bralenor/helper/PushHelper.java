/*
 * Keeps the app's push-notification flags and the Braze user's push subscription type in step, and
 * attaches push details to an order's session. Two stored flags, read and written through
 * PreferenceProvider's helper, decide the subscription type. Each setter writes its flag first,
 * then recomputes the type and hands it to Braze's current user; when there is no current user,
 * that step is skipped. getPushNotifyObject builds the token and, for a profiled customer, the
 * customer id, and addPushNotifyToOrder puts that on the order only while the order-updates
 * setting is on. setup hooks one lifecycle listener onto the Application.
 */
package com.bralenor.helper;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.enums.NotificationSubscriptionType;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.order.PushNotify;
import com.bralenor.factory.Factory;
import com.bralenor.news.listener.PushActivityLifecycleCallbacks;
import com.bralenor.notification.PushPref;
import com.bralenor.utils.CustomerUtil;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {

    private static final String MARKETING_PUSH_ENABLED_KEY = "marketing_push_enabled";
    private static final String ZIP_CODE_KEY = "zip_code";
    private static PushHelper sInstance;
    /**
     * One instance is kept for the helper's lifetime so that setup can unregister exactly the
     * object it registered before.
     */
    private final PushActivityLifecycleCallbacks mPushActivityCallbacks = new PushActivityLifecycleCallbacks();

    private PushHelper() {
    }

    public static void addPushNotifyToOrder(Session session) {
        // When the setting is off, the order's existing push-notify value is left untouched, not
        // cleared. A never-saved setting reads as on, because the stored default is true.
        if (!isNotificationSettingEnabled()) {
            return;
        }

        session.getOrderData().setPushNotify(getPushNotifyObject(session));
    }

    /**
     * The marketing flag is stored before the Braze subscription type is recomputed from it; the
     * order-updates setting is left as it is.
     */
    public static void setMarketingPushSubscriptionStatus(Context context, boolean isSubscribed) {
        PreferenceProvider.getPreferencesHelper().setMarketingPushEnabled(isSubscribed);
        // Braze has no current user while it runs without an API key (as in this build).
        BrazeUser user = Braze.getInstance(context).getCurrentUser();
        if (user != null) {
            user.setCustomUserAttribute(MARKETING_PUSH_ENABLED_KEY, isSubscribed);
        }
        // This runs after the flag is written, so getSubscriptionType sees the new marketing
        // value.
        changeUserSubscriptionType(context, getSubscriptionType());
    }

    /**
     * With no current Braze user, the new type is dropped silently and nothing is queued for
     * later.
     */
    private static void changeUserSubscriptionType(Context context, NotificationSubscriptionType state) {
        BrazeUser user = Braze.getInstance(context).getCurrentUser();
        if (user != null) {
            user.setPushNotificationSubscriptionType(state);
        }
    }

    public static PushHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PushHelper();
        }
        return sInstance;
    }

    public static PushNotify getPushNotifyObject(Session session) {
        PushNotify pushNotify = new PushNotify();
        pushNotify.setToken(Factory.INSTANCE.getAppManager().getPushToken());

        // A customer who is not profiled gets a PushNotify carrying only the token; the external
        // user id stays unset.
        if (CustomerUtil.isProfiledCustomer(session)) {
            pushNotify.setExternalUserId(CustomerAgent.getCustomer(session).getCustomerId());
        }
        return pushNotify;
    }

    public static NotificationSubscriptionType getSubscriptionType() {
        // Until the order-updates setting has been saved once, the result is SUBSCRIBED whatever
        // the marketing flag holds. For example, a fresh install calling
        // setMarketingPushSubscriptionStatus(false) still sends SUBSCRIBED.
        if (!PreferenceProvider.getPreferencesHelper().isNotificationSettingsPrefsExist()) {
            return NotificationSubscriptionType.SUBSCRIBED;
        }
        // Either flag being true gives OPTED_IN; only both false gives UNSUBSCRIBED.
        return isNotificationSettingEnabled() || isMarketingPushEnabled() ? NotificationSubscriptionType.OPTED_IN : NotificationSubscriptionType.UNSUBSCRIBED;

    }

    /**
     * An app-wide block returns false straight away. Otherwise the first channel whose display
     * name is "General" decides. If no channel has that name, or there are no channels, the result
     * is true.
     */
    public static boolean isDeviceNotificationSettingsEnabled(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        for (NotificationChannel notificationChannel : channels) {
            if (notificationChannel.getName().equals("General")) {
                return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        }
        return true;
    }

    public static boolean isMarketingPushEnabled() {
        return PreferenceProvider.getPreferencesHelper().isMarketingPushEnabled();
    }

    public static boolean isNotificationSettingEnabled() {
        return PreferenceProvider.getPreferencesHelper().isNotificationSettingsEnabled();
    }

    public static void setNotificationSettings(Context context, boolean isSubscribed) {
        PreferenceProvider.getPreferencesHelper().setNotificationSettingsEnabled(isSubscribed);
        List<PushPref> pushPrefs = new ArrayList<>();
        pushPrefs.add(PushPref.TRACKER);
        // The type is recomputed after the write, so it reflects the new setting together with the
        // marketing flag.
        changeUserSubscriptionType(context, getSubscriptionType());
    }

    /**
     * The context is not used; the result is only the stored order-updates setting.
     */
    public boolean isPushTrackerEnabled(Context context) {
        return isNotificationSettingEnabled();
    }

    public void setCustomerZipCode(Context context, String zipCode) {
        Braze.getInstance(context).getCurrentUser().setCustomUserAttribute(ZIP_CODE_KEY, zipCode);
    }

    public void setup(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Unregistering first makes repeated setup calls leave the listener registered once rather
        // than once per call.
        application.unregisterActivityLifecycleCallbacks(mPushActivityCallbacks);
        application.registerActivityLifecycleCallbacks(mPushActivityCallbacks);
    }
}
