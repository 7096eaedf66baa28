/*
 * Binds a dialog layout with a ConstraintLayout root, an image view, a custom text view and a
 * platform text view. Both inflate overloads end in bind. bind looks up each child by id and stops
 * at the first absent one with a NullPointerException naming its resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ca.vallerel.R;

import com.bralenor.views.custom.TextView;

public final class ImageTextBinding {
    public final ConstraintLayout root;
    public final ImageView imageView;
    public final TextView customText;
    public final android.widget.TextView plainText;

    /**
     * Keeps the root and the three child views.
     */
    public ImageTextBinding(ConstraintLayout root, ImageView imageView, TextView customText, android.widget.TextView plainText) {
        this.root = root;
        this.imageView = imageView;
        this.customText = customText;
        this.plainText = plainText;
    }

    public static ImageTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so the parent only lends layout params. If
        // attachToParent is true, parent must be non-null, since addView is called without a
        // check.
        View view = inflater.inflate(R.layout.dialog_carryout_tips, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_carryout_tips; a missing view fails with its resource name. */
    public static ImageTextBinding bind(View view) {
        // The check order (image, custom text, platform text) decides which id the exception
        // reports when several are missing.
        ImageView imageView = view.findViewById(R.id.carryout_tips_dialog_iv_close);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.carryout_tips_dialog_iv_close));
        }
        TextView customText = view.findViewById(R.id.carryout_tips_dialog_tv_promo_code);
        if (customText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.carryout_tips_dialog_tv_promo_code));
        }
        // This lookup takes the platform TextView type from the variable, unlike the custom type
        // above. A view of another type under this id fails with ClassCastException.
        android.widget.TextView plainText = view.findViewById(R.id.carryout_tips_dialog_tv_email);
        if (plainText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.carryout_tips_dialog_tv_email));
        }
        // The cast to ConstraintLayout throws if the root is any other type.
        return new ImageTextBinding((ConstraintLayout) view, imageView, customText, plainText);
    }
}
