/*
 * Holds the root ConstraintLayout, button, image and two custom TextViews of one recent menu item
 * as passed to the constructor; it has no inflate, bind or getter, so callers read the public root
 * field directly.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

/**
 * The views of one recently ordered menu item (R.layout.view_menu_recent_item).
 */
public final class RecentItemBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageView image;
    public final TextView description;
    public final TextView title;

    public RecentItemBinding(ConstraintLayout root, Button button, ImageView image, TextView description, TextView title) {
        this.root = root;
        this.button = button;
        this.image = image;
        this.description = description;
        this.title = title;
    }
}
