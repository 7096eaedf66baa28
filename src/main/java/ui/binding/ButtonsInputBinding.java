/*
 * Holds two buttons, an AppCompatEditText input field and a RecyclerView from a
 * LinearLayout-rooted layout as public final fields. The constructor only stores the views it is
 * given; finding them is up to the caller.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

public final class ButtonsInputBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final AppCompatEditText inputField;
    public final RecyclerView recyclerView;

    public ButtonsInputBinding(LinearLayout root, Button firstButton, Button secondButton, AppCompatEditText inputField, RecyclerView recyclerView) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.inputField = inputField;
        this.recyclerView = recyclerView;
    }
}
