/*
 * Dialog click listener that, on any click, builds a message from the stored JSON payload and
 * sends it through ArrayListUtils.
 */
package dialogs;

import android.content.DialogInterface;

import org.json.JSONObject;

import reporting.ArrayListUtils;

public final class DialogReportClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final JSONObject payload;

    public DialogReportClickListener(JSONObject payload, int index) {
        this.mode = index;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        // Only mode picks the branch, not the pressed button: mode 0 builds with "r", and any
        // other mode, such as 1 or -1, builds with "g".
        switch(this.mode) {
            case 0:
                ArrayListUtils.send(ArrayListUtils.build("r", this.payload));
                return;
            default:
                ArrayListUtils.send(ArrayListUtils.build("g", this.payload));
                return;
        }
    }
}
