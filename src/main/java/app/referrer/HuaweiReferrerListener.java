/*
 * Implements the install referrer state listener interface and declares no members of its own.
 */
package app.referrer;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;

public final class HuaweiReferrerListener implements InstallReferrerStateListener {

}
