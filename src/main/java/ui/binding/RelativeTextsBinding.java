package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps the RelativeLayout root and three platform TextViews.
 */
public final class RelativeTextsBinding {
    public final RelativeLayout root;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * All four arguments are stored, including the root.
     */
    public RelativeTextsBinding(RelativeLayout root, TextView firstText, TextView secondText, TextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
