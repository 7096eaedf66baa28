/*
 * Marker interface extending BaseListener without declaring any members of its own.
 */
package embrace;

import listeners.BaseListener;

public interface EmbraceListener extends BaseListener {

}
