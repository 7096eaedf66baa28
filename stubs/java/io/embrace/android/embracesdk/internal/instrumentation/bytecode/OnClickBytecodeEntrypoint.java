// Stand-in for the Embrace SDK's click hook (not served here): records nothing.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

import android.view.View;

public final class OnClickBytecodeEntrypoint {
    private OnClickBytecodeEntrypoint() {
    }

    public static void onClick(View view) {
    }
}
