/*
 * Click listener that maps three buttons of HotspotTermsDialogFragment onto its handlers by
 * selector. 0 calls onCloseClick, 1 calls onGotItClick, and any other value calls
 * onChangeServiceMethodClick. The clicked view is passed through to each handler.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class HotspotTermsClickListener implements View.OnClickListener {
    public final int selector;

    public final HotspotTermsDialogFragment fragment;

    public HotspotTermsClickListener(HotspotTermsDialogFragment hotspotTermsDialogFragment, int selector) {
        this.selector = selector;
        this.fragment = hotspotTermsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                fragment.onCloseClick(view);
                return;
            case 1:
                fragment.onGotItClick(view);
                return;
            default:
                fragment.onChangeServiceMethodClick(view);
                return;
        }
    }
}
