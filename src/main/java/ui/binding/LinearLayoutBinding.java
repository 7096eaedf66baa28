/*
 * Binds a layout whose LinearLayout root holds one LinearLayout container. inflate builds the tree
 * and may attach it, then bind fetches the container by id. getRoot returns the root kept in the
 * private field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.vallerel.R;

public final class LinearLayoutBinding {
    private final LinearLayout root;
    public final LinearLayout container;

    /**
     * Both arguments are stored.
     */
    public LinearLayoutBinding(LinearLayout root, LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params here, and attaching with a null parent would
        // throw at addView.
        View root = inflater.inflate(R.layout.fragment_swap_service_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the service-method list (R.layout.fragment_swap_service_method). */
    public static LinearLayoutBinding bind(View view) {
        // The container is not null-checked, so an absent id leaves it null.
        return new LinearLayoutBinding((LinearLayout) view, view.findViewById(R.id.swapServiceMethodContainer));
    }
}
