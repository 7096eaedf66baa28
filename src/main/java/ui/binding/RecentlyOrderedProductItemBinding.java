/*
 * Wraps an inflated recently ordered product row: bind looks up two images, two TextViews and a
 * divider by id and hands them to the private constructor, the only way to build one.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * The views of one previously ordered product (R.layout.view_recenlty_ordered_product_item).
 */
public final class RecentlyOrderedProductItemBinding {
    public final LinearLayout root;
    public final ImageView ivProduct;
    public final ImageView ivViewGlass;
    public final TextView tvName;
    public final TextView tvToppings;
    public final View vDivider;

    private RecentlyOrderedProductItemBinding(LinearLayout root, ImageView ivProduct, ImageView ivViewGlass,
            TextView tvName, TextView tvToppings, View vDivider) {
        this.root = root;
        this.ivProduct = ivProduct;
        this.ivViewGlass = ivViewGlass;
        this.tvName = tvName;
        this.tvToppings = tvToppings;
        this.vDivider = vDivider;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RecentlyOrderedProductItemBinding bind(View view) {
        // No lookup is checked, so an id absent from the layout yields a null field, and the root
        // cast throws ClassCastException if the view is not a LinearLayout.
        return new RecentlyOrderedProductItemBinding((LinearLayout) view,
                view.findViewById(R.id.recently_ordered_product_iv_product),
                view.findViewById(R.id.recently_ordered_product_iv_view_glass),
                view.findViewById(R.id.recently_ordered_product_tv_name),
                view.findViewById(R.id.recently_ordered_product_tv_toppings),
                view.findViewById(R.id.recently_ordered_product_v_divider));
    }
}
