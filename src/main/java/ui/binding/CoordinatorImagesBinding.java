/*
 * Binds a layout with a CoordinatorLayout root, two image views and a custom text view. Both
 * inflate overloads lead to bind, which looks up each child by id and throws a
 * NullPointerException carrying the resource name of the missing id. The one-argument form
 * inflates with no parent.
 */
package ui.binding;

import ca.vallerel.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bralenor.views.custom.TextView;

public final class CoordinatorImagesBinding {
    public final CoordinatorLayout root;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView text;

    public CoordinatorImagesBinding(CoordinatorLayout root, ImageView firstImage, ImageView secondImage, TextView text) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.text = text;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static CoordinatorImagesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params are generated for the root and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_bonus_challenge_orders_one, parent, false);
        // A null parent skips attaching even when attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_orders_one; a missing view fails with its resource name. */
    @NonNull
    public static CoordinatorImagesBinding bind(@NonNull View view) {
        // Lookups run first image, second image, then text, and the first absent one ends binding.
        // For example, if both images are missing, only the first image's id is reported.
        ImageView firstImage = view.findViewById(R.id.bonus_challenge_first_image);
        if (firstImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_first_image));
        }
        ImageView secondImage = view.findViewById(R.id.bonus_challenge_button_background);
        if (secondImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_button_background));
        }
        TextView text = view.findViewById(R.id.bonus_challenge_order_text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_text));
        }
        // The root must be a CoordinatorLayout, or this cast throws.
        return new CoordinatorImagesBinding((CoordinatorLayout) view, firstImage, secondImage, text);
    }
}
