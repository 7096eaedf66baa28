/*
 * Reports the end of a failed or cancelled Play services task back to ReCaptchaView: cancellation
 * goes to a with no error, and failure goes to c together with the exception.
 */
package com.bralenor.views;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

public final class ReCaptchaFailureListener implements OnFailureListener, OnCanceledListener {
    public final ReCaptchaView captchaView;

    public ReCaptchaFailureListener(ReCaptchaView reCaptchaView) {
        this.captchaView = reCaptchaView;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public void onCanceled() {
        ReCaptchaView.a(this.captchaView);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        ReCaptchaView.c(this.captchaView, e);
    }
}
