/*
 * Wraps one of three single-argument actions behind a Kotlin Function1, with the index choosing
 * which one runs. The choices are an expand step or a collapse step on a view, or inserting a
 * collection into a list at a position.
 */
package com.bralenor.digitalwallet.components;

import android.view.View;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollapsibleCardViewAnimator implements Function1 {
    public final int index;
    public final int position;
    // A View for the animation steps, a Collection for the list insertion
    public final Object target;

    /**
     * Fixes index at 2, so invoke takes the list branch: obj must be a List and the stored
     * collection is spliced into it at position.
     */
    public CollapsibleCardViewAnimator(int position, Collection collection) {
        this.index = 2;
        this.position = position;
        this.target = collection;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // Indices 0 and 1 need target to be a View and obj a Float; the Float is unboxed
                // before it is passed on.
                return CollapsibleCardView.expandStep((View) this.target, this.position, ((Float) obj).floatValue());
            case 1:
                return CollapsibleCardView.collapseStep((View) this.target, this.position, ((Float) obj).floatValue());
            default:
                // List.addAll throws IndexOutOfBoundsException when position is negative or
                // greater than the list size; for example, a 3-element list accepts positions 0 to
                // 3.
                return Boolean.valueOf(((List) obj).addAll(this.position, (Collection) this.target));
        }
    }

    /**
     * Used for the animation steps. Any index other than 0 or 1 reaches the list branch, which
     * casts target to Collection.
     */
    public CollapsibleCardViewAnimator(View view, int position, int index) {
        this.index = index;
        this.target = view;
        this.position = position;
    }
}
