package com.bralenor.ecommerce.order.data;



/** Base of the ProductNutritionDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class ProductNutritionDataSource extends HttpDataSource {
    public ProductNutritionDataSource(String rootURL) {
        super(rootURL);
    }


}
