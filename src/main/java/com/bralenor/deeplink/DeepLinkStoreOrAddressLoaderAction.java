package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Loads the store or the address for the link's order type (see DeepLinkHelper.loadStoreOrAddress).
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
        DeepLinkHelper.loadStoreOrAddress(activity, orderType);
    }
}
