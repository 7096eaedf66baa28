/*
 * Lets one listener class serve several toolbar buttons by storing an action index and forwarding
 * each click, with the toolbar and the clicked view, to the matching ToolBarView dispatch method.
 */
package com.bralenor.views;

import android.view.View;

/**
 * 0 runs the extra button handler, 1 the home button handler, and anything else the cancel one.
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
        // The index is read on every click, but because it is final a given instance always takes
        // the same branch.
        switch (this.action) {
            case 0:
                ToolBarView.dispatchExtraButtonClick(this.toolBarView, view);
                return;
            case 1:
                ToolBarView.dispatchHomeButtonClick(this.toolBarView, view);
                return;
            default:
                ToolBarView.dispatchCancelButtonClick(this.toolBarView, view);
                return;
        }
    }
}
