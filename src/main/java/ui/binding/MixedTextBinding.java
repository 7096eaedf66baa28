/*
 * Binds a dialog layout with a ConstraintLayout root, one custom text view, two platform text
 * views and an image view. inflate creates the tree and may attach it. bind looks up all four
 * children by id and fails on the first absent one with a NullPointerException that names its
 * resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ca.vallerel.R;

import com.bralenor.views.custom.TextView;

public final class MixedTextBinding {
    public final ConstraintLayout root;
    public final TextView firstText;
    public final android.widget.TextView secondText;
    public final ImageView imageView;
    public final android.widget.TextView thirdText;

    /**
     * The first text parameter is the custom type and the other two are
     * platform types.
     */
    public MixedTextBinding(ConstraintLayout root, TextView firstText, android.widget.TextView secondText, ImageView imageView, android.widget.TextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.imageView = imageView;
        this.thirdText = thirdText;
    }

    public static MixedTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MixedTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so only this code decides attachment. If attachToParent is true,
        // parent must be non-null, since addView is called directly.
        View view = inflater.inflate(R.layout.dialog_you_tip_we_tip, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_you_tip_we_tip; a missing view fails with its resource name. */
    public static MixedTextBinding bind(View view) {
        // Lookups run custom text, platform text, image, then platform text again. For example, if
        // the image and the last text are both missing, the image's id is the one reported.
        TextView firstText = view.findViewById(R.id.ytwt_dialog_tv_promo_code);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ytwt_dialog_tv_promo_code));
        }
        // The platform TextView type comes from the declared variable, so the view under this id
        // must be a TextView or a ClassCastException follows.
        android.widget.TextView secondText = view.findViewById(R.id.ytwt_dialog_tv_terms);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ytwt_dialog_tv_terms));
        }
        ImageView imageView = view.findViewById(R.id.ytwt_dialog_iv_close);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ytwt_dialog_iv_close));
        }
        android.widget.TextView thirdText = view.findViewById(R.id.ytwt_dialog_tv_email);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ytwt_dialog_tv_email));
        }
        // The root must be a ConstraintLayout for this cast to succeed.
        return new MixedTextBinding((ConstraintLayout) view, firstText, secondText, imageView, thirdText);
    }
}
