/*
 * Sheet callback base: attach is optional, while settle and state change must be implemented.
 */
package ui.behavior;

import android.view.View;

public abstract class SheetCallback {
    public void onSheetAttached(View view) {
    }

    public abstract void onSheetSettled(View view);

    public abstract void onSheetStateChanged(View view, int newState);
}
