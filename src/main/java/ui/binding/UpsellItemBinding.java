/*
 * Wraps an inflated upsell offer row: bind looks up the product image, four TextViews and the add
 * to order button by id and passes them to the private constructor, the only way to build one.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * The views of one upsell offer (R.layout.view_upsell_item).
 */
public final class UpsellItemBinding {
    public final LinearLayout root;
    public final ImageView productImage;
    public final TextView productName;
    public final TextView productDescription;
    public final TextView calories;
    public final TextView discountFootNote;
    public final Button addToOrderButton;

    private UpsellItemBinding(LinearLayout root, ImageView productImage, TextView productName, TextView productDescription,
            TextView calories, TextView discountFootNote, Button addToOrderButton) {
        this.root = root;
        this.productImage = productImage;
        this.productName = productName;
        this.productDescription = productDescription;
        this.calories = calories;
        this.discountFootNote = discountFootNote;
        this.addToOrderButton = addToOrderButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static UpsellItemBinding bind(View view) {
        // Nothing is checked here: an id absent from the layout leaves that field null until the
        // caller touches it, and a root that is not a LinearLayout throws ClassCastException.
        return new UpsellItemBinding((LinearLayout) view,
                view.findViewById(R.id.upsell_item_iv_product),
                view.findViewById(R.id.upsell_item_tv_product_name),
                view.findViewById(R.id.upsell_item_tv_product_description),
                view.findViewById(R.id.upsell_item_tv_calories),
                view.findViewById(R.id.upsell_item_tv_discount_foot_note),
                view.findViewById(R.id.upsell_item_btn_add_to_order));
    }
}
