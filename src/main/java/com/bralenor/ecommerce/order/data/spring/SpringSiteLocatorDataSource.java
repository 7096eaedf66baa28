/*
 * Fetches the site-locator hierarchy over HTTP through a RestTemplate. Each public getter builds a
 * relative path. The shared get helper resolves that path against the service root with getURL,
 * downloads the body as a String and parses it with DEFAULT_GSON into the requested DTO type. The
 * handler wraps the template and also holds the user agent given to setUserAgent.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.SiteLocatorDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Regions, sites and buildings of the site-locator service: GET regions, regions/{id}/sites and
 * sites/{id}/buildings. A failed call gives null.
 */
public class SpringSiteLocatorDataSource extends SiteLocatorDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringSiteLocatorDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringSiteLocatorDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public RegionResultDTO getRegions() {
        return get("regions", RegionResultDTO.class);
    }

    @Override
    public SiteResultDTO getSites(String regionId) {
        // The id is concatenated as given, so getSites("7") requests regions/7/sites, with no
        // encoding applied.
        return get("regions/" + regionId + "/sites", SiteResultDTO.class);
    }

    @Override
    public BuildingResultDTO getBuildings(String siteId) {
        return get("sites/" + siteId + "/buildings", BuildingResultDTO.class);
    }

    private <T> T get(String path, Class<T> type) {
        try {
            // A reply with no body makes getForObject return null, and Gson turns a null string
            // into a null DTO, so that case also returns null but is not logged.
            String body = mHandler.getRestTemplate().getForObject(getURL(path), String.class);
            return Gsons.DEFAULT_GSON.fromJson(body, type);
        } catch (Exception e) {
            LOGGER.warn("Site locator call failed: " + path, e);
            return null;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
