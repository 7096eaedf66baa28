package ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.IconTextView;
import com.bralenor.views.custom.TextView;

/**
 * Holds two IconTextViews, two images and three plain platform TextViews, plus one custom
 * TextView.
 */
public final class IconTextBinding {
    public final IconTextView firstIconText;
    public final IconTextView secondIconText;
    public final ImageView firstImage;
    public final TextView firstCustomText;
    public final android.widget.TextView firstPlainText;
    public final ImageView secondImage;
    public final android.widget.TextView secondPlainText;
    public final android.widget.TextView thirdPlainText;

    /**
     * The root is not stored. Custom and platform TextViews are mixed, so the platform type is
     * written fully qualified. Argument order must match the field order.
     */
    public IconTextBinding(ConstraintLayout root, IconTextView firstIconText, IconTextView secondIconText, ImageView firstImage, TextView firstCustomText, android.widget.TextView firstPlainText, ImageView secondImage, android.widget.TextView secondPlainText, android.widget.TextView thirdPlainText) {
        this.firstIconText = firstIconText;
        this.secondIconText = secondIconText;
        this.firstImage = firstImage;
        this.firstCustomText = firstCustomText;
        this.firstPlainText = firstPlainText;
        this.secondImage = secondImage;
        this.secondPlainText = secondPlainText;
        this.thirdPlainText = thirdPlainText;
    }
}
