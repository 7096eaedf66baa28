package com.bralenor.views.canada;

import android.view.View;

import com.bralenor.loadingscreen.views.EmergencyPizzaBannerView;

/**
 * Forwards a click to the listener itself or to one of two static enroll handlers, chosen by kind.
 */
public final class BannerClickListener implements View.OnClickListener {
    // Selects which banner's click handler the call is forwarded to.
    public final int kind;
    public final EmergencyPizzaBannerView.Listener listener;

    public BannerClickListener(EmergencyPizzaBannerView.Listener listener, int i) {
        this.kind = i;
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 is the coupon-drop banner and 1 is the PFC banner. Any other value falls
            // through to the emergency banner.
            case 0:
                this.listener.goToDigitalWallet(true);
                return;
            case 1:
                PFCPizzaBannerView.onEnrollClick(this.listener, view);
                return;
            default:
                EmergencyPizzaBannerView.onEnrollClick(this.listener, view);
                return;
        }
    }
}
