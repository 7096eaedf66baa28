/*
 * Binds a layout holding a SectionHeader and a LinearLayout container. inflate builds the tree,
 * may attach it, and looks up both children by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.vallerel.R;

import com.bralenor.product.builder.view.SectionHeader;

public final class SectionHeaderBinding {
    public final SectionHeader header;
    public final LinearLayout container;

    public SectionHeaderBinding(SectionHeader header, LinearLayout container) {
        this.header = header;
        this.container = container;
    }

    /** Inflates R.layout.view_crust_seasoning (a SectionHeader over a LinearLayout) into the parent. */
    public static SectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_crust_seasoning, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Neither child is null-checked, so an absent id leaves its field null. The SectionHeader
        // lookup fails with ClassCastException if that id holds another view type.
        return new SectionHeaderBinding(view.findViewById(R.id.crust_seasoning_cv_header),
                view.findViewById(R.id.crust_seasoning_ll_container));
    }
}
