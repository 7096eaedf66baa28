/*
 * Exposes the authentication request payload and its SDK transaction ID.
 */
package challenge;

public interface AuthenticationRequestParameters {
    String getAuthRequest();
    String getSDKTransactionID();
}
