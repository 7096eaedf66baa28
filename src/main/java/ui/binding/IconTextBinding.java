/*
 * Binds a layout whose ConstraintLayout root holds two IconTextViews, two image views, one custom
 * text view and three platform text views. inflate builds the tree and may attach it. bind then
 * fetches all eight children by id and passes them, with the root, to the constructor in parameter
 * order. getRoot exposes the root, which is kept private.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.IconTextView;
import com.bralenor.views.custom.TextView;

import ca.vallerel.R;

public final class IconTextBinding {
    private final ConstraintLayout root;
    public final IconTextView firstIconText;
    public final IconTextView secondIconText;
    public final ImageView firstImage;
    public final TextView firstCustomText;
    public final android.widget.TextView firstPlainText;
    public final ImageView secondImage;
    public final android.widget.TextView secondPlainText;
    public final android.widget.TextView thirdPlainText;

    /**
     * Custom and platform TextViews are mixed, so the platform type is
     * written fully qualified. Argument order must match the field order.
     */
    public IconTextBinding(ConstraintLayout root, IconTextView firstIconText, IconTextView secondIconText, ImageView firstImage, TextView firstCustomText, android.widget.TextView firstPlainText, ImageView secondImage, android.widget.TextView secondPlainText, android.widget.TextView thirdPlainText) {
        this.root = root;
        this.firstIconText = firstIconText;
        this.secondIconText = secondIconText;
        this.firstImage = firstImage;
        this.firstCustomText = firstCustomText;
        this.firstPlainText = firstPlainText;
        this.secondImage = secondImage;
        this.secondPlainText = secondPlainText;
        this.thirdPlainText = thirdPlainText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static IconTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent, when given, only shapes the root's layout params.
        // Attachment happens below, and attachToParent true with a null parent would throw at
        // addView.
        View root = inflater.inflate(R.layout.fragment_order_settings_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the order-settings summary (R.layout.fragment_order_settings_info). */
    public static IconTextBinding bind(View view) {
        // No child is null-checked: findViewById returns null for an absent id, so that field is
        // simply null, and only a non-ConstraintLayout root fails here. The arguments follow the
        // constructor's parameter order, so swapping two ids of the same view type would still
        // compile but wire the wrong views.
        return new IconTextBinding((ConstraintLayout) view,
                view.findViewById(R.id.orderSettingsInfoReturnToCart),
                view.findViewById(R.id.orderSettingsInfoChangeTiming),
                view.findViewById(R.id.orderSettingsInfoServiceMethodImage),
                view.findViewById(R.id.orderSettingsInfoFutureOrderDisabledText),
                view.findViewById(R.id.orderSettingsInfoAddressText),
                view.findViewById(R.id.orderSettingsInfoEditImage),
                view.findViewById(R.id.orderSettingsInfoTimingText),
                view.findViewById(R.id.orderSettingsInfoServiceMethodText));
    }
}
