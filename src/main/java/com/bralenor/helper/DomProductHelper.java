package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct;
import com.bralenor.ecommerce.order.models.menu.Product;

import java.util.List;

/**
 * The partial products an assistant order leaves in the session (size, crust and the error of
 * the toppings still to choose); the first one is the product the wizard is completing.
 */
public class DomProductHelper {

    private final MobileAppSession session;

    public DomProductHelper(MobileAppSession session) {
        this.session = session;
    }

    public List<NinaPartialProduct> getNinaPartialProducts() {
        return session.getNinaPartialProducts();
    }

    /** The partial product being completed; null when there is none. */
    public NinaPartialProduct getCurrentPartialProduct() {
        List<NinaPartialProduct> products = getNinaPartialProducts();
        return products.isEmpty() ? null : products.get(0);
    }

    /** A product picked by hand starts over: the current partial product forgets its choices. */
    public void resetCurrentPartialProduct(Product product) {
        NinaPartialProduct current = getCurrentPartialProduct();
        if (current != null) {
            current.setSize(null);
            current.setFlavor(null);
            current.setToppingsErrorCode(null);
        }
    }

    /** Drops every partial product and leaves the partial wizard. */
    public void clearPartialProductsResetProductController() {
        getNinaPartialProducts().clear();
        session.setFromPartialWizard(false);
    }
}
