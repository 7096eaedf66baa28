/*
 * Stores two custom text views, passed in by the caller, as public final fields.
 */
package ui.binding;

import com.bralenor.views.custom.TextView;

public final class TextPairBinding {
    public final TextView firstText;
    public final TextView secondText;

    public TextPairBinding(TextView firstText, TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
