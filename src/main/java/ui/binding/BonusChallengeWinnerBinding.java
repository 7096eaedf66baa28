/*
 * Gives typed access to the three ImageViews and one TextView of
 * R.layout.view_bonus_challenge_winner under a ConstraintLayout root. Callers either inflate,
 * which builds the tree and then delegates to bind, or call bind on a tree they already hold. bind
 * looks up each child by ID and builds a holder whose final fields never change afterwards.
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
 * View binding of R.layout.view_bonus_challenge_winner.
 */
public final class BonusChallengeWinnerBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView bonusChallengeHorizontalBrightness;
    @NonNull
    public final ImageView bonusChallengeVerticalFirstBrightness;
    @NonNull
    public final ImageView bonusChallengeVerticalSecondBrightness;
    @NonNull
    public final TextView bonusChallengePoints;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private BonusChallengeWinnerBinding(ConstraintLayout root, ImageView bonusChallengeHorizontalBrightness, ImageView bonusChallengeVerticalFirstBrightness, ImageView bonusChallengeVerticalSecondBrightness, TextView bonusChallengePoints) {
        this.root = root;
        this.bonusChallengeHorizontalBrightness = bonusChallengeHorizontalBrightness;
        this.bonusChallengeVerticalFirstBrightness = bonusChallengeVerticalFirstBrightness;
        this.bonusChallengeVerticalSecondBrightness = bonusChallengeVerticalSecondBrightness;
        this.bonusChallengePoints = bonusChallengePoints;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static BonusChallengeWinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BonusChallengeWinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // the parent; the parent only supplies LayoutParams for the root's layout_ attributes.
        View view = inflater.inflate(R.layout.view_bonus_challenge_winner, parent, false);
        // Attaching is done by hand after inflation, and is skipped when parent is null even if
        // attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_bonus_challenge_winner; a missing view fails with its resource name. */
    @NonNull
    public static BonusChallengeWinnerBinding bind(@NonNull View view) {
        ImageView bonusChallengeHorizontalBrightness = view.findViewById(R.id.bonus_challenge_horizontal_brightness);
        if (bonusChallengeHorizontalBrightness == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_horizontal_brightness));
        }
        ImageView bonusChallengeVerticalFirstBrightness = view.findViewById(R.id.bonus_challenge_vertical_first_brightness);
        if (bonusChallengeVerticalFirstBrightness == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_vertical_first_brightness));
        }
        ImageView bonusChallengeVerticalSecondBrightness = view.findViewById(R.id.bonus_challenge_vertical_second_brightness);
        if (bonusChallengeVerticalSecondBrightness == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_vertical_second_brightness));
        }
        TextView bonusChallengePoints = view.findViewById(R.id.bonus_challenge_points);
        if (bonusChallengePoints == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bonus_challenge_points));
        }
        // The cast assumes the layout's root is a ConstraintLayout. If bind is given any other
        // view, such as a child of the layout, it fails here with ClassCastException once all four
        // lookups have passed.
        return new BonusChallengeWinnerBinding((ConstraintLayout) view, bonusChallengeHorizontalBrightness, bonusChallengeVerticalFirstBrightness, bonusChallengeVerticalSecondBrightness, bonusChallengePoints);
    }
}
