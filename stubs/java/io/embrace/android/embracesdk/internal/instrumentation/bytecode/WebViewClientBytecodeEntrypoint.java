// Stand-in for the Embrace SDK's web-view hook (not served here): records nothing.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

public final class WebViewClientBytecodeEntrypoint {
    private WebViewClientBytecodeEntrypoint() {
    }

    public static void onPageStarted(String url) {
    }
}
