/*
 * Defers a sheet's move to a requested state until the next animation frame and merges repeated
 * requests. scheduleSettle stores the request in pendingState and posts settleRunnable on the
 * sheet view only when no post is outstanding, then marks settleScheduled. While that flag stays
 * set, later calls only replace pendingState, so the last request made before the runnable runs
 * wins. The constructor chosen fixes both kind and the runnable type.
 */
package ui.behavior;

import android.view.View;

import androidx.appcompat.app.p0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import dravato.ViewTools;
import tasks.DispatchRunnable;

public final class SheetSettleScheduler {
    public final CoordinatorLayout.Behavior behavior;
    public final int kind;
    public int pendingState;
    public final Runnable settleRunnable;
    public boolean settleScheduled;

    public SheetSettleScheduler(SideSheetBehavior behavior) {
        this.kind = 1;
        this.behavior = behavior;
        // Kind 1 is paired with a DispatchRunnable, the type that scheduleSettle casts to when
        // posting for side sheets.
        this.settleRunnable = new DispatchRunnable(this, 13);
    }

    public final void scheduleSettle(int i) {
        int i2 = this.kind;
        Runnable runnable = this.settleRunnable;
        CoordinatorLayout.Behavior behavior = this.behavior;
        switch (i2) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                Reference reference = bottomSheetBehavior.V;
                // With no live sheet view the request is dropped, and pendingState keeps its old
                // value.
                if (reference != null && reference.get() != null) {
                    this.pendingState = i;
                    if (!this.settleScheduled) {
                        View view = (View) bottomSheetBehavior.V.get();
                        WeakHashMap weakViews = ViewTools.weakViews;
                        view.postOnAnimation((p0_2) runnable);
                        this.settleScheduled = true;
                        break;
                    }
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    this.pendingState = i;
                    if (!this.settleScheduled) {
                        View view2 = (View) sideSheetBehavior.p.get();
                        WeakHashMap weakViews2 = ViewTools.weakViews;
                        view2.postOnAnimation((DispatchRunnable) runnable);
                        this.settleScheduled = true;
                        break;
                    }
                }
                break;
        }
        return;
    }

    public SheetSettleScheduler(BottomSheetBehavior behavior) {
        this.kind = 0;
        this.behavior = behavior;
        // Kind 0 is paired with a p0_2 runnable, matching the cast in scheduleSettle's
        // bottom-sheet branch.
        this.settleRunnable = new p0_2(this, 6);
    }
}
