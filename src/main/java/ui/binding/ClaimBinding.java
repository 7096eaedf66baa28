/*
 * Holds typed references to the fifteen child views of R.layout.dialog_target_offer_claim under a
 * LinearLayout root: a close ImageButton, two Buttons and twelve TextViews. The inflate overloads
 * create the tree and hand it to bind. bind finds each child by ID, throws on the first one
 * missing and passes all fifteen to the private constructor. Fields are final and public and there
 * is no getter, so callers read root and the children directly.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;

/**
 * The claimed state of a targeted-offer dialog: the promo code that was emailed and its validity.
 */
public final class ClaimBinding {
    /**
     * Every field is non-null in an instance built by bind, although none is annotated as such.
     */
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final TextView congratulationsText;
    public final TextView herePromoCodeText;
    public final TextView promoCodeText;
    public final TextView validDatesText;
    public final TextView validityText;
    public final TextView weEmailedText;
    public final TextView emailText;
    public final TextView validEmailText;
    public final TextView minDeliveryText;
    public final TextView spacerText;
    public final Button gotItButton;
    public final Button claimButton;
    public final TextView legalText;

    /**
     * Twelve arguments are TextViews and two are Buttons, so a swapped argument in bind's call
     * still compiles and binds the wrong view to a field; keep the order in step with the field
     * list.
     */
    private ClaimBinding(LinearLayout root, ImageButton closeButton, TextView titleText, TextView congratulationsText, TextView herePromoCodeText, TextView promoCodeText, TextView validDatesText, TextView validityText, TextView weEmailedText, TextView emailText, TextView validEmailText, TextView minDeliveryText, TextView spacerText, Button gotItButton, Button claimButton, TextView legalText) {
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.congratulationsText = congratulationsText;
        this.herePromoCodeText = herePromoCodeText;
        this.promoCodeText = promoCodeText;
        this.validDatesText = validDatesText;
        this.validityText = validityText;
        this.weEmailedText = weEmailedText;
        this.emailText = emailText;
        this.validEmailText = validEmailText;
        this.minDeliveryText = minDeliveryText;
        this.spacerText = spacerText;
        this.gotItButton = gotItButton;
        this.claimButton = claimButton;
        this.legalText = legalText;
    }

    /**
     * Does not attach. A non-null parent only supplies LayoutParams for the root, and a null
     * parent leaves the root without them.
     */
    public static ClaimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ClaimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the dialog layout's root itself, which
        // bind then casts to LinearLayout.
        View view = inflater.inflate(R.layout.dialog_target_offer_claim, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it
        // unchecked; the view is added as the parent's last child.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_target_offer_claim; a missing view fails with its resource name. */
    public static ClaimBinding bind(@NonNull View view) {
        // Lookups run in field order and stop at the first failure. If both the close button and
        // the legal text are missing, the exception names only target_offer_claim_ib_close.
        // findViewById also matches the given view itself, so the search covers the root and all
        // its descendants.
        ImageButton closeButton = view.findViewById(R.id.target_offer_claim_ib_close);
        if (closeButton == null) {
            // getResourceName gives the full package:type/entry name, so the message shows which
            // ID was absent from the inflated tree.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_ib_close));
        }
        TextView titleText = view.findViewById(R.id.target_offer_claim_tv_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_title));
        }
        TextView congratulationsText = view.findViewById(R.id.target_offer_claim_tv_congratulations);
        if (congratulationsText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_congratulations));
        }
        TextView herePromoCodeText = view.findViewById(R.id.target_offer_claim_tv_here_promo_code);
        if (herePromoCodeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_here_promo_code));
        }
        TextView promoCodeText = view.findViewById(R.id.target_offer_claim_tv_promo_code);
        if (promoCodeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_promo_code));
        }
        TextView validDatesText = view.findViewById(R.id.target_offer_claim_tv_valid_dates);
        if (validDatesText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_valid_dates));
        }
        TextView validityText = view.findViewById(R.id.target_offer_claim_tv_validity);
        if (validityText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_validity));
        }
        TextView weEmailedText = view.findViewById(R.id.target_offer_claim_tv_we_emailed);
        if (weEmailedText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_we_emailed));
        }
        TextView emailText = view.findViewById(R.id.target_offer_claim_tv_email);
        if (emailText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_email));
        }
        TextView validEmailText = view.findViewById(R.id.target_offer_claim_tv_valid_email);
        if (validEmailText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_valid_email));
        }
        TextView minDeliveryText = view.findViewById(R.id.target_offer_claim_tv_min_delivery);
        if (minDeliveryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_min_delivery));
        }
        TextView spacerText = view.findViewById(R.id.target_offer_claim_tv_spacer);
        if (spacerText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_spacer));
        }
        // The lookup relies on findViewById's unchecked generic cast. A view of another class with
        // this ID therefore fails with ClassCastException at this assignment, not with the
        // NullPointerException below.
        Button gotItButton = view.findViewById(R.id.target_offer_claim_bt_got_it);
        if (gotItButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_bt_got_it));
        }
        Button claimButton = view.findViewById(R.id.target_offer_claim_bt_claim);
        if (claimButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_bt_claim));
        }
        TextView legalText = view.findViewById(R.id.target_offer_claim_tv_legal);
        if (legalText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_claim_tv_legal));
        }
        // The root must be a LinearLayout. A view that passes every lookup but is not the layout's
        // root, or whose root is another class, fails on this cast.
        return new ClaimBinding((LinearLayout) view, closeButton, titleText, congratulationsText, herePromoCodeText, promoCodeText, validDatesText, validityText, weEmailedText, emailText, validEmailText, minDeliveryText, spacerText, gotItButton, claimButton, legalText);
    }
}
