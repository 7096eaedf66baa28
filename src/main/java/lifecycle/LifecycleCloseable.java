/*
 * Joins the y_2 interface with Closeable, so implementers can also be closed.
 */
package lifecycle;

import androidx.lifecycle.y_2;

import java.io.Closeable;

public interface LifecycleCloseable extends y_2, Closeable {

}
