package com.bralenor.deeplink;

import android.app.Application;
import android.net.Uri;

import com.bralenor.android.sdk.common.LogUtil;

import org.json.JSONObject;

import io.branch.referral.Branch;

/**
 * Starts Branch for the app and reads the values of the latest Branch link the app was opened
 * with: its deep-link path, an SMS campaign coupon and an order type. Branch may be absent (no key
 * configured): the values are then null.
 */
public class BranchDeeplinkHelper {

    private static final String TAG = BranchDeeplinkHelper.class.getSimpleName();
    private static final String KEY_DEEPLINK_PATH = "$deeplink_path";
    private static final String KEY_SMS_CAMPAIGN_COUPON = "sms_campaign_coupon";
    private static final String KEY_ORDER_TYPE = "order_type";
    private static final String[] BRANCH_HOST_SUFFIXES = {".app.link", ".test-app.link"};
    private static final String BRANCH_SHORT_HOST = "bnc.lt";

    private static BranchDeeplinkHelper sInstance;

    private BranchDeeplinkHelper() {
    }

    public static synchronized BranchDeeplinkHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BranchDeeplinkHelper();
        }
        return sInstance;
    }

    public void initializeBranch(Application application) {
        try {
            Branch.getAutoInstance(application);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "Branch not started", e);
        }
    }

    /**
     * A link is Branch's when its host is one of Branch's link domains.
     */
    public static boolean isBranchUri(String uri) {
        if (uri == null) {
            return false;
        }
        String host = Uri.parse(uri).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        if (host.equals(BRANCH_SHORT_HOST)) {
            return true;
        }
        for (String suffix : BRANCH_HOST_SUFFIXES) {
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public String getPath() {
        return getLatestParam(KEY_DEEPLINK_PATH);
    }

    public String getOrSmsCampaignCoupon() {
        return getLatestParam(KEY_SMS_CAMPAIGN_COUPON);
    }

    public String getOrderType() {
        return getLatestParam(KEY_ORDER_TYPE);
    }

    private String getLatestParam(String key) {
        Branch branch = Branch.getInstance();
        if (branch == null) {
            return null;
        }
        JSONObject params = branch.getLatestReferringParams();
        if (params == null || !params.has(key)) {
            return null;
        }
        return params.optString(key, null);
    }
}
