/*
 * Holds typed references to the digital wallet screen's views. inflate inflates the layout
 * detached and hands its root to bind, which looks up each of the three required views by id and
 * throws on the first absent one, then casts the root to ConstraintLayout. Every field is set once
 * in the constructor and never changes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import ca.vallerel.R;
import com.bralenor.digitalwallet.components.DigitalWalletSectionView;

/**
 * View binding of R.layout.activity_digital_wallet: the root and the views the code reads, by id.
 */
public final class ActivityDigitalWalletBinding {
    /**
     * The inflated layout's root, cast in bind; getRoot returns the same object.
     */
    public final ConstraintLayout root;
    public final DigitalWalletSectionView digitalWalletSection;
    public final RecyclerView feedRv;
    public final ProgressBar digitalWalletLoadingPb;

    /**
     * Public, so a caller holding the views already can build a binding directly; no null checks
     * run on this path.
     */
    public ActivityDigitalWalletBinding(ConstraintLayout root, DigitalWalletSectionView digitalWalletSection, RecyclerView feedRv, ProgressBar digitalWalletLoadingPb) {
        this.root = root;
        this.digitalWalletSection = digitalWalletSection;
        this.feedRv = feedRv;
        this.digitalWalletLoadingPb = digitalWalletLoadingPb;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout params are not resolved against any container.
     */
    public static ActivityDigitalWalletBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDigitalWalletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that bind gets the layout's own root rather than the
        // parent; attaching, if asked, is done by addView below.
        View view = inflater.inflate(R.layout.activity_digital_wallet, parent, false);
        // attachToParent true needs a non-null parent, since parent.addView is called directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** A missing view fails with its resource name. */
    public static ActivityDigitalWalletBinding bind(View view) {
        // Lookups run in layout order and the first missing view stops the bind; e.g. an absent
        // feed_rv throws with its full resource name, in the form package:id/feed_rv.
        DigitalWalletSectionView digitalWalletSection = view.findViewById(R.id.digital_wallet_section);
        if (digitalWalletSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_section));
        }
        RecyclerView feedRv = view.findViewById(R.id.feed_rv);
        if (feedRv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.feed_rv));
        }
        ProgressBar digitalWalletLoadingPb = view.findViewById(R.id.digital_wallet_loading_pb);
        if (digitalWalletLoadingPb == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.digital_wallet_loading_pb));
        }
        // The cast needs the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        return new ActivityDigitalWalletBinding((ConstraintLayout) view, digitalWalletSection, feedRv, digitalWalletLoadingPb);
    }
}
