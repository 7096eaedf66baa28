/*
 * Builds every network data source the SDK and app use from root URLs read from ConfigProvider,
 * and registers each one in a static holder. Spring-based sources all share the single
 * RestTemplate from the PowerRestClient singleton and go into DataProvider. Retrofit-based sources
 * all share one OkHttpClient from the app manager and go mostly into DataSourceFactory.INSTANCE.
 * preInitialize registers only the CDN source, and initialize registers everything else. The power
 * source can be rebuilt on its own after PowerRestClient is reconfigured, either with a custom
 * read timeout or back to its standard setup.
 */
package com.bralenor;

import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.android.sdk.data.http.power.PowerRestClient;
import com.bralenor.bandjumper.api.datasource.RetrofitPromoPresentationDataSource;
import com.bralenor.canada.compose.loyalty.network.RetrofitCustomerProfileDataSource;
import com.bralenor.ccpa.model.datasource.api.RetrofitCustomerPrivacyDataSource;
import com.bralenor.cctoken.RetrofitPaymentGateWayDataSource;
import com.bralenor.cdn.RetrofitCDNMobileDataSource;
import com.bralenor.ixnoto.network.RetrofitIxnoToDataSource;
import com.bralenor.digitalwallet.data.service.DigitalWalletDataSource;
import com.bralenor.dtm.api.RetrofitRouteServiceDataSource;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.spring.SpringAuthProxyDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringCampaignActivationServiceDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringCustomerDetailDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringFeedbackDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringProductNutritionDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringSiteLocatorDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringStoreLocatorInternationalDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringStorePresentationDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTargetedPromotionDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTrackerDataSourceV2;
import com.bralenor.ecommerce.order.data.spring.SpringUpsellDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringUpsellServiceDataSource;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.futureorder.api.RetrofitStoreServiceDataSource;
import com.bralenor.loyalty.datasource.RetrofitLoyaltyPromoPresentationDataSource;
import com.bralenor.loyalty.datasource.RetrofitPostOrderLoyaltyDataSource;
import com.bralenor.storecheckin.RetrofitStoreCheckInDataSource;
import com.bralenor.storecheckin.dps.RetrofitDeliveryPresentationServiceDataSource;
import com.bralenor.storecheckin.piepass.RetrofitPiePassPresentationDataSource;
import com.bralenor.survey.network.RetrofitSurveyDataSource;
import com.bralenor.targetoffers.RetrofitTargetOffersDataSource;
import com.bralenor.targetoffers.TargetOffersManagerImpl;
import com.bralenor.tracker.duc.presentation.DucCheckInRepository;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository;
import com.bralenor.utils.CanadaSurveyUtils;
import com.bralenor.utils.RetrofitFeastUpsellDataSource;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.springframework.web.client.RestTemplate;

/**
 * Sets up the data sources used by the Ecommerce SDK and the app.
 */
public final class SDKSetup {

    /**
     * Each service path ends in a slash and is appended straight after a root URL, so anything
     * added after it starts a new path segment.
     */
    private static final String PROMO_PRESENTATION_SERVICE_PATH = "promo-presentation-service/";

    private static final String DELIVERY_PRESENTATION_SERVICE_PATH = "delivery-presentation-service/";

    private static final String CUSTOMER_DETAILS_SERVICE_PATH = "customer-details-service/";

    private static final String PIE_PASS_PRESENTATION_SERVICE_PATH = "pie-pass-presentation-service/";

    private static final String AUTH_PROXY_SERVICE_PATH = "auth-proxy-service/";

    private static final String STORE_SERVICE_PATH = "store-service/";

    /**
     * The first %s takes the tracker root URL and the second takes the order id. No slash is
     * inserted between the root and the path, so the root must end in one.
     */
    private static final String TPS_SSE_URL = "%stracker-presentation-service/sse/orders/%s?source=Android";

    /**
     * Both initialize and setPowerDataSource append this to the same ConfigProvider.getRootURL()
     * value, so both build the same power URL.
     */
    private static final String POWER_URL = "power/";
    /**
     * Sets up the power rest client with the given read timeout and rebuilds the power data source.
     *
     * @param readTimeout A read timeout period in milliseconds.
     */
    public static void configureDelayedPowerDataSource(int readTimeout) {
        // The client is reconfigured before the source is rebuilt, so the new
        // SpringPowerDataSource is built from the RestTemplate the client returns after the
        // timeout change.
        PowerRestClient.getInstance().setupTimeoutRequestFactory(readTimeout);
        setPowerDataSource();
    }

    // Drops one trailing slash from the root url.
    private static String getStoreLocatorRootUrl(String api_root_url) {
        if (StringUtil.endsWithIgnoreCase(api_root_url, "/")) {
            return api_root_url.substring(0, api_root_url.length() - 1);
        }
        return api_root_url;
    }

    /**
     * Builds an OkHttp request for the tracker's server-sent events stream of one order. The app
     * manager adds its SSE headers before the request is built.
     */
    public static Request getTpsSseRequest(String orderId) {
        String url = String.format(
                TPS_SSE_URL,
                ConfigProvider.getTrackerRootURL(),
                orderId
        );

        Request.Builder requestBuilder = new Request.Builder().url(url);
        // This reaches the app manager through Factory.INSTANCE.getAppManager(), while initialize
        // and preInitialize read Factory.appManager directly.
        return Factory.INSTANCE.getAppManager().getSseHeader(requestBuilder).build();
    }

    /**
     * Creates and registers all data sources.
     */
    public static void initialize() {
        // The root URLs are read once per call and passed to constructors as plain strings. A
        // later configuration change reaches these sources only when initialize runs again, or,
        // for the power source, when setPowerDataSource runs.
        String powerRootUrl = ConfigProvider.getRootURL();
        String springRootUrl = ConfigProvider.getApiRootURL();
        String tpsRootUrl = ConfigProvider.getTrackerRootURL();
        String authProxyRootUrl = ConfigProvider.getAuthProxyRootURL();

        // None of these concatenations adds a separator, so each root URL is expected to end in a
        // slash. Store presentation is the exception because it strips the slash first.
        String powerUrl = powerRootUrl + POWER_URL;
        String carsideDeliveryOrderRootUrl = ConfigProvider.getCarsideDeliveryOrderRootUrl();
        String siteLocatorUrl = springRootUrl + "site-locator-service/v1/";
        String productNutritionUrl = springRootUrl + "nutrition-service/";
        // The feedback root, like the others, comes from the app's server settings.
        String feedbackUrl = ConfigProvider.getFeedbackRootURL();
        // Upsell is rooted at the config root URL, not the API root used by most other services.
        String upsellUrl = ConfigProvider.getConfigRootUrl();
        String targetedPromotionUrl = springRootUrl + "targeted-offers-service/twist/";
        String upsellServiceUrl = springRootUrl + "upsell-service/";
        String internationalStorelocatorUrl = springRootUrl + "store-locator-international-service/";
        String campaignActivationServiceUrl = springRootUrl + "campaigns-activations-service/";
        String customerDetailsUrl = springRootUrl + CUSTOMER_DETAILS_SERVICE_PATH;
        String authProxyServiceUrl = authProxyRootUrl + AUTH_PROXY_SERVICE_PATH;
        String deliveryPresentationUrl = springRootUrl + DELIVERY_PRESENTATION_SERVICE_PATH;

        // Every Spring data source below receives this same RestTemplate instance, and every
        // Retrofit source receives the same OkHttpClient.
        RestTemplate restTemplate = PowerRestClient.getInstance().getRestTemplate();
        OkHttpClient okHttpClient = Factory.appManager.getRetrofitHttpClient();

        // This builds the same power source as setPowerDataSource, from the same root plus
        // POWER_URL.
        DataProvider.setPowerDataSource(new SpringPowerDataSource(restTemplate, powerUrl));
        DataProvider.setTrackerSourceV2(new SpringTrackerDataSourceV2(restTemplate, tpsRootUrl + "tracker-presentation-service/"));
        DataProvider.setAuthProxyDataSource(new SpringAuthProxyDataSource(restTemplate, authProxyServiceUrl));
        DataProvider.setSiteLocatorDataSource(new SpringSiteLocatorDataSource(restTemplate, siteLocatorUrl));
        DataProvider.setProductNutritionDataSource(new SpringProductNutritionDataSource(restTemplate, productNutritionUrl));
        DataProvider.setFeedbackDataSource(new SpringFeedbackDataSource(restTemplate, feedbackUrl));
        DataProvider.setUpsellDataSource(new SpringUpsellDataSource(restTemplate, upsellUrl));
        DataProvider.setTargetedPromotionDataSource(new SpringTargetedPromotionDataSource(restTemplate, targetedPromotionUrl));
        DataProvider.setsStoreLocatorInternationalDataSource(new SpringStoreLocatorInternationalDataSource(restTemplate, internationalStorelocatorUrl));
        DataProvider.setCampaignActivationServiceDataSource(new SpringCampaignActivationServiceDataSource(restTemplate, campaignActivationServiceUrl));
        DataProvider.setCustomerDetailDataSource(new SpringCustomerDetailDataSource(restTemplate, customerDetailsUrl));
        DataProvider.setUpsellServiceDataSource(new SpringUpsellServiceDataSource(restTemplate, upsellServiceUrl));

        DataSourceFactory dataSourceFactory = DataSourceFactory.INSTANCE;
        // Check-in uses its own carside delivery root from ConfigProvider rather than one of the
        // four roots read above.
        dataSourceFactory.setStoreCheckInDataSource(new RetrofitStoreCheckInDataSource(carsideDeliveryOrderRootUrl, okHttpClient));
        // The same RetrofitIxnoToDataSource class is registered twice. The session source points
        // at the API root, and the place-order source points at the power URL.
        dataSourceFactory.setIxnoToSessionDataSource(new RetrofitIxnoToDataSource(springRootUrl, okHttpClient));
        dataSourceFactory.setIxnoToPlaceOrderDataSource(new RetrofitIxnoToDataSource(powerUrl, okHttpClient));
        dataSourceFactory.setFeastUpsellDataSource(new RetrofitFeastUpsellDataSource(powerUrl, okHttpClient));
        // The survey root comes from CanadaSurveyUtils instead of ConfigProvider.
        dataSourceFactory.setSurveyDataSource(new RetrofitSurveyDataSource(CanadaSurveyUtils.Companion.getSurveyRootUrl(), okHttpClient));
        dataSourceFactory.setCustomerProfileDataSource(new RetrofitCustomerProfileDataSource(powerUrl, okHttpClient));
        DataProvider.setStorePresentationDataSource(new SpringStorePresentationDataSource(restTemplate, getStoreLocatorRootUrl(springRootUrl), "/store-presentation-service"));
        dataSourceFactory.setPiePassPresentationDataSource(new RetrofitPiePassPresentationDataSource(springRootUrl + PIE_PASS_PRESENTATION_SERVICE_PATH, okHttpClient));
        // The check-in repositories and the target offers manager take no constructor arguments
        // and are stored on Factory.INSTANCE, not DataSourceFactory. They are interleaved with the
        // data source registrations.
        Factory.INSTANCE.setPiePassCheckInRepository(new PiePassCheckInRepository());
        // Customer privacy shares the customer details service URL with
        // SpringCustomerDetailDataSource above, but it goes through Retrofit.
        dataSourceFactory.setCustomerPrivacyDataSource(new RetrofitCustomerPrivacyDataSource(customerDetailsUrl, okHttpClient));
        dataSourceFactory.setPaymentGateWayDataSource(new RetrofitPaymentGateWayDataSource(powerUrl, okHttpClient));
        dataSourceFactory.setDeliveryPresentationServiceDataSource(new RetrofitDeliveryPresentationServiceDataSource(deliveryPresentationUrl, okHttpClient));
        dataSourceFactory.setPromoPresentationDataSource(new RetrofitPromoPresentationDataSource(springRootUrl + PROMO_PRESENTATION_SERVICE_PATH, okHttpClient));
        // Target offers, post-order loyalty, digital wallet and loyalty promo presentation all
        // receive the bare API root with no service path appended.
        dataSourceFactory.setTargetOffersDataSource(new RetrofitTargetOffersDataSource(springRootUrl, okHttpClient));
        Factory.INSTANCE.setTargetOffersManager(new TargetOffersManagerImpl());
        dataSourceFactory.setPostOrderLoyaltyDataSource(new RetrofitPostOrderLoyaltyDataSource(springRootUrl, okHttpClient));
        Factory.INSTANCE.setDucCheckInRepository(new DucCheckInRepository());
        dataSourceFactory.setStoreServiceDataSource(new RetrofitStoreServiceDataSource(springRootUrl + STORE_SERVICE_PATH, okHttpClient));
        // The route service's root comes from the app's server settings (the maps routes host by default).
        dataSourceFactory.setRouteServiceDataSource(new RetrofitRouteServiceDataSource(ConfigProvider.getRouteRootURL(), okHttpClient));
        dataSourceFactory.setDigitalWalletDataSource(new DigitalWalletDataSource(springRootUrl, okHttpClient));
        dataSourceFactory.setLoyaltyPromoPresentation(new RetrofitLoyaltyPromoPresentationDataSource(springRootUrl, okHttpClient));
    }

    /**
     * Registers only the CDN mobile data source, using the CDN base URL and the shared Retrofit
     * client. It does not depend on anything initialize sets up.
     */
    public static void preInitialize() {
        String cdnMobileUrl = ConfigProvider.getCDNMobileBaseURL();
        OkHttpClient okHttpClient = Factory.appManager.getRetrofitHttpClient();
        DataSourceFactory.INSTANCE.setCdNMobileDataSource(new RetrofitCDNMobileDataSource(cdnMobileUrl, okHttpClient));
    }

    /**
     * Restores the standard power service setup and rebuilds the power data source.
     */
    public static void restoreStandardPowerDataSource() {
        // This mirrors configureDelayedPowerDataSource. The client is reset first, and the power
        // source is then rebuilt from it.
        PowerRestClient.getInstance().setupStandardService();
        setPowerDataSource();
    }

    /**
     * The root URL is read again on each call, so the rebuilt power source also reflects any root
     * URL change made since initialize. It replaces whatever power source DataProvider held.
     */
    public static void setPowerDataSource() {
        String rootUrl = ConfigProvider.getRootURL();
        String powerUrl = rootUrl + POWER_URL;
        DataProvider.setPowerDataSource(new SpringPowerDataSource(PowerRestClient.getInstance().getRestTemplate(), powerUrl));
    }
}
