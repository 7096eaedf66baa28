package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.SDKConfigurationException;
import com.bralenor.ecommerce.order.manager.UpsellManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellProductsByCategoryCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellVariantsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Generated;

class UpsellSessionManager extends SessionManager implements UpsellManager {

    private static final String ST_JUDE_CODE = "STJUDE";
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(UpsellSessionManager.class);

    public UpsellSessionManager(Session session) {
        super(session);
    }

    private Product findProductByVariantCodeFromStoreMenu(String variantCode) {
        Variant v = getSession().getMenu().getVariantMap().get(variantCode);
        if (v == null) {
            return null;
        }
        String productCode = v.getProductCode();
        return getProductFromCode(productCode);
    }

    private Product getProductFromCode(String productCode) {
        Menu m = getSession().getMenu();
        return (m.getProductMap().containsKey(productCode)) ? m
                .getProductMap().get(productCode) : null;
    }

    private List<String> getUpsellProduct(
            List<UpsellData.UpsellProduct> upsellProducts) {
        List<String> productCodes = new ArrayList<>();
        for (UpsellData.UpsellProduct u : upsellProducts) {
            List<String> excludedBy = u.getExcludedBy();
            for (String type : excludedBy) {
                if (!isOrderWithThisProductType(type)) {
                    List<String> codes = u.getCodes();
                    for (String pCode : codes) {
                        Variant v = getSession().getMenu()
                                .getVariantMap().get(pCode);
                        if (v != null) {
                            productCodes.add(pCode);
                        } else {
                            Coupon c = getSession().getMenu()
                                    .getCouponMap().get(pCode);
                            if (c != null) {
                                productCodes.add(pCode);
                            }
                        }
                    }
                }
            }
        }
        return productCodes;
    }

    private boolean isOrderWithThisProductType(final String productType) {
        boolean result = false;
        List<OrderProduct> orderProducts = getSession().getOrderProducts();
        for (OrderProduct c : orderProducts) {
            final String variantCode = c.getVariantCode();
            if (StringUtil
                    .containsIgnoreCase(variantCode, ST_JUDE_CODE)
                    && StringUtil
                    .containsIgnoreCase(productType, ST_JUDE_CODE)) {
                result = true;
                break;
            }
            Product orderProduct = findProductByVariantCodeFromStoreMenu(variantCode);
            if (orderProduct != null
                    && StringUtil.equals(orderProduct.getProductType(),
                    productType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isStJudeUpsell(UpsellData.UpsellProduct product) {
        List<OrderProduct> orderProducts = getSession().getOrderProducts();
        if (product != null && orderProducts != null
                && !orderProducts.isEmpty()) {
            for (OrderProduct orderProduct : orderProducts) {
                if (StringUtil.containsIgnoreCase(
                        orderProduct.getVariantCode(), ST_JUDE_CODE)) {
                    final List<String> codes = product.getCodes();
                    for (String code : codes) {
                        if (StringUtil.containsIgnoreCase(code, ST_JUDE_CODE)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<String> getCouponDropSubstituteUpsell() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData
                .getCouponDropSubstituteUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        } else {
            List<String> productCodes = getUpsellProduct(upsellData
                    .getCouponDropSubstituteUpsellProducts());
            if (productCodes.isEmpty()) {
                return null;
            }
            return productCodes;
        }
    }

    @Override
    public List<String> getCouponDropUpsellCodes() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData
                .getCouponDropUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        } else {
            List<String> productCodes = getUpsellProduct(upsellData
                    .getCouponDropUpsellProducts());
            if (productCodes.isEmpty()) {
                return null;
            }
            return productCodes;
        }
    }

    @Override
    public List<String> getEmergencyPizzaSubstituteUpsell() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData
                .getEmergencyPizzaSubstituteUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        } else {
            List<String> productCodes = getUpsellProduct(upsellData
                    .getEmergencyPizzaSubstituteUpsellProducts());
            if (productCodes.isEmpty()) {
                return null;
            }
            return productCodes;
        }
    }

    @Override
    public List<String> getEmergencyPizzaUpsellCodes() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData.getEmergencyPizzaUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        } else {
            List<String> productCodes = getUpsellProduct(upsellData.getEmergencyPizzaUpsellProducts());
            if (productCodes.isEmpty()) {
                return null;
            }
            return productCodes;
        }
    }

    @Override
    public List<String> getUpsellCodes() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData.getUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        } else {
            List<String> productCodes = getUpsellProduct(upsellData.getUpsellProducts());
            if (productCodes.isEmpty()) {
                return null;
            }
            return productCodes;
        }
    }

    @Override
    public List<Product> getUpsellProductsByCategory(String categoryCode) {

        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell products by category");
            throw new SDKConfigurationException("Store Menu not loaded. It's required to load the store menu " +
                    "to get the upsell products");
        }

        List<UpsellCategory> upsellCategoryList = getSession().getUpsellCategoryList();
        if (upsellCategoryList == null || upsellCategoryList.isEmpty()) {
            LOGGER.info("Upsell category list is empty.");
            return null;
        }

        UpsellCategory matchedUpsellCategory = null;
        for (UpsellCategory category : upsellCategoryList) {
            if (StringUtil.equals(category.getCode(), categoryCode)) {
                matchedUpsellCategory = category;
                break;
            }
        }

        if (matchedUpsellCategory == null) {
            LOGGER.info("No matching category found for the category code = {}", categoryCode);
            return null;
        }

        List<UpsellCategory.Product> upsellProductList = matchedUpsellCategory.getProducts();
        if (upsellProductList == null || upsellProductList.isEmpty()) {
            LOGGER.info("No products on the matched category!");
            return null;
        }

        List<UpsellCategory.Product> upsellProductArrayList = new ArrayList<>();
        Map<String, Product> availableProductsMap = new HashMap<>();
        for (UpsellCategory.Product upsellProduct : upsellProductList) {
            final String productCode = upsellProduct.getProductCode();
            Product product = getProductFromCode(productCode);
            if (product != null) {
                availableProductsMap.put(productCode, product);
                upsellProductArrayList.add(upsellProduct);
            }
            if (upsellProductArrayList.size() == matchedUpsellCategory.getMaxProductCount()) {
                break;
            }
        }

        Collections.sort(upsellProductArrayList, new UpsellProductComparator());

        List<Product> availableProductList = new ArrayList<>();
        for (UpsellCategory.Product upsellProduct : upsellProductArrayList) {
            Product product = availableProductsMap.get(upsellProduct.getProductCode());
            availableProductList.add(product);
        }

        return availableProductList;
    }

    @Override
    public List<Variant> getUpsellVariants() {
        return getUpsellVariants(null);
    }

    @Override
    public Response<LoadUpsellProductsByCategoryCallback> loadUpsellProductsByCategory() {
        List<UpsellCategory> upsellCategoryList = DataProvider.getUpsellDataSource().getUpsellCategories();
        if (upsellCategoryList != null) {
            getSession().setUpsellCategoryList(upsellCategoryList);
            return new LoadUpsellByCategoriesResponse(0);
        } else {
            return new LoadUpsellByCategoriesResponse(1);
        }
    }

    @Override
    public Response<LoadUpsellVariantsCallback> loadUpsellVariants() {
        UpsellData upsellData = DataProvider.getUpsellDataSource().getUpsell();
        if (upsellData != null) {
            getSession().setUpsellData(upsellData);
            return new LoadUpsellVariantsResponse(0);
        } else {
            return new LoadUpsellVariantsResponse(1);
        }
    }

    @Override
    public List<Variant> getUpsellVariants(List<String> productTypes) {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException(
                    "Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return null;
        }
        List<UpsellData.UpsellProduct> upsellProducts = upsellData.getUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return null;
        }

        for (UpsellData.UpsellProduct product : upsellData.getUpsellProducts()) {
            if (isStJudeUpsell(product)
                    || CollectionUtil.hasIntersection(product.getExcludedBy(), productTypes)) {
                continue;
            }
            List<String> excludedBy = product.getExcludedBy();
            for (String type : excludedBy) {
                if (!isOrderWithThisProductType(type)) {
                    List<Variant> result = new ArrayList<>();
                    List<String> codes = product.getCodes();
                    for (String pCode : codes) {
                        Variant v = getSession().getMenu().getVariantMap().get(pCode);
                        if (v != null) {
                            result.add(v);
                        }
                    }
                    if (!result.isEmpty()) {
                        return result;
                    }
                }
            }
        }

        return null;
    }

    public static class UpsellProductComparator implements Comparator<UpsellCategory.Product> {

        private UpsellProductComparator() {
        }

        @Override
        public int compare(UpsellCategory.Product firstProd, UpsellCategory.Product secondProd) {
            // we simply want ascending order so this comparison suffices
            return firstProd.getPriority() - secondProd.getPriority();
        }
    }

    public class LoadUpsellByCategoriesResponse extends Response<LoadUpsellProductsByCategoryCallback> {
        public LoadUpsellByCategoriesResponse(int status) {
            super(status);
        }

        @Override
        public CallbackExecutor<LoadUpsellProductsByCategoryCallback> setCallback(final LoadUpsellProductsByCategoryCallback callback) {
            return new CallbackExecutor<LoadUpsellProductsByCategoryCallback>(callback, getStatus()) {
                @Override
                public void execute(LoadUpsellProductsByCategoryCallback callback) {
                    int status = LoadUpsellByCategoriesResponse.this.getStatus();
                    // 0 = loaded, 1 = request failed
                    switch (status) {
                        case 0:
                            callback.onUpsellProductsByCategoryLoaded();
                            break;
                        case 1:
                            callback.onUpsellProductsByCategoryRequestFailure();
                    }
                }
            };
        }
    }

    public class LoadUpsellVariantsResponse extends Response<LoadUpsellVariantsCallback> {
        public LoadUpsellVariantsResponse(int status) {
            super(status);
        }

        @Override
        public CallbackExecutor<LoadUpsellVariantsCallback> setCallback(final LoadUpsellVariantsCallback callback) {
            return new CallbackExecutor<LoadUpsellVariantsCallback>(callback, getStatus()) {
                @Override
                public void execute(LoadUpsellVariantsCallback callback) {
                    int status = LoadUpsellVariantsResponse.this.getStatus();
                    // 0 = loaded, 1 = request failed
                    switch (status) {
                        case 0:
                            callback.onUpsellVariantsLoaded();
                            break;
                        case 1:
                            callback.onUpsellVariantsRequestFailure();
                    }
                }
            };
        }
    }

}
