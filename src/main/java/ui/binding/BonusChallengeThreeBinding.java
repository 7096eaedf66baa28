/*
 * Wraps one inflated copy of R.layout.view_bonus_challenge_orders_three, exposing a background
 * image, three section views and three titles under short field names. inflate builds the tree and
 * passes it to bind. bind finds seven children by id, throws at the first absent one, and then
 * calls the private constructor, so every field of a returned binding is set.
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
 * View binding of R.layout.view_bonus_challenge_orders_three.
 */
public final class BonusChallengeThreeBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * Read from bonus_challenge_button_background, the same id the other bonus-challenge bindings
     * use for their background image.
     */
    @NonNull
    public final ImageView background;
    /**
     * The three sections map to the start, middle and end ids, not to numbered ids as in the four-
     * and five-order bindings.
     */
    @NonNull
    public final View startSection;
    @NonNull
    public final View middleSection;
    @NonNull
    public final View endSection;
    /**
     * Custom TextView type; a stock TextView at the title ids makes bind throw ClassCastException
     * on assignment.
     */
    @NonNull
    public final TextView titleOne;
    @NonNull
    public final TextView titleTwo;
    @NonNull
    public final TextView titleThree;

    /**
     * Private, so instances come only from bind once all seven lookups have succeeded.
     */
    private BonusChallengeThreeBinding(ConstraintLayout root, ImageView background, View startSection, View middleSection, View endSection, TextView titleOne, TextView titleTwo, TextView titleThree) {
        this.root = root;
        this.background = background;
        this.startSection = startSection;
        this.middleSection = middleSection;
        this.endSection = endSection;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with no parent, so the result is detached and its root gets no layout params from
     * a container.
     */
    @NonNull
    public static BonusChallengeThreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params during inflation. addView runs only when attachToParent
     * is true and parent is non-null; otherwise the view stays detached.
     */
    @NonNull
    public static BonusChallengeThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_bonus_challenge_orders_three, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_orders_three; a missing view fails with its resource name. */
    @NonNull
    public static BonusChallengeThreeBinding bind(@NonNull View view) {
        ImageView background = view.findViewById(R.id.bonus_challenge_button_background);
        if (background == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_button_background));
        }
        // Sections are held as View, so any widget type at these ids is accepted; the lookup
        // searches the whole subtree.
        View startSection = view.findViewById(R.id.bonus_challenge_orders_start_section);
        if (startSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_start_section));
        }
        View middleSection = view.findViewById(R.id.bonus_challenge_orders_middle_section);
        if (middleSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_middle_section));
        }
        View endSection = view.findViewById(R.id.bonus_challenge_orders_end_section);
        if (endSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_orders_end_section));
        }
        // Checks continue in field order, so a missing title is reported only if every section was
        // found.
        TextView titleOne = view.findViewById(R.id.bonus_challenge_order_title_one);
        if (titleOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_one));
        }
        TextView titleTwo = view.findViewById(R.id.bonus_challenge_order_title_two);
        if (titleTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_two));
        }
        TextView titleThree = view.findViewById(R.id.bonus_challenge_order_title_three);
        if (titleThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_order_title_three));
        }
        // The cast requires view to be the layout's top ConstraintLayout.
        return new BonusChallengeThreeBinding((ConstraintLayout) view, background, startSection, middleSection, endSection, titleOne, titleTwo, titleThree);
    }
}
