/*
 * Serves as one shared click listener for many unrelated views. The constructor stores an untyped
 * target and an action index, and each click casts the target to the type that index expects
 * before calling into it. Most indices forward to a static handler along with the clicked view. A
 * few do the work inline instead: they flip a date picker's input mode, clear a text field, toggle
 * password masking, go back, or open NFC settings. The target's runtime type must match the index,
 * or the cast throws ClassCastException on the first click.
 */
package com.bralenor.views;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ixnoto.IxnoToFragment;

import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory;
import com.braze.ui.inappmessage.views.InAppMessageModalView;
import com.bralenor.dtm.dialogs.DtmSignalDialog;
import com.bralenor.loyalty.model.LoyaltyProduct;
import com.bralenor.loyalty.view.LoyaltyNotEnrolledMicroWidget;
import com.bralenor.loyalty.view.LoyaltyNotEnrolledMicroWidgetContext;
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidget;
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidgetContext;
import com.bralenor.loyalty.view.LoyaltyProductViewHolder;
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidget;
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext;
import com.bralenor.loyalty.view.statusmessage.LoyaltyProductsStatusMessageWidget;
import com.bralenor.loyalty.view.statusmessage.LoyaltyProductsStatusMessageWidgetContext;
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment;
import com.bralenor.product.menu.activites.MenuActivity;
import com.bralenor.product.menu.activites.MenuListActivity;
import com.bralenor.views.checkout.BreadTwistHoldoutView;
import com.bralenor.views.checkout.CreditCardRowView;
import com.bralenor.views.checkout.LoyaltyVerificationView;
import com.bralenor.views.checkout.PayNowCreditCardRowView;
import com.bralenor.views.upsell.InlineUpsellView;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.oppwa.mobile.connect.core.nfc.ui.NfcCardReaderActivity;

/**
 * Click listener that dispatches to the handler selected by the action index.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Picks the branch in onClick; cases exist for 0 through 25 only.
     */
    public final int action;
    /**
     * Held as Object so one class can cover every case; its concrete type is checked only by the
     * cast in the chosen branch.
     */
    public final Object target;

    public ViewClickDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PayPalView.a((PayPalView.OnImageBtRadioBtClicked) this.target, view);
                break;
            case 1:
                StoreItemView.a((StoreItemView.StoreListInfoCallback) this.target, view);
                break;
            // Unlike its neighbours, this case calls the callback's own onClicked directly and
            // does not pass the clicked view on.
            case 2:
                ((TrackerReviewStoreView.OnReviewStoreClicked) this.target).onClicked();
                break;
            case 3:
                TrackerStoreAddressView.a((TrackerStoreAddressView.TrackerStoreViewCallback) this.target, view);
                break;
            case 4:
                BreadTwistHoldoutView.a((BreadTwistHoldoutView) this.target, view);
                break;
            case 5:
                CreditCardRowView.a((CreditCardRowView) this.target, view);
                break;
            case 6:
                LoyaltyVerificationView.a((LoyaltyVerificationView.LoyaltyVerificationListener) this.target, view);
                break;
            case 7:
                PayNowCreditCardRowView.b((PayNowCreditCardRowView) this.target, view);
                break;
            case 8:
                InlineUpsellView.a((InlineUpsellView.AcceptCallback) this.target, view);
                break;
            case 9:
                MaterialDatePicker datePicker = (MaterialDatePicker) this.target;
                // The enabled state is set from the picker's current result before the toggle, and
                // m and l are called only after n holds its new value.
                datePicker.A.setEnabled(datePicker.i().b0());
                datePicker.y.toggle();
                // A mode of 1 becomes 0, while 0 or any other value becomes 1, so repeated clicks
                // alternate between the two.
                int nextMode = datePicker.n == 1 ? 0 : 1;
                datePicker.n = nextMode;
                datePicker.m(datePicker.y);
                datePicker.l();
                break;
            case 10:
                ClearTextEndIconDelegate clearTextDelegate = (ClearTextEndIconDelegate) this.target;
                EditText editText = clearTextDelegate.i;
                // Nothing happens when the delegate has no EditText attached; otherwise the text
                // is emptied if present, and p is called even when getText returned null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.p();
                    break;
                }
                break;
            case 11:
                ((DropdownMenuEndIconDelegate) this.target).t();
                break;
            case 12:
                PasswordToggleEndIconDelegate passwordDelegate = (PasswordToggleEndIconDelegate) this.target;
                TextView textView = passwordDelegate.f;
                // Without an attached text view the click is ignored and p is not called.
                if (textView != null) {
                    // The cursor end is read before the transformation is swapped and set back
                    // afterward, except when it is negative, meaning there is no selection.
                    int selectionEnd = textView.getSelectionEnd();
                    TransformationMethod transformationMethod = passwordDelegate.f.getTransformationMethod();
                    // A missing transformation or any non-password one is replaced by the password
                    // transformation, which masks the text; an existing password transformation is
                    // removed, which reveals it.
                    if (transformationMethod == null || !(transformationMethod instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.p();
                    break;
                }
                break;
            case 13:
                DtmSignalDialog.l((DtmSignalDialog) this.target, view);
                break;
            case 14:
                DefaultInAppMessageViewWrapper.e((DefaultInAppMessageViewWrapper) this.target, view);
                break;
            case 15:
                DefaultInAppMessageModalViewFactory.a((DefaultInAppMessageModalViewFactory) this.target, view);
                break;
            case 16:
                LoyaltyNotEnrolledMicroWidget.l((LoyaltyNotEnrolledMicroWidgetContext) this.target, view);
                break;
            case 17:
                LoyaltyNotEnrolledWidget.l((LoyaltyNotEnrolledWidgetContext) this.target, view);
                break;
            case 18:
                LoyaltyProductViewHolder.a((LoyaltyProduct) this.target, view);
                break;
            case 19:
                LoyaltyProductsMicroWidget.l((LoyaltyProductsMicroWidgetContext) this.target, view);
                break;
            // Goes back through the hosting activity; requireActivity throws IllegalStateException
            // if the fragment is not attached.
            case 20:
                ((IxnoToFragment) this.target).requireActivity().onBackPressed();
                break;
            case 21:
                InAppMessageModalView.d((InAppMessageModalView) this.target, view);
                break;
            case 22:
                LoyaltyProductsStatusMessageWidget.l((LoyaltyProductsStatusMessageWidgetContext) this.target, view);
                break;
            // Here the target is a String, and it is passed after the view, unlike the other
            // forwarding cases.
            case 23:
                NoCheeseNoSauceDialogFragment.m(view, (String) this.target);
                break;
            case 24:
                NfcCardReaderActivity nfcCardReaderActivity = (NfcCardReaderActivity) this.target;
                int ignored = NfcCardReaderActivity.g;
                nfcCardReaderActivity.getClass();
                // Opens the system NFC settings screen using the same action string as
                // Settings.ACTION_NFC_SETTINGS; startActivity throws ActivityNotFoundException if
                // no activity handles it.
                nfcCardReaderActivity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                break;
            case 25:
                MenuActivity.t((MenuActivity) this.target, view);
                break;
            // Reached for 26 and for every index outside 0 to 25, negatives included, so a wrong
            // index ends up casting the target to MenuListActivity.
            default:
                MenuListActivity.r((MenuListActivity) this.target, view);
                break;
        }
    }
}
