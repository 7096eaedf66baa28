/*
 * Maps a JSON:API resource of type deliveryBuildings to a Building, with Lombok generating the
 * accessors and unknown attributes skipped. Attributes use the field names as JSON keys, and any
 * missing numeric or boolean attribute stays 0 or false.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.github.jasminb.jsonapi.annotations.Type;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Type("deliveryBuildings")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingDTO extends JsonApiBaseDTO implements Building {
    private String streetName;
    private String streetNumber;
    private String postalCode;
    private String city;
    private String siteId;
    private String storeId;
    private String instructions;
    private boolean room;
    private double latitude;
    private double longitude;
    private boolean validCoordinates;
}
