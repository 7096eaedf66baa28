/*
 * Reads a Stores resource that says whether and how a store takes orders, mapping capitalized JSON
 * keys onto fields and skipping unknown keys. It is nested inside the Stores list of
 * DeliveryBuildingDTO.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.storelocator.ServiceHourDescription;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.github.jasminb.jsonapi.annotations.Type;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Type("Stores")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampusBaseStoreDTO extends JsonApiBaseDTO {
    @JsonProperty("AddressDescription")
    private String addressDescription;

    /**
     * Boolean flags default to false when their key is absent, so a missing flag reads the same as
     * an explicit false.
     */
    @JsonProperty("AllowCarryoutOrders")
    private boolean allowCarryoutOrders;

    @JsonProperty("AllowDeliveryOrders")
    private boolean allowDeliveryOrders;

    @JsonProperty("IsDeliveryStore")
    private boolean deliveryStore;

    @JsonProperty("HoursDescription")
    private String hoursDescription;

    @JsonProperty("LanguageLocationInfo")
    private Map<String, String> languageLocationInfo;

    @JsonProperty("LocationInfo")
    private String locationInfo;

    @JsonProperty("MaxDistance")
    private double maxDistance;

    @JsonProperty("MinDistance")
    private double minDistance;

    @JsonProperty("IsNEONow")
    private boolean neoNow;

    @JsonProperty("IsOnlineCapable")
    private boolean onlineCapable;

    @JsonProperty("IsOnlineNow")
    private boolean onlineNow;

    @JsonProperty("IsOpen")
    private boolean open;

    @JsonProperty("Phone")
    private String phone;

    @JsonProperty("ServiceHoursDescription")
    private ServiceHourDescription serviceHoursDescription;

    /**
     * Holds one Boolean per string key, taken as it comes from the ServiceIsOpen object; a key
     * that is not present gives null from get, not false.
     */
    @JsonProperty("ServiceIsOpen")
    private Map<String, Boolean> serviceOpen;

    @JsonProperty("IsSpanish")
    private boolean spanish;

    @JsonProperty("StoreID")
    private String storeId;
}
