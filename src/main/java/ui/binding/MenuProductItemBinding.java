/*
 * Inflates the larger-image product card layout and binds its root LinearLayout, two ImageViews,
 * two custom TextViews and the nested calories label, all in one private constructor.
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
 * The views of one product card in a menu list (R.layout.view_product_larger_image_item).
 */
public final class MenuProductItemBinding {
    public final LinearLayout root;
    public final ImageView listItemIvProduct;
    public final ImageView listItemIvViewGlass;
    public final TextView specialtyListItemTvName;
    public final TextView listItemTvNew;
    public final NutritionLabelBinding caloriesView;

    /**
     * No lookup is checked: an id absent from the layout leaves its field null, and the calories
     * label wraps whatever the nutrition_text_view lookup returns, null included.
     */
    private MenuProductItemBinding(View view) {
        this.root = (LinearLayout) view;
        this.listItemIvProduct = view.findViewById(R.id.list_item_iv_product);
        this.listItemIvViewGlass = view.findViewById(R.id.list_item_iv_view_glass);
        this.specialtyListItemTvName = view.findViewById(R.id.specialty_list_item_tv_name);
        this.listItemTvNew = view.findViewById(R.id.list_item_tv_new);
        this.caloriesView = new NutritionLabelBinding(view.findViewById(R.id.nutrition_text_view));
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static MenuProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_product_larger_image_item, parent, false);
        // Unlike the bind-based bindings, attachToParent with a null parent is skipped instead of
        // failing, so the card comes back detached.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new MenuProductItemBinding(view);
    }
}
