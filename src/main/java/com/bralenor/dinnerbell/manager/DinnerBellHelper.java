package com.bralenor.dinnerbell.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.AppManager;
import com.bralenor.factory.Factory;

import kotlin.Pair;

/** Device identity of a dinner bell member and sharing a group's join link. */
public class DinnerBellHelper {
    private static final DinnerBellHelper INSTANCE = new DinnerBellHelper();

    public static DinnerBellHelper getInstance() {
        return INSTANCE;
    }

    /** The device's advertising id, or its Android id when there is none; members are known by it. */
    public String getAdvertisingId() {
        AppManager appManager = Factory.INSTANCE.getAppManager();
        Pair<String, Boolean> advertisingId = appManager.getAdvertisingIdData();
        if (advertisingId != null && StringUtil.isNotBlank(advertisingId.getFirst())) {
            return advertisingId.getFirst();
        }
        return appManager.getAndroidId();
    }

    /** Opens a mail to be written with the group's name and join link. */
    public void shareLinkThroughMail(Context context, String groupName, String urlToJoinGroup) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.dinner_bell_share_subject, groupName));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.dinner_bell_share_body, groupName, urlToJoinGroup));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no mail app on the device
        }
    }
}
