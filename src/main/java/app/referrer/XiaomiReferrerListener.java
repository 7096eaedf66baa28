/*
 * Implements the apps-referrer state listener interface and declares no members of its own.
 */
package app.referrer;

import com.miui.referrer.api.GetAppsReferrerStateListener;

public final class XiaomiReferrerListener implements GetAppsReferrerStateListener {

}
