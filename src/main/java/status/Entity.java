/*
 * Base subtype exposing a timestamp and a name to its callers.
 */
package status;

import core.Base;

public interface Entity extends Base {

    long getTimestamp();

    String getName();

}
