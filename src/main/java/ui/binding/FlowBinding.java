/*
 * Gives typed access to the first step of a targeted-offer dialog in
 * R.layout.dialog_target_offer_flow. That step has a close button, a title, a run of offer texts,
 * a promo-code text with a get-code button, email texts and legal text. inflate creates the layout
 * and hands it to bind. bind finds all twelve children in field order and throws at the first
 * missing one. The object is built only when every view is present under a LinearLayout root.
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
 * The first step of a targeted-offer dialog (AAA or COBB): the offer and its get-code button.
 */
public final class FlowBinding {
    /**
     * The root is exposed as a public field; the class has no getRoot.
     */
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final TextView orderPlacedText;
    public final TextView thankYouText;
    public final TextView freePizzaText;
    public final TextView pizzaOfferText;
    public final TextView nextWeekText;
    public final TextView promoCodeText;
    /**
     * The only button besides close; it shares the layout with the promo-code text above it.
     */
    public final Button getCodeButton;
    public final TextView emailCodeText;
    public final TextView emailText;
    public final TextView legalText;

    /**
     * Private, so instances come only from bind, which guarantees every argument is non-null.
     */
    private FlowBinding(LinearLayout root, ImageButton closeButton, TextView titleText, TextView orderPlacedText, TextView thankYouText, TextView freePizzaText, TextView pizzaOfferText, TextView nextWeekText, TextView promoCodeText, Button getCodeButton, TextView emailCodeText, TextView emailText, TextView legalText) {
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.orderPlacedText = orderPlacedText;
        this.thankYouText = thankYouText;
        this.freePizzaText = freePizzaText;
        this.pizzaOfferText = pizzaOfferText;
        this.nextWeekText = nextWeekText;
        this.promoCodeText = promoCodeText;
        this.getCodeButton = getCodeButton;
        this.emailCodeText = emailCodeText;
        this.emailText = emailText;
        this.legalText = legalText;
    }

    /**
     * Leaves the inflated view detached; parent only supplies layout params.
     */
    public static FlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * The layout is always inflated with attachToRoot false and added by hand afterwards. With
     * attachToParent true, parent must be non-null or addView throws NullPointerException.
     */
    public static FlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_target_offer_flow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_target_offer_flow; a missing view fails with its resource name. */
    public static FlowBinding bind(@NonNull View view) {
        // The twelve lookups run in constructor order: close, title, the five offer texts, promo
        // code, get-code button, the two email texts, then legal. For example, a layout lacking
        // both next_week and legal fails naming next_week, because it is checked first.
        ImageButton closeButton = view.findViewById(R.id.target_offer_flow_ib_close);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_ib_close));
        }
        TextView titleText = view.findViewById(R.id.target_offer_flow_tv_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_title));
        }
        TextView orderPlacedText = view.findViewById(R.id.target_offer_flow_tv_order_placed);
        if (orderPlacedText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_order_placed));
        }
        TextView thankYouText = view.findViewById(R.id.target_offer_flow_tv_thank_you);
        if (thankYouText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_thank_you));
        }
        TextView freePizzaText = view.findViewById(R.id.target_offer_flow_tv_free_pizza);
        if (freePizzaText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_free_pizza));
        }
        TextView pizzaOfferText = view.findViewById(R.id.target_offer_flow_tv_pizza_offer);
        if (pizzaOfferText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_pizza_offer));
        }
        TextView nextWeekText = view.findViewById(R.id.target_offer_flow_tv_next_week);
        if (nextWeekText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_next_week));
        }
        TextView promoCodeText = view.findViewById(R.id.target_offer_flow_tv_promo_code);
        if (promoCodeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_promo_code));
        }
        // Typed as Button, so a view of another class under this id throws ClassCastException
        // instead of the NullPointerException below.
        Button getCodeButton = view.findViewById(R.id.target_offer_flow_bt_get_code);
        if (getCodeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_bt_get_code));
        }
        TextView emailCodeText = view.findViewById(R.id.target_offer_flow_tv_email_code);
        if (emailCodeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_email_code));
        }
        TextView emailText = view.findViewById(R.id.target_offer_flow_tv_email);
        if (emailText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_email));
        }
        // This is the last check; passing it means all twelve children exist.
        TextView legalText = view.findViewById(R.id.target_offer_flow_tv_legal);
        if (legalText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_flow_tv_legal));
        }
        // The root cast needs a LinearLayout. Any other root type throws ClassCastException, even
        // after every child was found.
        return new FlowBinding((LinearLayout) view, closeButton, titleText, orderPlacedText, thankYouText, freePizzaText, pizzaOfferText, nextWeekText, promoCodeText, getCodeButton, emailCodeText, emailText, legalText);
    }
}
