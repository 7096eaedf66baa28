/*
 * Implements this SDK's install referrer state listener interface and adds no members.
 */
package app.referrer;

import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener;

public final class SamsungReferrerListener implements InstallReferrerStateListener {


}
