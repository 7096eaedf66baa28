/*
 * Builds a state-driven elevation animation for an app bar. Its single static method creates a
 * StateListAnimator whose entries are matched in the order they were added, so the first matching
 * state set decides the target elevation, and then installs it on the layout.
 */
package app.appbar;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;

import com.google.android.material.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarElevation {
  public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{android.R.attr.stateListAnimator};

  public static void applyElevationAnimator(AppBarLayout layout, float elevation) {
    int duration = layout.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
    StateListAnimator animator = new StateListAnimator();
    // Enabled, liftable and not lifted. This entry is added before the plain enabled one, so a
    // liftable bar that is not lifted animates to zero instead of the given elevation.
    int[] liftableState = new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
    animator.addState(liftableState, ObjectAnimator.ofFloat(layout, "elevation", new float[]{0.0F}).setDuration(duration));
    animator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(layout, "elevation", new float[]{elevation}).setDuration(duration));
    // The empty state set matches anything left, such as a disabled bar, and drops the elevation
    // to zero with no animation.
    animator.addState(new int[0], ObjectAnimator.ofFloat(layout, "elevation", new float[]{0.0F}).setDuration(0L));
    layout.setStateListAnimator(animator);
  }
}
