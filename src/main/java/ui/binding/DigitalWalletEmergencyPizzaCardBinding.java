package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The emergency-pizza card of the wallet (R.layout.view_digital_wallet_emergency_pizza). The
 * adapter looks the views up and builds it; the card holder reads them by their roles: the
 * header, the offer's description (top text), availability (middle text) and restrictions
 * (bottom text), the terms link, the claim target (the status image), the glass kept invisible
 * and the divider left out.
 */
public final class DigitalWalletEmergencyPizzaCardBinding {
    public final ConstraintLayout root;
    public final View divider;
    public final ImageView pizzaGlass;
    public final ImageView status;
    public final TextView bottomText;
    public final TextView header;
    public final TextView middleText;
    public final TextView termsText;
    public final TextView topText;

    public final TextView offerDescription;
    public final TextView availability;
    public final TextView restrictions;
    public final TextView termsView;
    public final View claimButton;
    public final View hiddenView;
    public final View goneView;

    public DigitalWalletEmergencyPizzaCardBinding(ConstraintLayout root, View divider, ImageView pizzaGlass, ImageView status,
                                                  TextView bottomText, TextView header, TextView middleText, TextView termsText,
                                                  TextView topText) {
        this.root = root;
        this.divider = divider;
        this.pizzaGlass = pizzaGlass;
        this.status = status;
        this.bottomText = bottomText;
        this.header = header;
        this.middleText = middleText;
        this.termsText = termsText;
        this.topText = topText;
        this.offerDescription = topText;
        this.availability = middleText;
        this.restrictions = bottomText;
        this.termsView = termsText;
        this.claimButton = status;
        this.hiddenView = pizzaGlass;
        this.goneView = divider;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
