/*
 * Runs a challenge on an Activity within a timeout, reports the outcome to a receiver, and exposes
 * the authentication request parameters.
 */
package challenge;

import android.app.Activity;

public interface ChallengeController {
    void close();

    void doChallenge(Activity activity, ChallengeParameters parameters, ChallengeStatusReceiver receiver, int timeoutSeconds);

    AuthenticationRequestParameters getAuthenticationRequestParameters();
}
