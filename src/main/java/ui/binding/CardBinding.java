/*
 * Binds a dialog layout with a ConstraintLayout root, a button, an image view and a custom text
 * view. The one-argument inflate delegates with no parent. The three-argument inflate builds the
 * tree and may attach it. Both end in bind, which looks up each child by id and fails at once if
 * any is absent.
 */
package ui.binding;

import ca.vallerel.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

public final class CardBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageView imageView;
    public final TextView text;

    public CardBinding(ConstraintLayout root, Button button, ImageView imageView, TextView text) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.text = text;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_loyalty_create_profile_tracker, parent, false);
        // A null parent skips attaching even when attachToParent is true, so no exception arises
        // from that combination.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_loyalty_create_profile_tracker; a missing view fails with its resource name. */
    @NonNull
    public static CardBinding bind(@NonNull View view) {
        // Children are checked in order: button, then image view, then text. When several are
        // absent, the exception names the first of them.
        Button button = view.findViewById(R.id.btn_loyalty_dialog_account_creation_tracker);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_loyalty_dialog_account_creation_tracker));
        }
        ImageView imageView = view.findViewById(R.id.iv_loyalty_dialog_account_creation_close);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_loyalty_dialog_account_creation_close));
        }
        TextView text = view.findViewById(R.id.tv_loyalty_dialog_account_creation_learn_more);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_loyalty_dialog_account_creation_learn_more));
        }
        // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
        return new CardBinding((ConstraintLayout) view, button, imageView, text);
    }
}
