package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.github.jasminb.jsonapi.Links;

import fb.a_2;
import fb.b_2;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields shared by every DTO in this package through inheritance.
 */
@Getter
@Setter
public class JsonApiBaseDTO {
    @a_2
    private String id;

    @b_2
    private Links links;

    private String name;
}
