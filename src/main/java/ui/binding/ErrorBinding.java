/*
 * Gives typed access to the error state of the targeted-offer dialog: close button, title,
 * message, try-again button and legal text. inflate creates R.layout.dialog_target_offer_error and
 * hands it to bind. bind looks up each id in field order and throws with the resource name of the
 * first one missing. The root must be a LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;

/**
 * The error state of a targeted-offer dialog, with a try-again button for technical failures.
 */
public final class ErrorBinding {
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final TextView messageText;
    /**
     * Always present in the bound layout; any showing or hiding is left to the caller.
     */
    public final Button tryAgainButton;
    public final TextView legalText;

    private ErrorBinding(LinearLayout root, ImageButton closeButton, TextView titleText, TextView messageText, Button tryAgainButton, TextView legalText) {
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.tryAgainButton = tryAgainButton;
        this.legalText = legalText;
    }

    /**
     * The view is never attached here; a non-null parent only shapes its layout params.
     */
    public static ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_target_offer_error, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_target_offer_error; a missing view fails with its resource name. */
    public static ErrorBinding bind(@NonNull View view) {
        // Lookups follow field order, so with several views missing, the close button is checked
        // and reported first.
        ImageButton closeButton = view.findViewById(R.id.target_offer_error_ib_close);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_error_ib_close));
        }
        TextView titleText = view.findViewById(R.id.target_offer_error_tv_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_error_tv_title));
        }
        TextView messageText = view.findViewById(R.id.target_offer_error_tv_message);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_error_tv_message));
        }
        Button tryAgainButton = view.findViewById(R.id.target_offer_error_bt_try_again);
        if (tryAgainButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_error_bt_try_again));
        }
        TextView legalText = view.findViewById(R.id.target_offer_error_tv_legal);
        if (legalText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.target_offer_error_tv_legal));
        }
        // Reached only when all five children were found. The cast throws ClassCastException for a
        // non-LinearLayout root.
        return new ErrorBinding((LinearLayout) view, closeButton, titleText, messageText, tryAgainButton, legalText);
    }
}
