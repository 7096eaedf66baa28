package ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

/**
 * Mixes one custom TextView with two platform TextViews and an image.
 */
public final class MixedTextBinding {
    public final TextView firstText;
    public final android.widget.TextView secondText;
    public final ImageView imageView;
    public final android.widget.TextView thirdText;

    /**
     * The root is not stored. The first text parameter is the custom type and the other two are
     * platform types.
     */
    public MixedTextBinding(ConstraintLayout root, TextView firstText, android.widget.TextView secondText, ImageView imageView, android.widget.TextView thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.imageView = imageView;
        this.thirdText = thirdText;
    }
}
