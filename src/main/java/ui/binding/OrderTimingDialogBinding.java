/*
 * Carries the views of the order timing dialog: its root LinearLayout, the now and later radio
 * buttons with their labels and radio group, the service method title, address and image, the fee
 * and error texts, and a custom TextView for the disabled future order message. Callers look the
 * views up and pass them in; the constructor stores them as given, with no null checks or id
 * lookups.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Binding for R.layout.fragment_order_timing_dialog; OrderTimingDialogFragment looks the views up
 * and builds it.
 */
public final class OrderTimingDialogBinding {
    private final LinearLayout rootView;
    public final ImageView alarmImageView;
    public final TextView deliveryFeeTextView;
    public final TextView errorDescriptionTextView;
    public final TextView errorTitleTextView;
    public final RadioButton laterRadioButton;
    public final TextView laterTextView;
    public final RadioButton nowRadioButton;
    public final TextView nowTextView;
    public final View optionsDividerView;
    public final LinearLayout optionsLayout;
    public final TextView placeOrderTextView;
    public final RadioGroup radioGroup;
    public final TextView serviceMethodAddressTextView;
    public final ImageView serviceMethodImageView;
    public final TextView serviceMethodTitleTextView;
    public final TextView titleTextView;
    /**
     * This field alone has the custom TextView type, so a plain android.widget.TextView cannot be
     * passed for it.
     */
    public final com.bralenor.views.custom.TextView futureOrderDisabledMsg;

    /**
     * Eighteen positional arguments, most of them TextViews: two of the same type swapped, such as
     * laterTextView and nowTextView, compile and bind the wrong view without any error.
     */
    public OrderTimingDialogBinding(LinearLayout rootView, ImageView alarmImageView,
            TextView deliveryFeeTextView, TextView errorDescriptionTextView,
            TextView errorTitleTextView, RadioButton laterRadioButton, TextView laterTextView,
            RadioButton nowRadioButton, TextView nowTextView, View optionsDividerView,
            LinearLayout optionsLayout, TextView placeOrderTextView, RadioGroup radioGroup,
            TextView serviceMethodAddressTextView, ImageView serviceMethodImageView,
            TextView serviceMethodTitleTextView, TextView titleTextView,
            com.bralenor.views.custom.TextView futureOrderDisabledMsg) {
        this.rootView = rootView;
        this.alarmImageView = alarmImageView;
        this.deliveryFeeTextView = deliveryFeeTextView;
        this.errorDescriptionTextView = errorDescriptionTextView;
        this.errorTitleTextView = errorTitleTextView;
        this.laterRadioButton = laterRadioButton;
        this.laterTextView = laterTextView;
        this.nowRadioButton = nowRadioButton;
        this.nowTextView = nowTextView;
        this.optionsDividerView = optionsDividerView;
        this.optionsLayout = optionsLayout;
        this.placeOrderTextView = placeOrderTextView;
        this.radioGroup = radioGroup;
        this.serviceMethodAddressTextView = serviceMethodAddressTextView;
        this.serviceMethodImageView = serviceMethodImageView;
        this.serviceMethodTitleTextView = serviceMethodTitleTextView;
        this.titleTextView = titleTextView;
        this.futureOrderDisabledMsg = futureOrderDisabledMsg;
    }

    /**
     * The root field is private, so callers reach the dialog's top view only through this getter.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
