package com.bralenor.ecommerce.order.models.menu;


// Written from its callers in the app (missing from the first commit).
public class Size extends MenuItem {

}
