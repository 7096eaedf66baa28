/*
 * Runnable that either sends its JSON payload through ArrayListUtils or hands it to
 * MutableState.update, depending on the kind fixed at construction.
 */
package dialogs;

import org.json.JSONObject;

import reporting.ArrayListUtils;
import state.MutableState;

public final class ReportRunnable implements Runnable {
    public final int kind;
    public final JSONObject payload;

    public ReportRunnable(JSONObject payload, int index) {
        this.kind = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 0 builds with an empty first argument and sends; any other kind updates the mutable
        // state instead.
        switch (this.kind) {
            case 0:
                ArrayListUtils.send(ArrayListUtils.build("", this.payload));
                return;
            default:
                MutableState.update(this.payload);
                return;
        }
    }
}
