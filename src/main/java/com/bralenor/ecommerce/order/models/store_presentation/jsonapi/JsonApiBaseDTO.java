/*
 * Common base for these resources: @Id takes the resource id, the Links field takes the
 * resource-level links, and name is a shared attribute.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.github.jasminb.jsonapi.Links;

import com.github.jasminb.jsonapi.annotations.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class JsonApiBaseDTO {
    @Id
    private String id;

    @com.github.jasminb.jsonapi.annotations.Links
    private Links links;

    private String name;
}
