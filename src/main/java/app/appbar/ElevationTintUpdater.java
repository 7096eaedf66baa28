/*
 * Runs on each animation frame. It passes the animated value and the default colors of the two
 * tints to ColorBlender.interpolateColor, then pushes the resulting color to the app bar's
 * background shape, to a matching foreground drawable and to the bar's lift listeners. Only the
 * default color of each ColorStateList is used, so any state-specific colors in them are ignored.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.core3.TintableBackground;

import colors.ColorBlender;

public final class ElevationTintUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final AppBarLayout appBar;
  public final ColorStateList collapsedTint;
  public final ColorStateList expandedTint;
  public final TintableBackground shapeDrawable;
  /**
   * Compared against the bar's v field; the foreground is tinted only when the two are equal.
   */
  public final Integer tintKey;

  public ElevationTintUpdater(AppBarLayout appBar,
                               ColorStateList collapsedTint,
                               ColorStateList expandedTint,
                               TintableBackground shapeDrawable,
                               Integer tintKey) {
    this.appBar = appBar;
    this.collapsedTint = collapsedTint;
    this.expandedTint = expandedTint;
    this.shapeDrawable = shapeDrawable;
    this.tintKey = tintKey;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator va) {
    AppBarLayout bar = this.appBar;
    ArrayList listeners = bar.q;
    // Throws ClassCastException unless the animator produces Float values.
    float t = (Float) va.getAnimatedValue();
    int color = ColorBlender.interpolateColor(t,
                                              collapsedTint.getDefaultColor(),
                                              expandedTint.getDefaultColor());
    ColorStateList valueOf = ColorStateList.valueOf(color);
    TintableBackground sd = shapeDrawable;
    sd.setFillColor(valueOf);
    // The foreground is tinted only when bar.u and bar.v are both set and v equals tintKey.
    if (bar.u != null && bar.v != null && bar.v.equals(tintKey)) {
      Drawable foreground = bar.u;
      foreground.setTint(color);
    }

    if (!listeners.isEmpty()) {
      Iterator iterator = listeners.iterator();

      while (iterator.hasNext()) {
        AppBarLayout.LiftOnScrollListener listener = (AppBarLayout.LiftOnScrollListener) iterator.next();
        // The check does not depend on the listener, so either every listener gets onUpdate with
        // zero and the blended color, or none does. This depends on whether the shape's state has
        // an overlay.
        if (sd.state.overlay != null) {
          listener.onUpdate(0.0F, color);
        }
      }

    }
  }
}
