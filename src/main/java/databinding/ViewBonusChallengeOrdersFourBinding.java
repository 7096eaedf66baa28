/*
 * Wraps one inflated copy of R.layout.view_bonus_challenge_orders_four, exposing its background
 * image, four section views and four title views. inflate builds the tree and calls bind. bind
 * looks up the nine children by id in a fixed order and throws a NullPointerException naming the
 * first absent one. The private constructor runs only after every lookup succeeds, so no field of
 * a returned binding is null. It uses the same ids as the five-order binding, without the fifth
 * section and title.
 */
package databinding;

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
 * View binding of R.layout.view_bonus_challenge_orders_four.
 */
public final class ViewBonusChallengeOrdersFourBinding {
    /**
     * This is the same object as the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView bonusChallengeButtonBackground;
    /**
     * Held as View, so any widget type at these ids passes the lookup.
     */
    @NonNull
    public final View bonusChallengeOrdersSectionOne;
    @NonNull
    public final View bonusChallengeOrdersSectionTwo;
    @NonNull
    public final View bonusChallengeOrdersSectionThree;
    @NonNull
    public final View bonusChallengeOrdersSectionFour;
    /**
     * Declared with the custom TextView type imported above; a stock TextView at these ids fails
     * with ClassCastException when bind assigns it.
     */
    @NonNull
    public final TextView bonusChallengeOrderTitleOne;
    @NonNull
    public final TextView bonusChallengeOrderTitleTwo;
    @NonNull
    public final TextView bonusChallengeOrderTitleThree;
    @NonNull
    public final TextView bonusChallengeOrderTitleFour;

    /**
     * Reached only from bind, after all nine lookups have returned non-null views.
     */
    private ViewBonusChallengeOrdersFourBinding(ConstraintLayout root, ImageView bonusChallengeButtonBackground, View bonusChallengeOrdersSectionOne, View bonusChallengeOrdersSectionTwo, View bonusChallengeOrdersSectionThree, View bonusChallengeOrdersSectionFour, TextView bonusChallengeOrderTitleOne, TextView bonusChallengeOrderTitleTwo, TextView bonusChallengeOrderTitleThree, TextView bonusChallengeOrderTitleFour) {
        this.root = root;
        this.bonusChallengeButtonBackground = bonusChallengeButtonBackground;
        this.bonusChallengeOrdersSectionOne = bonusChallengeOrdersSectionOne;
        this.bonusChallengeOrdersSectionTwo = bonusChallengeOrdersSectionTwo;
        this.bonusChallengeOrdersSectionThree = bonusChallengeOrdersSectionThree;
        this.bonusChallengeOrdersSectionFour = bonusChallengeOrdersSectionFour;
        this.bonusChallengeOrderTitleOne = bonusChallengeOrderTitleOne;
        this.bonusChallengeOrderTitleTwo = bonusChallengeOrderTitleTwo;
        this.bonusChallengeOrderTitleThree = bonusChallengeOrderTitleThree;
        this.bonusChallengeOrderTitleFour = bonusChallengeOrderTitleFour;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and false, so the result is detached. Its root's layout_
     * attributes produce no layout params until it is added somewhere.
     */
    @NonNull
    public static ViewBonusChallengeOrdersFourBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches, so parent only supplies layout params. The explicit addView runs
     * when attachToParent is true and parent is non-null, and is skipped otherwise without error.
     */
    @NonNull
    public static ViewBonusChallengeOrdersFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_bonus_challenge_orders_four, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_orders_four; a missing view fails with its resource name. */
    @NonNull
    public static ViewBonusChallengeOrdersFourBinding bind(@NonNull View view) {
        // Checks run in this sequence and stop at the first failure, so a layout missing several
        // ids reports just the earliest.
        ImageView bonusChallengeButtonBackground = view.findViewById(R.id.bonus_challenge_button_background);
        if (bonusChallengeButtonBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_button_background));
        }
        // Each section id is resolved anywhere in the subtree of view, not only among its direct
        // children.
        View bonusChallengeOrdersSectionOne = view.findViewById(R.id.bonus_challenge_orders_section_one);
        if (bonusChallengeOrdersSectionOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_section_one));
        }
        View bonusChallengeOrdersSectionTwo = view.findViewById(R.id.bonus_challenge_orders_section_two);
        if (bonusChallengeOrdersSectionTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_section_two));
        }
        View bonusChallengeOrdersSectionThree = view.findViewById(R.id.bonus_challenge_orders_section_three);
        if (bonusChallengeOrdersSectionThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_section_three));
        }
        View bonusChallengeOrdersSectionFour = view.findViewById(R.id.bonus_challenge_orders_section_four);
        if (bonusChallengeOrdersSectionFour == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_section_four));
        }
        // Titles are looked up after the sections, so a missing section is reported before any
        // missing title.
        TextView bonusChallengeOrderTitleOne = view.findViewById(R.id.bonus_challenge_order_title_one);
        if (bonusChallengeOrderTitleOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_one));
        }
        TextView bonusChallengeOrderTitleTwo = view.findViewById(R.id.bonus_challenge_order_title_two);
        if (bonusChallengeOrderTitleTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_two));
        }
        TextView bonusChallengeOrderTitleThree = view.findViewById(R.id.bonus_challenge_order_title_three);
        if (bonusChallengeOrderTitleThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_three));
        }
        TextView bonusChallengeOrderTitleFour = view.findViewById(R.id.bonus_challenge_order_title_four);
        if (bonusChallengeOrderTitleFour == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_four));
        }
        // Casting view assumes it is the layout's top ConstraintLayout rather than one of its
        // children.
        return new ViewBonusChallengeOrdersFourBinding((ConstraintLayout) view, bonusChallengeButtonBackground, bonusChallengeOrdersSectionOne, bonusChallengeOrdersSectionTwo, bonusChallengeOrdersSectionThree, bonusChallengeOrdersSectionFour, bonusChallengeOrderTitleOne, bonusChallengeOrderTitleTwo, bonusChallengeOrderTitleThree, bonusChallengeOrderTitleFour);
    }
}
