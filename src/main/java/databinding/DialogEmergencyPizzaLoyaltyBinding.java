/*
 * Gives typed, non-null references to the views of the emergency pizza loyalty dialog: a
 * ConstraintLayout parent, the close button, three food images, a title image, the terms text and
 * the action button. inflate inflates detached, adds to the parent only when asked and a parent
 * exists, then calls bind. bind resolves the eight views by id, throws on the first absent one and
 * casts the root to FrameLayout. All fields are final and marked @NonNull, which holds because
 * bind never passes a null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.dialog_emergency_pizza_loyalty.
 */
public final class DialogEmergencyPizzaLoyaltyBinding {
    /**
     * The FrameLayout root, cast in bind and returned by getRoot.
     */
    @NonNull
    public final FrameLayout root;
    /**
     * Found beneath the root, since one view can't be both the FrameLayout root and a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout dialogEmgLoyaltyParent;
    @NonNull
    public final ImageButton dialogEmgLoyaltyClose;
    @NonNull
    public final ImageView dialogEmgLoyaltyImageParmesanBread;
    @NonNull
    public final ImageView dialogEmgLoyaltyImageCheesyBread;
    @NonNull
    public final ImageView dialogEmgLoyaltyImagePizza;
    /**
     * Typed ImageView: the title is shown as an image, so it has no setText.
     */
    @NonNull
    public final ImageView dialogEmgLoyaltyTitle;
    /**
     * The only text field here; the terms wording is set on this view.
     */
    @NonNull
    public final TextView dialogEmgLoyaltyTerms;
    @NonNull
    public final Button dialogEmgLoyaltyButton;

    private DialogEmergencyPizzaLoyaltyBinding(FrameLayout root, ConstraintLayout dialogEmgLoyaltyParent, ImageButton dialogEmgLoyaltyClose, ImageView dialogEmgLoyaltyImageParmesanBread, ImageView dialogEmgLoyaltyImageCheesyBread, ImageView dialogEmgLoyaltyImagePizza, ImageView dialogEmgLoyaltyTitle, TextView dialogEmgLoyaltyTerms, Button dialogEmgLoyaltyButton) {
        this.root = root;
        this.dialogEmgLoyaltyParent = dialogEmgLoyaltyParent;
        this.dialogEmgLoyaltyClose = dialogEmgLoyaltyClose;
        this.dialogEmgLoyaltyImageParmesanBread = dialogEmgLoyaltyImageParmesanBread;
        this.dialogEmgLoyaltyImageCheesyBread = dialogEmgLoyaltyImageCheesyBread;
        this.dialogEmgLoyaltyImagePizza = dialogEmgLoyaltyImagePizza;
        this.dialogEmgLoyaltyTitle = dialogEmgLoyaltyTitle;
        this.dialogEmgLoyaltyTerms = dialogEmgLoyaltyTerms;
        this.dialogEmgLoyaltyButton = dialogEmgLoyaltyButton;
    }

    /**
     * Returns the same FrameLayout root every time; never null.
     */
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout params are not resolved against any container; this class
     * has no two-argument overload.
     */
    @NonNull
    public static DialogEmergencyPizzaLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEmergencyPizzaLoyaltyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that bind receives the dialog's own root rather than the
        // parent.
        View view = inflater.inflate(R.layout.dialog_emergency_pizza_loyalty, parent, false);
        // A null parent with attachToParent true is skipped quietly, and the view comes back
        // unattached instead of throwing.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_emergency_pizza_loyalty; a missing view fails with its resource name. */
    @NonNull
    public static DialogEmergencyPizzaLoyaltyBinding bind(@NonNull View view) {
        // Lookups run top to bottom and the first missing view stops the bind, naming its full
        // resource name in the error.
        ConstraintLayout dialogEmgLoyaltyParent = view.findViewById(R.id.dialog_emg_loyalty_parent);
        if (dialogEmgLoyaltyParent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_parent));
        }
        ImageButton dialogEmgLoyaltyClose = view.findViewById(R.id.dialog_emg_loyalty_close);
        if (dialogEmgLoyaltyClose == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_close));
        }
        // Each of the three food images is required; removing one from the layout makes bind
        // throw.
        ImageView dialogEmgLoyaltyImageParmesanBread = view.findViewById(R.id.dialog_emg_loyalty_image_parmesan_bread);
        if (dialogEmgLoyaltyImageParmesanBread == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_image_parmesan_bread));
        }
        ImageView dialogEmgLoyaltyImageCheesyBread = view.findViewById(R.id.dialog_emg_loyalty_image_cheesy_bread);
        if (dialogEmgLoyaltyImageCheesyBread == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_image_cheesy_bread));
        }
        ImageView dialogEmgLoyaltyImagePizza = view.findViewById(R.id.dialog_emg_loyalty_image_pizza);
        if (dialogEmgLoyaltyImagePizza == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_image_pizza));
        }
        ImageView dialogEmgLoyaltyTitle = view.findViewById(R.id.dialog_emg_loyalty_title);
        if (dialogEmgLoyaltyTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_title));
        }
        TextView dialogEmgLoyaltyTerms = view.findViewById(R.id.dialog_emg_loyalty_terms);
        if (dialogEmgLoyaltyTerms == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_terms));
        }
        Button dialogEmgLoyaltyButton = view.findViewById(R.id.dialog_emg_loyalty_button);
        if (dialogEmgLoyaltyButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_emg_loyalty_button));
        }
        // The cast needs the layout root to be a FrameLayout, or it throws ClassCastException.
        return new DialogEmergencyPizzaLoyaltyBinding((FrameLayout) view, dialogEmgLoyaltyParent, dialogEmgLoyaltyClose, dialogEmgLoyaltyImageParmesanBread, dialogEmgLoyaltyImageCheesyBread, dialogEmgLoyaltyImagePizza, dialogEmgLoyaltyTitle, dialogEmgLoyaltyTerms, dialogEmgLoyaltyButton);
    }
}
