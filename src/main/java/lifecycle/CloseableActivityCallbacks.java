/*
 * Joins activity lifecycle callbacks with Closeable, so implementers can be closed too.
 */
package lifecycle;

import android.app.Application;

import java.io.Closeable;

public interface CloseableActivityCallbacks extends Application.ActivityLifecycleCallbacks, Closeable {

}
