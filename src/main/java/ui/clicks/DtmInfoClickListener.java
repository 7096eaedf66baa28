/*
 * Routes a click to one of two static handlers on TrackerDtmInfoView, passing the stored listener
 * and the clicked view: kind 0 calls onCallDriverClick, and any other kind calls
 * onSignalButtonClick2.
 */
package ui.clicks;

import android.view.View;

import com.bralenor.tracker.views.TrackerDtmInfoView;

public final class DtmInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final TrackerDtmInfoView.TrackerInfoViewListener listener;

    public DtmInfoClickListener(TrackerDtmInfoView.TrackerInfoViewListener trackerInfoViewListener, int i) {
        this.kind = i;
        this.listener = trackerInfoViewListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TrackerDtmInfoView.onCallDriverClick(this.listener, view);
                return;
            default:
                TrackerDtmInfoView.onSignalButtonClick2(this.listener, view);
                return;
        }
    }
}
