/*
 * Routes a system back press by the kind fixed at construction, casting the stored target to the
 * type that kind expects. Kinds 0 and 1 pass CancelReason.USER_INITIATED to f or h on an Afterpay
 * checkout activity. Kind 2 works on a BaseActivity's fragment back stack, and kind 3 calls l on
 * its target. Any other kind posts a PaymentError with ERROR_CODE_THREEDS2_CANCELED as a fragment
 * result. If the target's type does not match its kind, the cast throws ClassCastException on back
 * press.
 */
package app.checkout;

import android.os.Bundle;

import androidx.fragment.app.h0_2;
import androidx.fragment.app.k1_2;

import backpress.BackPressedCallback;

import cancel.CancelReason;

import com.afterpay.android.view.AfterpayCheckoutActivity;
import com.afterpay.android.view.AfterpayCheckoutV2Activity;
import com.oppwa.mobile.connect.checkout.dialog.BaseActivity;
import com.oppwa.mobile.connect.checkout.dialog.b2_2;
import com.oppwa.mobile.connect.checkout.dialog.e1_2;
import com.oppwa.mobile.connect.checkout.dialog.j1_2;
import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;

public final class BackPressCallback extends BackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressCallback(Object target, int kind) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((AfterpayCheckoutActivity) target).f(CancelReason.USER_INITIATED);
                return;
            case 1:
                ((AfterpayCheckoutV2Activity) target).h(CancelReason.USER_INITIATED);
                return;
            case 2: {
                BaseActivity baseActivity = (BaseActivity) target;
                // Nothing happens unless the activity's f flag is set; when it is set, the branch
                // either pops fragment entries or calls u.
                if (baseActivity.f) {
                    b2_2 navigator = baseActivity.d;
                    h0_2 currentFragment = navigator.d();
                    if ((currentFragment instanceof com.oppwa.mobile.connect.checkout.dialog.g_2
                            || !(currentFragment instanceof j1_2) && !(currentFragment instanceof e1_2) && !navigator.f)
                            && baseActivity.g) {
                        b2_2 backNavigator = baseActivity.d;
                        k1_2 fragmentManager = backNavigator.b;
                        String entryName = null;
                        // Looks for the nearest non-null name below the top entry
                        for (int index = fragmentManager.I() - 2; index >= 0; index--) {
                            entryName = fragmentManager.H(index).k;
                            if (entryName != null) {
                                break;
                            }
                        }
                        if (entryName != null) {
                            fragmentManager.W(-1, 0, entryName);
                            // The name that was found goes both to W and, together with the
                            // container height, to the navigator's b.
                            backNavigator.b(backNavigator.c.getHeight(), entryName);
                            return;
                        }
                        fragmentManager.V();
                        return;
                    }
                    baseActivity.u();
                }
                return;
            }
            case 3:
                ((com.oppwa.mobile.connect.checkout.dialog.g_2) target).l();
                return;
            default:
                Bundle bundle = new Bundle();
                // The bundle carries the error under payment_error and is delivered under the key
                // async_result; a listener must use those keys to receive it.
                bundle.putParcelable("payment_error", new PaymentError(ErrorCode.ERROR_CODE_THREEDS2_CANCELED, "Challenge is canceled."));
                ((com.oppwa.mobile.connect.provider.h_2) target).getParentFragmentManager().h0(bundle, "async_result");
        }
    }
}
