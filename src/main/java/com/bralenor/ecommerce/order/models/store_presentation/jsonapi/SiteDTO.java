/*
 * Maps a sites resource to a Site, the level between RegionDTO and BuildingDTO. It carries a
 * common name, its region id and location type, and its buildings.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Site;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.Links;

import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.RelationshipLinks;
import com.github.jasminb.jsonapi.annotations.Type;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Type("sites")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteDTO extends JsonApiBaseDTO implements Site {

    private String commonName;

    private String regionId;

    /**
     * Holds the links of the buildings relationship, separate from the inherited resource-level
     * links; the buildings field below holds the related resources, each read as a BuildingDTO.
     */
    @RelationshipLinks("buildings")
    private Links relatedLinks;

    @Relationship("buildings")
    private Collection<BuildingDTO> buildings;

    private String locationType;
}
