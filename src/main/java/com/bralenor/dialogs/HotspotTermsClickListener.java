package com.bralenor.dialogs;

import android.view.View;

/**
 * Shared click handler for the hotspot terms dialog. Selector 0 closes, 1 confirms, and any other
 * value changes the service method.
 */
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
                HotspotTermsDialogFragment.onCloseClick(fragment, view);
                return;
            case 1:
                HotspotTermsDialogFragment.onGotItClick(fragment, view);
                return;
            default:
                HotspotTermsDialogFragment.onChangeServiceMethodClick(fragment, view);
                return;
        }
    }
}
