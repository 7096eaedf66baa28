/*
 * Drives drag handling for a bottom sheet when kind is 0 and for a side sheet for any other kind,
 * reading and updating fields of the behavior it was built with. Capture decides whether a touch
 * may start moving the sheet view. The clamp methods keep each move on the sheet's axis and within
 * its range. Position changes are pushed back into the behavior, and release picks a resting value
 * from the final position and velocity and hands it to the behavior. Nothing is stored here, so
 * every call reads the behavior's current fields.
 */
package ui.behavior;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

import common.StringBuilders;
import drag.DeviceInfoUtils;
import math.MathHelper;

public final class SheetDragCallback extends DeviceInfoUtils {
    /**
     * Cast to BottomSheetBehavior when kind is 0 and to SideSheetBehavior otherwise; the
     * constructor does not check that the two agree.
     */
    public final CoordinatorLayout.Behavior behavior;
    public final int kind;

    public SheetDragCallback(CoordinatorLayout.Behavior behavior, int i) {
        this.kind = i;
        this.behavior = behavior;
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        switch (this.kind) {
            case 0:
                return super.getViewHorizontalDragRange((View) view);
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The side sheet's horizontal range is the sum of its l and o fields.
                return sideSheetBehavior.l + sideSheetBehavior.o;
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                int i = BottomSheetBehavior.t0;
                return bottomSheetBehavior.I ? bottomSheetBehavior.T : bottomSheetBehavior.G;
            default:
                return super.getViewVerticalDragRange();
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        switch (this.kind) {
            case 0:
                // Only drag state 1 does anything, and only when the behavior's flag (K, or g for
                // the side sheet) is set; then 1 is passed to K or x. All other states are
                // ignored.
                if (i == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                    if (bottomSheetBehavior.K) {
                        bottomSheetBehavior.K(1);
                        break;
                    }
                }
                break;
            default:
                if (i == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.x(1);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        switch (this.kind) {
            case 0:
                ((BottomSheetBehavior) this.behavior).z(i2);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference = sideSheetBehavior.q;
                // The second view is held through a Reference and may be gone; in that case the
                // margin update is skipped.
                View view2 = reference != null ? (View) reference.get() : null;
                if (view2 != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                    if (marginLayoutParams != null) {
                        // a.O rewrites the margins from the dragged view's new left and right
                        // edges. setLayoutParams is needed so a new layout pass applies the
                        // changed margins.
                        sideSheetBehavior.a.O(marginLayoutParams, view.getLeft(), view.getRight());
                        view2.setLayoutParams(marginLayoutParams);
                    }
                }
                Set c = sideSheetBehavior.v;
                // a.d receives the new left only when the v set has entries.
                if (!c.isEmpty()) {
                    sideSheetBehavior.a.d(i);
                    Iterator it = c.iterator();
                    if (it.hasNext()) {
                        throw StringBuilders.unexpectedElement(it);
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // Starts at 6 and is overwritten with 3, 4 or 5 where a rule applies. These match
                // BottomSheetBehavior's STATE_EXPANDED (3), STATE_COLLAPSED (4), STATE_HIDDEN (5)
                // and STATE_HALF_EXPANDED (6).
                i = 6;
                // A negative f2 is an upward fling. With b set it always gives 3; otherwise it
                // gives 3 only when the top is at or above E, and stays 6 below.
                if (!(f2 < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.L(view, f2)) {
                        if (!(Math.abs(f) < Math.abs(f2)) || !(f2 > bottomSheetBehavior.d)) {
                            if (view.getTop() <= (bottomSheetBehavior.D() + bottomSheetBehavior.T) / 2) {
                                if (bottomSheetBehavior.b || Math.abs(view.getTop() - bottomSheetBehavior.D()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                                    i = 3;
                                }
                            } else {
                                i = 5;
                            }
                        } else {
                            i = 5;
                        }
                    } else if (f2 != 0.0f && !(Math.abs(f) > Math.abs(f2))) {
                        int top = view.getTop();
                        if (bottomSheetBehavior.b || Math.abs(top - bottomSheetBehavior.E) >= Math.abs(top - bottomSheetBehavior.G)) {
                            i = 4;
                        }
                    } else {
                        // With no vertical velocity, or a mostly horizontal one, distance decides.
                        // Example with b clear, E 500 and G 1000: top 800 is 300 from E and 200
                        // from G, so 4; top 100 lies above E and 100 < 900, so 3.
                        int top2 = view.getTop();
                        if (bottomSheetBehavior.b) {
                            // With b set only 3 or 4 are possible, whichever of the D field and G
                            // the top is nearer; ties go to 4.
                            if (Math.abs(top2 - bottomSheetBehavior.D) < Math.abs(top2 - bottomSheetBehavior.G)) {
                                i = 3;
                            } else {
                                i = 4;
                            }
                        } else {
                            int i3 = bottomSheetBehavior.E;
                            if (top2 < i3) {
                                if (top2 < Math.abs(top2 - bottomSheetBehavior.G)) {
                                    i = 3;
                                }
                            } else if (Math.abs(top2 - i3) >= Math.abs(top2 - bottomSheetBehavior.G)) {
                                i = 4;
                            }
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top3 = view.getTop();
                    System.currentTimeMillis();
                    if (top3 <= bottomSheetBehavior.E) {
                        i = 3;
                    }
                } else {
                    i = 3;
                }
                // Every path arrives here with one of 3, 4, 5 or 6.
                bottomSheetBehavior.M(view, i, true);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // For the side sheet, a velocity accepted by y(f) gives 3 at once. Otherwise, when
                // L accepts the velocity, the result is 3 only if neither B nor A holds, and 5 if
                // either does.
                if (!sideSheetBehavior.a.y(f)) {
                    if (sideSheetBehavior.a.L(view, f)) {
                        if (!sideSheetBehavior.a.B(f, f2) && !sideSheetBehavior.a.A(view)) {
                            i = 3;
                        } else {
                            i = 5;
                        }
                    } else if (f == 0.0f || !(Math.abs(f) > Math.abs(f2))) {
                        int left = view.getLeft();
                        if (Math.abs(left - sideSheetBehavior.a.n()) < Math.abs(left - sideSheetBehavior.a.o())) {
                            i = 3;
                        } else {
                            i = 5;
                        }
                    } else {
                        i = 5;
                    }
                } else {
                    i = 3;
                }
                sideSheetBehavior.z(view, i, true);
                return;
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        switch (this.kind) {
            case 0:
                // The bottom sheet keeps its left edge, so horizontal drags never move it.
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The proposed left is passed to MathHelper.clamp with a.r() and a.q() as bounds.
                return MathHelper.clamp(i, sideSheetBehavior.a.r(), sideSheetBehavior.a.q());
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // The proposed top is passed to MathHelper.clamp with D() and the current vertical
                // drag range as bounds.
                return MathHelper.clamp(i, bottomSheetBehavior.D(), getViewVerticalDragRange());
            default:
                // The side sheet keeps its top, so vertical drags never move it.
                return view.getTop();
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        boolean z = true;
        Reference reference;
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                int i2 = bottomSheetBehavior.L;
                // Capture is refused outright while L is 1 or p0 is set.
                if (i2 != 1 && !bottomSheetBehavior.p0) {
                    // When L is 3 and the pointer is the one recorded in n0, a nested view in W
                    // that can still scroll toward its top keeps the gesture, and the sheet is not
                    // captured.
                    if (i2 == 3 && bottomSheetBehavior.n0 == i) {
                        reference = bottomSheetBehavior.W;
                        View nestedView = reference != null ? (View) reference.get() : null;
                        if (nestedView != null && nestedView.canScrollVertically(-1)) {
                            return false;
                        }
                    }
                    System.currentTimeMillis();
                    reference = bottomSheetBehavior.V;
                    // Otherwise only the view held in V can be captured; a missing or cleared
                    // reference refuses every view.
                    if (reference == null || reference.get() != view) {
                        return false;
                    }
                    return z;
                }
                return false;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The side sheet refuses capture while h is 1 and otherwise captures only the view
                // held in p.
                if (sideSheetBehavior.h == 1) {
                    return false;
                }
                reference = sideSheetBehavior.p;
                if (reference == null || reference.get() != view) {
                    z = false;
                }
                return z;
        }
    }
}
