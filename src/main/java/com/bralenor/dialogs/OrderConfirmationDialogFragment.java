/*
 * Asks the user to confirm an order's address and service method, offering continue and edit
 * actions. The address and service method pass as arguments from newInstance and are read in
 * onCreate. They decide which labels and icon onViewCreated applies to the views found in
 * onCreateView. Clicks go to an OrderConfirmationListener set by the caller. Because that listener
 * is Parcelable, it is put into the saved state and handed back to setOnClickListener when the
 * dialog is rebuilt.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.CanadaUtils;
import com.bralenor.views.custom.FontUtil;

/**
 * Displays the delivery or carryout address for confirmation.
 */
public class OrderConfirmationDialogFragment extends DialogFragment {

    public static final String TAG = "OrderConfirmationDialogFragment";

    private static final String LISTENER_KEY = "listener_key";
    private static final String BUNDLE_KEY_ALERT_ADDRESS = "dominos/dialogs/bundle_key_alert/address";
    private static final String BUNDLE_KEY_ALERT_SERVICE_METHOD = "dominos/dialogs/bundle_key_alert/service_method";

    private String mAddress;
    private String mServiceMethod;

    private Button mButtonContinue;
    private Button mButtonEdit;
    private TextView mTvServiceMethodTitle;
    private TextView mTvAddress;
    private ImageView mIvServiceMethod;
    private OrderConfirmationListener mListener;

    /**
     * Both handlers notify the listener, when one is set, before dismissing. With no listener, a
     * tap only closes the dialog.
     */
    private void continueOrder(View view) {
        if (mListener != null) {
            mListener.onContinueButtonClick();
        }
        dismiss();
    }

    private void editOrder(View view) {
        if (mListener != null) {
            mListener.onEditButtonClick();
        }
        dismiss();
    }

    /**
     * @param address the address displayed in the body
     * @param serviceMethod the current serviceMethod
     * @return the OrderConfirmationDialogFragment
     */
    public static OrderConfirmationDialogFragment newInstance(String address, String serviceMethod) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_ALERT_ADDRESS, address);
        args.putString(BUNDLE_KEY_ALERT_SERVICE_METHOD, serviceMethod);

        OrderConfirmationDialogFragment fragment = new OrderConfirmationDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set through newInstance; a key that is absent leaves its field null.
        mAddress = getArguments().getString(BUNDLE_KEY_ALERT_ADDRESS);
        mServiceMethod = getArguments().getString(BUNDLE_KEY_ALERT_SERVICE_METHOD);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not cancel, so the user leaves through continue, edit or a back press.
        dialog.setCanceledOnTouchOutside(false);

        // Transparent window background
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Saved state is non-null only when the fragment is recreated. In that case the listener
        // stored by onSaveInstanceState is put back before any click can reach it.
        if (savedInstanceState != null) {
            setOnClickListener((OrderConfirmationListener) savedInstanceState.getParcelable(LISTENER_KEY));
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_confirmation_dialog, container, false);

        mButtonContinue = view.findViewById(R.id.order_confirmation_button_continue);
        mButtonEdit = view.findViewById(R.id.order_confirmation_button_edit);
        mTvServiceMethodTitle = view.findViewById(R.id.order_confirmation_tv_service_method_title);
        mTvAddress = view.findViewById(R.id.order_confirmation_tv_address);
        mIvServiceMethod = view.findViewById(R.id.order_confirmation_iv_service_method_img);

        // Views are cached in fields here because onViewCreated, which runs right after, and both
        // setup methods write to them.
        setUpClickListeners();
        return view;
    }

    private void setUpClickListeners() {
        mButtonContinue.setOnClickListener(view -> continueOrder(view));
        mButtonEdit.setOnClickListener(view -> editOrder(view));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null listener is stored as null and comes back as null in onCreateDialog.
        outState.putParcelable(LISTENER_KEY, mListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a case-insensitive match on "Carryout" picks the carryout labels, so "CARRYOUT"
        // qualifies too. Any value that does not match, such as "Delivery", gets the delivery
        // labels and icon.
        if (StringUtil.equalsIgnoreCase(mServiceMethod, "Carryout")) {
            setupCarryoutViews();
        } else {
            setupDeliveryViews();
        }

        FontUtil.applyDominosFont(this);
    }

    private void setupCarryoutViews() {
        mButtonEdit.setText(getString(R.string.order_confirmation_carryout_button));
        mTvServiceMethodTitle.setText(getString(R.string.carryout_from));
        mTvAddress.setText(mAddress);
        // The carryout icon comes from a language-dependent lookup, while delivery uses one fixed
        // drawable.
        mIvServiceMethod.setImageResource(CanadaUtils.Companion.getLangSpecificCarryoutIcon());
    }

    private void setupDeliveryViews() {
        mButtonEdit.setText(getString(R.string.order_confirmation_delivery_button));
        mTvServiceMethodTitle.setText(getString(R.string.delivery_to));
        mTvAddress.setText(mAddress);
        mIvServiceMethod.setImageResource(R.drawable.ic_delivery_blue);
    }

    /**
     * @param listener sets a listener for edit and continue buttons
     */
    public void setOnClickListener(OrderConfirmationListener listener) {
        mListener = listener;
    }

    /**
     * <p>Implement this interface to listen for clicks on the {@link OrderConfirmationDialogFragment}.</p>
     */
    public abstract static class OrderConfirmationListener implements Parcelable {

        /**
         * describeContents and writeToParcel are already supplied, so subclasses implement only
         * the two click methods. writeToParcel writes nothing, so none of a listener's fields go
         * into the parcel form.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // no impl
        }

        /**
         * implement this to handle click events for {@link OrderConfirmationListener}
         */
        public abstract void onEditButtonClick();

        /**
         * implement this to handle click events for {@link OrderConfirmationListener}
         */
        public abstract void onContinueButtonClick();

    }
}
