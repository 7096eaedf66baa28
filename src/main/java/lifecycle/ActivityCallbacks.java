/*
 * Gives Android's activity lifecycle callbacks a local type without adding methods.
 */
package lifecycle;

import android.app.Application;

public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {

}
