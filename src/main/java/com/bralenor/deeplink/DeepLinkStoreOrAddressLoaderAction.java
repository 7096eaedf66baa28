package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the order settings (store or address) for the link's order type.
 */
public class DeepLinkStoreOrAddressLoaderAction extends DeepLinkAction {
    private final String orderType;

    public DeepLinkStoreOrAddressLoaderAction(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    @Override
    public void execute(Activity activity) {
        open(activity, ORDER_SETTINGS, extras(EXTRA_ORDER_TYPE, orderType));
    }
}
