// Stand-in for the OPPWA mobile SDK's Connect (vendor AAR, not served here): the server a
// provider talks to.
package com.oppwa.mobile.connect.provider;

public final class Connect {
    private Connect() {
    }

    public enum ProviderMode { TEST, LIVE }
}
