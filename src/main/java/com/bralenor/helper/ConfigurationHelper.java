package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the parts of the app's configuration that live outside the CDN configuration file: the
 * loyalty FAQ list, read from the configuration's loyalty FAQ address into the session.
 */
public class ConfigurationHelper {
    private static final String TAG = ConfigurationHelper.class.getSimpleName();

    private final MobileAppSession session;

    public ConfigurationHelper(MobileAppSession session) {
        this.session = session;
    }

    /**
     * Blocking: call it off the main thread. A missing address, a failed call or an unreadable
     * body leaves the session's FAQs as they were.
     */
    public void loadLoyaltyFaqConfiguration() {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        String url = configuration == null ? null : configuration.getLoyaltyRefreshFaqUrl();
        if (StringUtil.isEmpty(url)) {
            return;
        }
        OkHttpClient client = Factory.INSTANCE.getAppManager().getRetrofitHttpClient();
        if (client == null) {
            client = new OkHttpClient();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            List<LoyaltyFAQ> faqs = new Gson().fromJson(response.body().string(),
                    new TypeToken<List<LoyaltyFAQ>>() {}.getType());
            if (faqs != null && !faqs.isEmpty()) {
                session.setLoyaltyFaqs(faqs);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Loyalty FAQ not loaded", e);
        }
    }
}
