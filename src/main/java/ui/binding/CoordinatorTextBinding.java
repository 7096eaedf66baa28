/*
 * Binds a layout whose CoordinatorLayout root holds a custom text view, an image view and a
 * ConstraintLayout content area. inflate creates the tree and may attach it to the parent, then
 * bind resolves each child by id. Any missing child stops binding with a NullPointerException
 * carrying that id's resource name.
 */
package ui.binding;

import ca.vallerel.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bralenor.views.custom.TextView;

public final class CoordinatorTextBinding {
    public final CoordinatorLayout root;
    public final TextView text;
    public final ImageView imageView;
    public final ConstraintLayout contentLayout;

    public CoordinatorTextBinding(CoordinatorLayout root, TextView text, ImageView imageView, ConstraintLayout contentLayout) {
        this.root = root;
        this.text = text;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static CoordinatorTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root keeps no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_bonus_challenge_press_start_button, parent, false);
        // The null check on parent makes attachToParent harmless when no parent is given.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_press_start_button; a missing view fails with its resource name. */
    @NonNull
    public static CoordinatorTextBinding bind(@NonNull View view) {
        // The order of the checks decides which id is reported: text first, then image, then the
        // content layout.
        TextView text = view.findViewById(R.id.bonus_challenge_press_start_text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_press_start_text));
        }
        ImageView imageView = view.findViewById(R.id.bonus_challenge_press_start_image);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_press_start_image));
        }
        // contentLayout is a ConstraintLayout nested inside the coordinator root, not the root
        // itself.
        ConstraintLayout contentLayout = view.findViewById(R.id.bonus_challenge_press_start_content);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_press_start_content));
        }
        // The root is cast to CoordinatorLayout, and any other root type throws ClassCastException
        // here.
        return new CoordinatorTextBinding((CoordinatorLayout) view, text, imageView, contentLayout);
    }
}
