package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Site;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.Links;

import fb.d_2;
import fb.e_2;
import fb.g_2;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@g_2("sites")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteDTO extends JsonApiBaseDTO implements Site {

    private String commonName;

    private String regionId;

    /**
     * Carries the same "buildings" name as the collection below. Keep both strings matching when
     * renaming.
     */
    @e_2("buildings")
    private Links relatedLinks;

    /**
     * Null when the payload carries no buildings.
     */
    @d_2("buildings")
    private Collection<BuildingDTO> buildings;

    private String locationType;
}
