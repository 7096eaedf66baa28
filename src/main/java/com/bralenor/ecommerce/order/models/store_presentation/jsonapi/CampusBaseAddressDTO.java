/*
 * Reads an Address resource whose attributes arrive with capitalized keys, each mapped by
 * @JsonProperty onto a camelCase field. Lombok supplies the getters and setters, and unknown keys
 * are skipped.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.github.jasminb.jsonapi.annotations.Type;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Type("Address")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampusBaseAddressDTO extends JsonApiBaseDTO {
    @JsonProperty("AddressLine2")
    private String addressLine2;

    @JsonProperty("AddressLine3")
    private String addressLine3;

    @JsonProperty("BuildingID")
    private String buildingId;

    @JsonProperty("City")
    private String city;

    @JsonProperty("DeliveryInstructions")
    private String deliveryInstructions;

    /**
     * The coordinates are primitives, so an absent Latitude or Longitude reads as 0.0 rather than
     * null and cannot be told apart from a real zero.
     */
    @JsonProperty("Latitude")
    private double latitude;

    @JsonProperty("Longitude")
    private double longitude;

    @JsonProperty("PostalCode")
    private String postalCode;

    @JsonProperty("Region")
    private String region;

    @JsonProperty("Street")
    private String street;

    @JsonProperty("StreetName")
    private String streetName;

    @JsonProperty("StreetNumber")
    private String streetNumber;
}
