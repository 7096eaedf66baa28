/*
 * Wraps one inflated copy of R.layout.view_bonus_challenge_orders_two and exposes its background
 * image, start and end sections and two titles. Either inflate overload produces the tree and
 * calls bind. bind looks up the five children in field order and raises a NullPointerException
 * naming the first missing id. The private constructor runs only after all five are found, so no
 * field of a returned binding is null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import ca.vallerel.R;
import com.bralenor.views.custom.TextView;

/**
 * View binding of R.layout.view_bonus_challenge_orders_two.
 */
public final class BonusChallengeTwoOrdersBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * Uses the same id as the background in the other bonus-challenge bindings. Each binding
     * searches only its own tree, so the shared id does not clash.
     */
    @NonNull
    public final ImageView bonusChallengeButtonBackground;
    /**
     * The two sections use the start and end ids, the same ids the three-order binding places
     * around its middle section.
     */
    @NonNull
    public final View bonusChallengeOrdersStartSection;
    @NonNull
    public final View bonusChallengeOrdersEndSection;
    /**
     * Custom TextView type, so the layout must place that class at the title ids or bind fails
     * with ClassCastException.
     */
    @NonNull
    public final TextView bonusChallengeOrderTitleOne;
    @NonNull
    public final TextView bonusChallengeOrderTitleTwo;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private BonusChallengeTwoOrdersBinding(ConstraintLayout root, ImageView bonusChallengeButtonBackground, View bonusChallengeOrdersStartSection, View bonusChallengeOrdersEndSection, TextView bonusChallengeOrderTitleOne, TextView bonusChallengeOrderTitleTwo) {
        this.root = root;
        this.bonusChallengeButtonBackground = bonusChallengeButtonBackground;
        this.bonusChallengeOrdersStartSection = bonusChallengeOrdersStartSection;
        this.bonusChallengeOrdersEndSection = bonusChallengeOrdersEndSection;
        this.bonusChallengeOrderTitleOne = bonusChallengeOrderTitleOne;
        this.bonusChallengeOrderTitleTwo = bonusChallengeOrderTitleTwo;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout_ attributes give no layout params until a container adds
     * it.
     */
    @NonNull
    public static BonusChallengeTwoOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches, so parent only supplies layout params for the root.
     */
    @NonNull
    public static BonusChallengeTwoOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_bonus_challenge_orders_two, parent, false);
        // Skipped when parent is null even if attachToParent is true, so the view is returned
        // detached in that case.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_orders_two; a missing view fails with its resource name. */
    @NonNull
    public static BonusChallengeTwoOrdersBinding bind(@NonNull View view) {
        // Lookups stop at the first absent id; getResourceName turns the int id into its readable
        // name for the message.
        ImageView bonusChallengeButtonBackground = view.findViewById(R.id.bonus_challenge_button_background);
        if (bonusChallengeButtonBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_button_background));
        }
        View bonusChallengeOrdersStartSection = view.findViewById(R.id.bonus_challenge_orders_start_section);
        if (bonusChallengeOrdersStartSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_start_section));
        }
        View bonusChallengeOrdersEndSection = view.findViewById(R.id.bonus_challenge_orders_end_section);
        if (bonusChallengeOrdersEndSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_end_section));
        }
        TextView bonusChallengeOrderTitleOne = view.findViewById(R.id.bonus_challenge_order_title_one);
        if (bonusChallengeOrderTitleOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_one));
        }
        TextView bonusChallengeOrderTitleTwo = view.findViewById(R.id.bonus_challenge_order_title_two);
        if (bonusChallengeOrderTitleTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_two));
        }
        // The cast requires view to be the layout's top ConstraintLayout, not a child.
        return new BonusChallengeTwoOrdersBinding((ConstraintLayout) view, bonusChallengeButtonBackground, bonusChallengeOrdersStartSection, bonusChallengeOrdersEndSection, bonusChallengeOrderTitleOne, bonusChallengeOrderTitleTwo);
    }
}
