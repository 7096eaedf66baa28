/*
 * Stores one custom text view, passed in by the caller.
 */
package ui.binding;

import com.bralenor.views.custom.TextView;

public final class TextBinding {
    public final TextView text;

    public TextBinding(TextView text) {
        this.text = text;
    }
}
