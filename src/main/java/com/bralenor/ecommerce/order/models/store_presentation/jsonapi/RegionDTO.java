package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Region;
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
@g_2("regions")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionDTO extends JsonApiBaseDTO implements Region {
    private String abbreviation;

    /**
     * Carries the same "sites" name as the collection below. Keep both strings matching when
     * renaming.
     */
    @e_2("sites")
    private Links relatedLinks;

    /**
     * Null when the payload carries no sites.
     */
    @d_2("sites")
    private Collection<SiteDTO> sites;
}
