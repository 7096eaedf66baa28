package com.bralenor.ecommerce.order.models.store_presentation;

import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseAddressDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;

import java.util.List;

/** A building with its address and the stores that deliver to it. */
public interface DeliveryBuilding {
    String getId();
    CampusBaseAddressDTO getAddress();
    List<CampusBaseStoreDTO> getStores();
}
