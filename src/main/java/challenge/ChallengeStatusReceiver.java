/*
 * Callbacks through which a challenge reports cancellation, completion, protocol or runtime
 * errors, and timeout.
 */
package challenge;

import oe.CompletionEvent;
import oe.ProtocolErrorEvent;
import oe.RuntimeErrorEvent;

public interface ChallengeStatusReceiver {
    void cancelled();

    void completed(CompletionEvent completionEvent);

    void protocolError(ProtocolErrorEvent protocolErrorEvent);

    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);

    void timedout();
}
