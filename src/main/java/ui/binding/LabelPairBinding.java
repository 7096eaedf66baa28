/*
 * Stores a custom text view and a platform text view, given by the caller, as public final fields.
 */
package ui.binding;

import com.bralenor.views.custom.TextView;

public final class LabelPairBinding {
    public final TextView customText;
    public final android.widget.TextView plainText;

    public LabelPairBinding(TextView customText, android.widget.TextView plainText) {
        this.customText = customText;
        this.plainText = plainText;
    }
}
