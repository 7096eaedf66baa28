/*
 * Maps a regions resource to a Region that carries an abbreviation and its sites.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Region;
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
@Type("regions")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionDTO extends JsonApiBaseDTO implements Region {
    private String abbreviation;

    /**
     * Holds the links of the sites relationship, kept apart from the resource-level links
     * inherited from JsonApiBaseDTO.
     */
    @RelationshipLinks("sites")
    private Links relatedLinks;

    /**
     * Filled with the related sites resources, each read as a SiteDTO.
     */
    @Relationship("sites")
    private Collection<SiteDTO> sites;
}
