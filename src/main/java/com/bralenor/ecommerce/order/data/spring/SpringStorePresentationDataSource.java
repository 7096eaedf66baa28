/*
 * Fetches store presentation data, namely delivery buildings, regions, sites and buildings, from a
 * JSON:API service through a RestTemplate. Only regions and single delivery buildings are reached
 * by paths built from servicePath. Sites and buildings are reached by following the "related" link
 * of a RegionDTO or SiteDTO, so callers walk regions, then sites, then buildings, each step
 * needing an object returned by the step before. Every request is a GET carrying the headers from
 * getHeaders and a raw byte body. Failures are logged and turned into null for single resources or
 * an empty list for collections.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.StorePresentationDataSource;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.BuildingDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseAddressDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.DeliveryBuildingDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.RegionDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.SiteDTO;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.github.jasminb.jsonapi.Link;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.ResourceConverter;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.CustomLog;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * {@link StorePresentationDataSource} implementation using Spring.
 */
@CustomLog
public class SpringStorePresentationDataSource extends StorePresentationDataSource {
    /**
     * Used for every collection read; a type must be registered here before readDocumentCollection
     * can map it.
     */
    private static final ResourceConverter JSON_API_CONVERTER = new ResourceConverter(SiteDTO.class, RegionDTO.class,
            BuildingDTO.class, CampusBaseStoreDTO.class, CampusBaseAddressDTO.class);

    /**
     * The only converter used for single-resource reads, so getJsonApiResource can map just the
     * delivery building type it registers.
     */
    private static final ResourceConverter JSON_API_DELIVERY_BUILDING_CONVERTER = new ResourceConverter(
            DeliveryBuildingDTO.class);

    /**
     * Supplies the RestTemplate for every request and receives the user agent set through
     * setUserAgent.
     */
    private final SpringRestTemplateHandler handler;
    /**
     * Prefix for the paths built in getBuildingById and getRegions; not applied to related links,
     * which are used as given.
     */
    private final String servicePath;

    /**
     * url goes to the superclass; every request path here then passes through its getURL before
     * sending.
     */
    public SpringStorePresentationDataSource(RestTemplate template, String url, String path) {
        super(url);
        handler = new SpringRestTemplateHandler(template);
        servicePath = path;
    }

    private HttpHeaders getHeaders(Market market, Locale locale) {
        HttpHeaders headers = new HttpHeaders();

        // Asks for the JSON:API media type, which both converters parse.
        headers.set("Accept", "application/vnd.api+json");

        // Market and locale headers are added after Accept, on the same header object.
        addMarketToHeader(headers, market, locale);
        return headers;
    }

        /**
         * Sends a GET, wraps the byte body in a stream and parses it as a single JSON:API
         * document, unwrapping it with get(). Any exception from the request, the cast or the
         * parse is logged and yields null, the same result as a missing response.
         */
        private <T> T getJsonApiResource(String url, Class<T> type, HttpHeaders headers) {
                try {

                        final ResponseEntity responseEntity = getResponseEntity(url, headers);
                        if (responseEntity == null) return null;
                        // The body is cast to byte[] because getResponseEntity always asks for
                        // byte[].class.
                        return (T) JSON_API_DELIVERY_BUILDING_CONVERTER
                                        .readDocument(new ByteArrayInputStream((byte[]) responseEntity.getBody()), type)
                                        .get();

                } catch (Exception e) {
                        LOGGER.error("Store Presentation service error.", e);
                        return null;
                }
        }

        private <T> List<T> getJsonApiResourceList(
                Link link,
                Class<T> type,
                HttpHeaders headers) {
                // A null link, as getRelatedLink returns for absent or empty hrefs, gives an empty
                // list without sending a request.
                if (link == null) return Collections.emptyList();
                return getJsonApiResourceList(link.getHref(), type, headers);
        }

        /**
         * Same request path as getJsonApiResource, but parses a JSON:API collection. Any exception
         * yields an empty list, so callers cannot tell a failed request from an empty result.
         */
        private <T> List<T> getJsonApiResourceList(String url, Class<T> type, HttpHeaders headers) {
                try {
                        final ResponseEntity responseEntity = getResponseEntity(url, headers);
                        if (responseEntity == null) return Collections.emptyList();

                        return JSON_API_CONVERTER
                                        .readDocumentCollection(new ByteArrayInputStream((byte[]) responseEntity.getBody()), type)
                                        .get();

                } catch (Exception e) {
                        LOGGER.error("Store Presentation service error.", e);
                        return Collections.emptyList();
                }
        }

        /**
         * Null unless links holds a "related" entry whose href is non-empty by
         * StringUtil.isEmpty. Callers then get an empty list instead of a request.
         */
        private Link getRelatedLink(Links links) {
            if (links == null ||
                links.getLinks().get("related") == null ||
                StringUtil.isEmpty(links.getLinks().get("related").getHref())) {
                return null;
            }

            return links.getLinks().get("related");
        }

        private ResponseEntity getResponseEntity(String url, HttpHeaders headers) {
                // Both built paths and followed hrefs are resolved through getURL here.
                url = getURL(url);

                RestTemplate template = handler.getRestTemplate();
                // The empty variable array means no URI template expansion takes place; the entity
                // carries only headers.
                return template.exchange(url, HttpMethod.GET, new HttpEntity(headers),
                        byte[].class, new Object[0]);
        }

    @Override
    public DeliveryBuilding getBuildingById(String buildingId, Market market, Locale locale) {
        // An empty id returns null before any headers are built or a request is sent.
        if (StringUtil.isEmpty(buildingId)) {
            return null;
        }

        // For example, servicePath "/sp" and id "42" give "/sp/deliveryBuildings/42".
        StringBuilder builder = new StringBuilder();
        builder.append(servicePath);
        builder.append("/deliveryBuildings/");
        builder.append(buildingId);

        return getJsonApiResource(builder.toString(), DeliveryBuilding.class,
                getHeaders(market, locale));
    }

    @Override
    public List<Building> getBuildings(Site site, Market market, Locale locale) {
        // The cast requires a SiteDTO; a null site passes the cast and then yields null links,
        // hence an empty list.
        SiteDTO dto = (SiteDTO) site;

        return getJsonApiResourceList(
                getRelatedLink(site == null ? null : dto.getRelatedLinks()),
                Building.class, getHeaders(market, locale));
    }

    @Override
    public List<Region> getRegions(Market market, Locale locale) {
        // Yields servicePath followed by "/regions", with no region filter in the path.
        StringBuilder builder = new StringBuilder();
        builder.append(servicePath);
        builder.append("/regions");

        return getJsonApiResourceList(builder.toString(), Region.class,
                getHeaders(market, locale));
    }

    @Override
    public List<Site> getSites(Region region, Market market, Locale locale) {
        // The cast requires a RegionDTO; a null region leads to a null link and an empty list
        // without a request.
        RegionDTO dto = (RegionDTO) region;

        return getJsonApiResourceList(
                getRelatedLink(dto == null ? null : dto.getRelatedLinks()),
                Site.class, getHeaders(market, locale));
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Delegates to the handler whose template every request in this class uses.
        handler.setUserAgent(userAgent);
    }
}
