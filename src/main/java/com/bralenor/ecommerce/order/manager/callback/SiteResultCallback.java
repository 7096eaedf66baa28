package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Site;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface SiteResultCallback {
    void onSuccess(List<Site> sites);
    void onRequestFailure();
}
