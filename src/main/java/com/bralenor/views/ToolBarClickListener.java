package com.bralenor.views;

import android.view.View;

/**
 * Index order does not follow the handler names: 0 runs b, 1 runs a, and anything else runs c.
 */
public final class ToolBarClickListener implements View.OnClickListener {
    public final ToolBarView toolBarView;
    public final int action;

    public ToolBarClickListener(ToolBarView toolBar, int action) {
        this.action = action;
        this.toolBarView = toolBar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ToolBarView.b(this.toolBarView, view);
                return;
            case 1:
                ToolBarView.a(this.toolBarView, view);
                return;
            default:
                ToolBarView.c(this.toolBarView, view);
                return;
        }
    }
}
