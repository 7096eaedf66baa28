package com.bralenor.model

import com.bralenor.ecommerce.order.manager.callback.LocateDeliverToMeCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.google.android.gms.maps.model.LatLng

/**
 * A deliver-to-me lookup as DeliverToMeViewModel hands it to the hotspot screen: the answer, the
 * position asked about, whether the customer picked a new position and the map type shown.
 */
data class DeliverToMeHandleModel(
    val response: Response<LocateDeliverToMeCallback>,
    val latLng: LatLng,
    val isNewLocation: Boolean,
    val mapType: Int?,
)
