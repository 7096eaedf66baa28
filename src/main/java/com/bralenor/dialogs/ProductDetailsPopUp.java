/*
 * Builds a title-less pop-up for one menu product from its layout. It fills the picture by product
 * code through the image manager, then the name, the description and, when present, the calorie
 * text. Everything is set once in the constructor, so showing another product needs a new pop-up;
 * the close button only dismisses it.
 */
package com.bralenor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.utils.ImageManagerCDN;

/**
 * The product details pop-up of a menu list: the product's picture, name, description and
 * calories, closed by its close button.
 */
public class ProductDetailsPopUp extends Dialog {

    public ProductDetailsPopUp(Activity activity, MobileAppSession session, Product product,
            ProductWizardHelper productWizardHelper) {
        super(activity);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productpopup);
        ImageView image = findViewById(R.id.product_popup_iv_image);
        image.setContentDescription(product.getName());
        ImageManagerCDN.addProductDetailImage(image, product.getCode());
        ((TextView) findViewById(R.id.product_popup_tv_name)).setText(product.getName());
        ((TextView) findViewById(R.id.product_popup_tv_description)).setText(product.getDescription());
        TextView calories = findViewById(R.id.product_popup_tv_calories);
        // Without tags or calorie text, the calories view keeps the visibility its layout gives
        // it.
        if (product.getTags() != null && product.getTags().getCalorieText() != null) {
            calories.setText(product.getTags().getCalorieText());
            calories.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.product_popup_ib_close).setOnClickListener(v -> dismiss());
    }
}
