/*
 * Gives typed access to the loyalty auto-enrolment dialog's close button, two texts and action
 * button. Both inflate overloads go through bind, which finds each view and fails at the first
 * missing one. Without the LinearLayout root and all four children, no binding is made.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.dialog_loyalty_auto_enrolled: the root and the views the code reads, by id.
 */
public final class DialogLoyaltyAutoEnrolledBinding {
    public final LinearLayout root;
    public final ImageButton close;
    public final android.widget.TextView greatNews;
    public final android.widget.TextView terms;
    public final Button button;

    public DialogLoyaltyAutoEnrolledBinding(LinearLayout root, ImageButton close, android.widget.TextView greatNews, android.widget.TextView terms, Button button) {
        this.root = root;
        this.close = close;
        this.greatNews = greatNews;
        this.terms = terms;
        this.button = button;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and is attached
     * nowhere.
     */
    public static DialogLoyaltyAutoEnrolledBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated detached and then added by hand. When attachToParent is true,
     * parent must be non-null, because addView is called on it directly.
     */
    public static DialogLoyaltyAutoEnrolledBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_loyalty_auto_enrolled, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** A missing view fails with its resource name. */
    public static DialogLoyaltyAutoEnrolledBinding bind(View view) {
        // The checks run in field order: close, great_news, terms, button. A tree missing several
        // of these reports only the first. The root cast at the end throws ClassCastException if
        // view is not a LinearLayout.
        ImageButton close = view.findViewById(R.id.close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.close));
        }
        android.widget.TextView greatNews = view.findViewById(R.id.great_news);
        if (greatNews == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.great_news));
        }
        android.widget.TextView terms = view.findViewById(R.id.terms);
        if (terms == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.terms));
        }
        Button button = view.findViewById(R.id.button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.button));
        }
        return new DialogLoyaltyAutoEnrolledBinding((LinearLayout) view, close, greatNews, terms, button);
    }
}
