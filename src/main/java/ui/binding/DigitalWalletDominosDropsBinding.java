/*
 * Gives typed access to the views of R.layout.view_digital_wallet_dominos_drops: a nested
 * offer-card header binding plus images, message, redeem button, terms block and footer texts.
 * inflate creates the tree and hands it to bind. bind finds each child in field order and throws
 * at the first missing one. It then builds the header's own binding from the header view, so the
 * header's children are checked too before the object is made.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.view_digital_wallet_dominos_drops.
 */
public final class DigitalWalletDominosDropsBinding {
    /**
     * The root is the ConstraintLayout passed to bind; the other fields are views found beneath
     * it.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * A nested binding, not a view. Its views are reached through this object's own fields.
     */
    @NonNull
    public final ViewOfferCardHeaderBinding digitalWalletDominosDropsHeader;
    @NonNull
    public final ImageView digitalWalletDominosDropsImage;
    @NonNull
    public final ImageView digitalWalletDominosDropsBoxAnimationImage;
    @NonNull
    public final TextView digitalWalletDominosDropsMessage;
    @NonNull
    public final Button digitalWalletDominosDropsRedeemButton;
    @NonNull
    public final ConstraintLayout digitalWalletDominosDropsTerms;
    @NonNull
    public final TextView digitalWalletDominosDropsFooterTitle;
    @NonNull
    public final TextView digitalWalletDominosDropsFooterContent;

    private DigitalWalletDominosDropsBinding(ConstraintLayout root, ViewOfferCardHeaderBinding digitalWalletDominosDropsHeader, ImageView digitalWalletDominosDropsImage, ImageView digitalWalletDominosDropsBoxAnimationImage, TextView digitalWalletDominosDropsMessage, Button digitalWalletDominosDropsRedeemButton, ConstraintLayout digitalWalletDominosDropsTerms, TextView digitalWalletDominosDropsFooterTitle, TextView digitalWalletDominosDropsFooterContent) {
        this.root = root;
        this.digitalWalletDominosDropsHeader = digitalWalletDominosDropsHeader;
        this.digitalWalletDominosDropsImage = digitalWalletDominosDropsImage;
        this.digitalWalletDominosDropsBoxAnimationImage = digitalWalletDominosDropsBoxAnimationImage;
        this.digitalWalletDominosDropsMessage = digitalWalletDominosDropsMessage;
        this.digitalWalletDominosDropsRedeemButton = digitalWalletDominosDropsRedeemButton;
        this.digitalWalletDominosDropsTerms = digitalWalletDominosDropsTerms;
        this.digitalWalletDominosDropsFooterTitle = digitalWalletDominosDropsFooterTitle;
        this.digitalWalletDominosDropsFooterContent = digitalWalletDominosDropsFooterContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no parent-derived layout
     * params.
     */
    @NonNull
    public static DigitalWalletDominosDropsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Unlike the no-null-check variants, a null parent with attachToParent true does not throw;
     * the view is just left unattached. A non-null parent is used for layout params even when the
     * view is not attached.
     */
    @NonNull
    public static DigitalWalletDominosDropsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_digital_wallet_dominos_drops, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_digital_wallet_dominos_drops; a missing view fails with its resource name. */
    @NonNull
    public static DigitalWalletDominosDropsBinding bind(@NonNull View view) {
        // The header is looked up as a plain View because only its subtree is needed here, to feed
        // ViewOfferCardHeaderBinding.bind.
        View digitalWalletDominosDropsHeaderView = view.findViewById(R.id.digital_wallet_dominos_drops_header);
        if (digitalWalletDominosDropsHeaderView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_header));
        }
        // Runs only after the null check above, so the nested bind always gets a real view. Any
        // failure inside it stops this bind before the remaining views are looked up.
        ViewOfferCardHeaderBinding digitalWalletDominosDropsHeader = ViewOfferCardHeaderBinding.bind(digitalWalletDominosDropsHeaderView);
        // The rest of the lookups follow the constructor's field order, so the message names the
        // first absent id.
        ImageView digitalWalletDominosDropsImage = view.findViewById(R.id.digital_wallet_dominos_drops_image);
        if (digitalWalletDominosDropsImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_image));
        }
        ImageView digitalWalletDominosDropsBoxAnimationImage = view.findViewById(R.id.digital_wallet_dominos_drops_box_animation_image);
        if (digitalWalletDominosDropsBoxAnimationImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_box_animation_image));
        }
        TextView digitalWalletDominosDropsMessage = view.findViewById(R.id.digital_wallet_dominos_drops_message);
        if (digitalWalletDominosDropsMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_message));
        }
        Button digitalWalletDominosDropsRedeemButton = view.findViewById(R.id.digital_wallet_dominos_drops_redeem_button);
        if (digitalWalletDominosDropsRedeemButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_redeem_button));
        }
        ConstraintLayout digitalWalletDominosDropsTerms = view.findViewById(R.id.digital_wallet_dominos_drops_terms);
        if (digitalWalletDominosDropsTerms == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_terms));
        }
        TextView digitalWalletDominosDropsFooterTitle = view.findViewById(R.id.digital_wallet_dominos_drops_footer_title);
        if (digitalWalletDominosDropsFooterTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_footer_title));
        }
        TextView digitalWalletDominosDropsFooterContent = view.findViewById(R.id.digital_wallet_dominos_drops_footer_content);
        if (digitalWalletDominosDropsFooterContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_dominos_drops_footer_content));
        }
        // The cast to ConstraintLayout throws ClassCastException if view is some other root. This
        // line is reached only when all eight children and the header binding were resolved.
        return new DigitalWalletDominosDropsBinding((ConstraintLayout) view, digitalWalletDominosDropsHeader, digitalWalletDominosDropsImage, digitalWalletDominosDropsBoxAnimationImage, digitalWalletDominosDropsMessage, digitalWalletDominosDropsRedeemButton, digitalWalletDominosDropsTerms, digitalWalletDominosDropsFooterTitle, digitalWalletDominosDropsFooterContent);
    }
}
