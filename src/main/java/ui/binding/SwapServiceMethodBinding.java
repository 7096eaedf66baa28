/*
 * Binds a layout with a ConstraintLayout root, an image view and a custom text view. Its single
 * inflate method always inflates without a parent and either returns a full binding or throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ca.vallerel.R;

import com.bralenor.views.custom.TextView;

import androidx.viewbinding.ViewBindings;

public final class SwapServiceMethodBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView textView;

    public SwapServiceMethodBinding(ConstraintLayout root, ImageView imageView, TextView textView) {
        this.rootView = root;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static SwapServiceMethodBinding inflate(LayoutInflater inflater) {
        // Because the parent is null, the root's layout attributes produce no layout params at
        // this point.
        View root = inflater.inflate(R.layout.view_swap_service_method, null, false);
        int imageViewId = R.id.swapServiceMethodImageView;
        ImageView imageView = ViewBindings.findViewById(root, imageViewId);
        if (imageView != null) {
            int textViewId = R.id.swapServiceMethodTextView;
            TextView textView = ViewBindings.findViewById(root, textViewId);
            if (textView != null) {
                return new SwapServiceMethodBinding((ConstraintLayout) root, imageView, textView);
            }
            // imageViewId is reused to hold whichever id is missing. It keeps the image id when
            // the image lookup failed, and takes the text id when the image was found but the text
            // was not, so the throw names the right view.
            imageViewId = textViewId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(imageViewId)));
    }
}
