/*
 * Feeds each frame of a ValueAnimator to a widget chosen by kind. Kind 0 passes the float to m()
 * on the bottom sheet's i, when that is set; kind 1 passes the float to k() on the
 * TextInputLayout's J0; any other kind scrolls a TabLayout horizontally to the integer value.
 */
package ui.behavior;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.core3.g_2;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public SheetAnimatorUpdateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // Animated values must be Float for kinds 0 and 1 and Integer otherwise, or the
                // cast throws.
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                g_2 drawable = ((BottomSheetBehavior) this.target).i;
                if (drawable != null) {
                    drawable.m(floatValue);
                }
                return;
            case 1:
                ((TextInputLayout) this.target).J0.k((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                ((TabLayout) this.target).scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
        }
    }
}
