/*
 * Leaves a divider-high gap below each list row except the last and paints the divider into that
 * gap. getItemOffsets reserves the space and onDrawOver draws over it; both use the same height()
 * and the same not-last test, so gap and line agree.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A line under every row of a vertical list but the last. */
public class DividerLineDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    /** The theme's list divider. */
    public DividerLineDecoration(Context context) {
        // Reads the theme's android:listDivider; if the theme has none, mDivider is null and
        // nothing is reserved or drawn.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = attrs.getDrawable(0);
        attrs.recycle();
    }

    public DividerLineDecoration(Drawable divider) {
        mDivider = divider;
    }

    /**
     * A null divider gives 0; a drawable with no intrinsic height, such as a ColorDrawable,
     * reports -1 and is raised to 1 pixel.
     */
    private int height() {
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position, such as ones being removed, and the last row get no
        // gap; with 3 items only positions 0 and 1 get one.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, height());
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, inside the gap getItemOffsets
            // added.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(canvas);
        }
    }
}
