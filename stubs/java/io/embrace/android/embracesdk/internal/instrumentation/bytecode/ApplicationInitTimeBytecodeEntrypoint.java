// Stand-in for the Embrace SDK's start-up hook (io.embrace:embrace-android-sdk, not served here:
// 5.20.0, 6.14.0 refused). App performance monitoring is not rebuilt: the hooks record nothing.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

public final class ApplicationInitTimeBytecodeEntrypoint {
    private ApplicationInitTimeBytecodeEntrypoint() {
    }

    public static void applicationInitStart() {
    }

    public static void applicationInitEnd() {
    }
}
