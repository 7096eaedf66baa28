/*
 * Wraps one inflated R.layout.view_specialty_grid_item in typed fields and holds the
 * nutrition_text_view subtree as its own NutritionLabelBinding; inflate is the only way to get an
 * instance.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ca.vallerel.R;

import com.bralenor.views.custom.TextView;

/**
 * The views of one product card in the coupon wizard's product grid (R.layout.view_specialty_grid_item).
 */
public final class CouponProductItemBinding {
    public final LinearLayout root;
    public final ImageView specialtyListItemIvProduct;
    public final ImageView specialtyListItemIvViewGlass;
    public final TextView specialtyListItemTvName;
    public final TextView specialtyListItemTvNameUpcharge;
    public final TextView specialtyListItemTvNew;
    public final View specialtyListItemVDivider;
    public final NutritionLabelBinding caloriesView;

    /**
     * Looks up each child with no null check, so a field is null whenever the layout has no view
     * with that ID. The root cast throws ClassCastException unless the layout's root is a
     * LinearLayout.
     */
    private CouponProductItemBinding(View view) {
        this.root = (LinearLayout) view;
        this.specialtyListItemIvProduct = view.findViewById(R.id.specialty_list_item_iv_product);
        this.specialtyListItemIvViewGlass = view.findViewById(R.id.specialty_list_item_iv_view_glass);
        this.specialtyListItemTvName = view.findViewById(R.id.specialty_list_item_tv_name);
        this.specialtyListItemTvNameUpcharge = view.findViewById(R.id.specialty_list_item_tv_name_upcharge);
        this.specialtyListItemTvNew = view.findViewById(R.id.specialty_list_item_tv_new);
        this.specialtyListItemVDivider = view.findViewById(R.id.specialty_list_item_v_divider);
        this.caloriesView = new NutritionLabelBinding(view.findViewById(R.id.nutrition_text_view));
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CouponProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the item's own root; the parent only lends
        // LayoutParams, and attaching happens next only when a parent exists.
        View view = inflater.inflate(R.layout.view_specialty_grid_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new CouponProductItemBinding(view);
    }
}
