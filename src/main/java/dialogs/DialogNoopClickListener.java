/*
 * Dialog click listener that ignores every click: onClick has an empty body, so neither the stored
 * mode nor the button index has any effect.
 */
package dialogs;

import android.content.DialogInterface;

public final class DialogNoopClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogNoopClickListener(int mode) {
        super();
        this.mode = mode;
    }

    private final void onPositiveClick(DialogInterface dialog, int index) {
    }

    private final void onNegativeClick(DialogInterface dialog, int index) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
    }

}
