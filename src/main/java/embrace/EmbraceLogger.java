/*
 * Marker interface extending LogSink; it adds no methods or constants.
 */
package embrace;

import logging.LogSink;

public interface EmbraceLogger extends LogSink {

}
