/*
 * Shows an upsell offer and reports product picks and rejections both as a fragment result under
 * TAG and through an optional UpsellListener host; coupon picks go to the host CartMainActivity
 * instead. newInstance writes the type, service, variant codes and plastics flag into the
 * arguments, and onCreate reads the first three into fields. onAfterViews builds one
 * UpsellItemView per variant code, binding a product when one can be created and a coupon
 * otherwise. mReturnToCart tells onDismiss whether a button path answered the upsell, which it
 * records as answered, or as dismissed with a back-button event.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

import androidx.core.content.ContextCompat;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.cart.CartMainActivity;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.upsell.UpsellUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.views.upsell.UpsellItemView;
import com.bralenor.views.upsell.UpsellStJudeItemView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class UpsellDialog extends BaseDialogFragment implements UpsellStJudeItemView.UpsellStJudeItemListener,
        View.OnClickListener {

    public static final String TAG = UpsellDialog.class.getSimpleName();
    /**
     * Result bundle keys set in onProductSelected. A rejection sends an empty bundle under the
     * same TAG, so receivers read UPSELL_ACCEPTED as false through getBoolean's default.
     */
    public static final String UPSELL_ACCEPTED = "upsell_accepted";
    public static final String UPSELL_INFO = "upsell_info";
    public static final String UPSELL_LOCATION = "productLocation";
    /**
     * Argument keys written by newInstance; UPSELL_PLASTIC_KEY holds the isUpsellLoaded flag,
     * which decides whether the plastics message is shown.
     */
    private static final String UPSELL_TYPE_KEY = "upsell_type";
    private static final String UPSELL_SERVICE_TYPE = "upsell_service_type";
    private static final String UPSELL_LIST_INFO = "upsell_list_info";
    private static final String UPSELL_PLASTIC_KEY = "upsell_show_plastic";

    private ImageView mCloseButton;
    private LinearLayout mProductsContainer;
    private TextView mTvSubtitle;

    /**
     * Read from the arguments in onCreate; it picks analytics page names and, for value 3, the
     * store salad title.
     */
    private int mUpsellType;

    private UpsellUtil.UpsellServiceType mUpsellService;

    /**
     * Variant codes to offer, one item view each, read from the arguments in onCreate.
     */
    private List<String> mUpsellInfoList;

    /**
     * Set in onAttach only when the context implements UpsellListener, and cleared in onDetach;
     * every use checks for null.
     */
    private UpsellListener mUpsellListener;

    /**
     * Starts true, so a dismissal that no button path reached, such as a back press or cancel,
     * counts as dismissed rather than answered in onDismiss.
     */
    private boolean mReturnToCart = true;

    /**
     * Not part of the arguments, so setDisplayCalorieInfo must be called before onAfterViews runs
     * to have any effect, and a recreated dialog falls back to false.
     */
    private boolean displayCalorieInfo = false;

    /**
     * upsellInfoList is cast to ArrayList for the bundle, so any other List implementation throws
     * ClassCastException here.
     */
    public static UpsellDialog newInstance(final int upsellType, final UpsellUtil.UpsellServiceType upsellService,
                                           final List<String> upsellInfoList, final boolean isUpsellLoaded) {
        UpsellDialog dialog = new UpsellDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(UPSELL_TYPE_KEY, upsellType);
        arguments.putSerializable(UPSELL_SERVICE_TYPE, upsellService);
        arguments.putStringArrayList(UPSELL_LIST_INFO, (ArrayList<String>) upsellInfoList);
        arguments.putBoolean(UPSELL_PLASTIC_KEY, isUpsellLoaded);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onAddDonationButtonClick(UpsellInfo upsellInfo) {
        // The event name ends in the offered price, or in a bare "$" when upsellInfo is null.
        Analytics.trackEvent(new Analytics
                .Builder(AnalyticsUtil.getUpsellPageName(mUpsellType))
                .eventName("Yes, Add To Order $" + (upsellInfo != null ? upsellInfo.getPrice() : ""))
                .build());

        // Cleared before dismiss so that onDismiss records the upsell as answered, even when
        // upsellInfo is null and no product is selected.
        mReturnToCart = false;

        if (upsellInfo != null) {
            onProductSelected(upsellInfo, null);
        }

        dismiss();
    }

    public void setDisplayCalorieInfo(boolean displayCalorieInfo) {
        this.displayCalorieInfo = displayCalorieInfo;
    }

    /**
     * Marks the upsell answered directly and hands the coupon to the host, which must be a
     * CartMainActivity or the cast throws ClassCastException. This path sends no fragment result
     * and makes no UpsellListener call.
     */
    public void onAddCouponButtonClick(Coupon coupon) {
        mSession.getUpsellStatus().setUpsellAnswered(true);
        AnalyticsUtil.postUpsellAddToOrderClicked(coupon, "Store Upsell");
        ((CartMainActivity) getContext()).onAddCouponButtonClick(coupon);
        mReturnToCart = false;
        dismiss();
    }

    @Override
    public void onAfterViews(final Bundle savedInstanceState) {
        TextView tvMessage = getViewById(R.id.upsell_dialog_tv_plastics);
        // Show Plastic Upsell Message if True
        if (getArguments().getBoolean(UPSELL_PLASTIC_KEY, false)) {
            tvMessage.setVisibility(View.VISIBLE);
        }

        mCloseButton = getViewById(R.id.upsell_ib_close);
        mCloseButton.setOnClickListener(this);
        mProductsContainer = getViewById(R.id.upsell_ll_container);
        mTvSubtitle = getViewById(R.id.upsell_tv_sub_title);

        // Checked after the flag step, so the grey text colour also applies when the layout itself
        // leaves the message visible.
        if (tvMessage.getVisibility() == View.VISIBLE) {
            tvMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_color_text));
        }

        Button goToCheckout = getViewById(R.id.upsell_button_go_to_checkout);
        goToCheckout.setOnClickListener(this);

        // Type 3 replaces the title with the store salad title; a LOYALTY service later in this
        // method can still overwrite it.
        if (mUpsellType == 3) {
            ((TextView) getViewById(R.id.upsell_tv_title)).setText(getString(R.string.upsell_store_salad_title));
        }

        // HISTORY returns here, before the product list, the calorie views and the loyalty title
        // are set up.
        if (mUpsellService == UpsellUtil.UpsellServiceType.HISTORY) {
            setUpOrderHistoryWaterfallUpsell();
            return;
        }

        // The plural subtitle is used only when more than one code is offered; with one code the
        // layout subtitle stays.
        if (mUpsellInfoList.size() > 1) {
            mTvSubtitle.setText(getString(R.string.upsell_would_you_like_to_add_multi));
        }

        MenuHelper menuhelper = new MenuHelper(mSession);
        // For each code a product line is built. When that yields null, upsellInfo stays null and
        // the item is shown as the coupon looked up for the same code.
        for (String variantCode : mUpsellInfoList) {
            OrderProduct product = menuhelper.createProductLineFromVariantCode(variantCode);
            menuhelper = new MenuHelper(mSession);
            Coupon coupon = menuhelper.getCoupon(variantCode);
            UpsellInfo upsellInfo = null;

            if (product != null) {
                upsellInfo = com.bralenor.utils.UpsellUtil.createUpsellInfo(product, mSession, null,
                        menuhelper.getVariant(variantCode), menuhelper, null,
                        UpsellUtil.UpsellServiceType.DEFAULT);
            }
            // indexOf returns the first match, so a code listed twice gets the position of its
            // first occurrence; for example [A, B, A] yields positions 0, 1, 0.
            createUpsellProductView(upsellInfo, coupon, mUpsellInfoList.indexOf(variantCode));
        }

        // Show or hide the calorie guideline.
        View calories = getViewById(R.id.include_calorie_upsell_guidelineline);
        displayCalorieInformation(calories);

        // Show or hide the calories reminder
        calories = getViewById(R.id.calories);
        displayCalorieInformation(calories);

        if (mUpsellService == UpsellUtil.UpsellServiceType.LOYALTY) {
            // Difference between 10.0 and the order total, e.g. a total of 6.25 gives 3.75, which
            // is formatted as a dollar string into the title.
            double price = 10.0 - mSession.getOrderData().getAmountsBreakdown().getTotal();
            TextView title = getViewById(R.id.upsell_tv_title);
            String dollarAmount = FormatUtil.convertDoubleToDollarString(price);
            title.setText(getString(R.string.non_earner_dialog_title, dollarAmount));
            mTvSubtitle.setText(R.string.non_earner_dialog_subtitle);
            getViewById(R.id.upsell_iv_loyalty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement UpsellListener leaves the field null; picks and
        // rejections still go out through the fragment result.
        if (context instanceof UpsellListener) {
            mUpsellListener = (UpsellListener) context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The host is told before super.onCancel. onDismiss still runs afterwards and reads
        // mReturnToCart.
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellDismissed();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        // Both close buttons label the event "Cancel"; any other view using this listener, here
        // the go-to-checkout button, is labelled "No, Go To Checkout".
        String label = R.id.upsell_ib_close == view.getId()
                || R.id.upsell_emg_ib_close == view.getId() ? "Cancel" : "No, Go To Checkout";

        Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType),
                label, "Button", "Tap", "Pop up")
                .build());

        mReturnToCart = false;
        // An empty bundle under TAG signals a rejection, since receivers find no UPSELL_ACCEPTED
        // key in it.
        getParentFragmentManager().setFragmentResult(TAG, new Bundle());
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellRejected();
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These fields come only from the arguments, so they are restored when the fragment is
        // recreated; onAfterViews reads them.
        mUpsellType = getArguments().getInt(UPSELL_TYPE_KEY);
        mUpsellService = (UpsellUtil.UpsellServiceType) getArguments().getSerializable(UPSELL_SERVICE_TYPE);
        mUpsellInfoList = getArguments().getStringArrayList(UPSELL_LIST_INFO);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not cancel it, so an outside tap cannot end it as a
        // dismissal.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int upsellLayoutResource = R.layout.dialog_scrollable_upsell;

        return inflater.inflate(upsellLayoutResource, container, false);
    }

    @Override
    public void onDetach() {
        mUpsellListener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mReturnToCart) {
            mSession.getUpsellStatus().setUpsellDismissed(true);

            Analytics.trackEvent(new Analytics.Builder(
                    AnalyticsUtil.getUpsellPageName(mUpsellType),
                    "Back Button", "Button", "Tap", "Pop up")
                    .build());
        } else {
            mSession.getUpsellStatus().setUpsellAnswered(true);
        }
        super.onDismiss(dialog);
    }

    /**
     * Called from a product item view. It clears mReturnToCart so the coming dismissal counts as
     * answered, then reports the pick.
     */
    public void onItemClick(UpsellInfo upsellInfo, String productLocation) {
        mReturnToCart = false;

        onProductSelected(upsellInfo, productLocation);

        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not showing as a dialog. Otherwise the window is
        // widened to full width after super.onStart has shown it.
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addUpsellItems() {
    }

    /**
     * Products bind to onItemClick and coupons to onAddCouponRequested; both callbacks return a
     * Unit, here null. Views are appended to the container in loop order.
     */
    private void createUpsellProductView(UpsellInfo upsellInfo, Coupon coupon, int productPosition) {
        UpsellItemView view = new UpsellItemView(requireActivity());
        if (upsellInfo != null) {
            view.bind(upsellInfo, productPosition, (info, location) -> {
                onItemClick(info, location);
                return null;
            });
        } else {
            view.bind(coupon, productPosition, (info, location) -> onAddCouponRequested(coupon, info, location));
        }
        mProductsContainer.addView(view);
    }

    private void displayCalorieInformation(final View view){
        // Starts from the flag set through setDisplayCalorieInfo. A TextView must also have
        // non-empty text, so an empty reminder stays GONE even when the flag is true; other views
        // follow the flag alone.
        boolean showCalories = displayCalorieInfo;
        if (view instanceof TextView) {
            showCalories = showCalories && (((TextView) view).getText().length() > 0);
        }

        if (showCalories){
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Has the shape of the item-view callback; upsellInfo and productLocation are ignored and only
     * the coupon is used.
     */
    private Unit onAddCouponRequested(Coupon coupon, UpsellInfo upsellInfo, String productLocation) {
        onAddCouponButtonClick(coupon);
        return null;
    }

    /**
     * upsellInfo must be non-null, since it is dereferenced for analytics. Sends the accepted
     * result under TAG, then tells the host listener, if one is set.
     */
    private void onProductSelected(UpsellInfo upsellInfo, String productLocation) {
        Analytics.trackEvent(new Analytics.Builder("Upsell")
                .eventName("Yes, Add To Order")
                .eventCategory("Button")
                .eventLabel("Pop up")
                .productName(com.bralenor.utils.UpsellUtil.isStJudeProduct(upsellInfo.getProductCode()) ?
                        "$" + upsellInfo.getPrice() + " St.Jude donation" :
                        upsellInfo.getName())
                .productSku(upsellInfo.getVariantCode())
                .productFamily(upsellInfo.getProductType())
                .productLocation(productLocation)
                .build());

        AnalyticsUtil.postUpsellProductSelected(mSession, upsellInfo, productLocation, mUpsellType);

        // UPSELL_ACCEPTED set to true is what separates this result from the empty rejection
        // bundle that onClick sends under the same key.
        Bundle result = new Bundle();
        result.putBoolean(UPSELL_ACCEPTED, true);
        result.putString(UPSELL_LOCATION, productLocation);
        result.putParcelable(UPSELL_INFO, upsellInfo);
        getParentFragmentManager().setFragmentResult(TAG, result);

        if (mUpsellListener != null) {
            mUpsellListener.onUpsellProductSelected(upsellInfo, productLocation);
        }

    }

    private void setUpEmgUpsell() {
        double price = 7.99 - mSession.getOrderData().getAmountsBreakdown().getTotal();
        TextView awayAmount = getViewById(R.id.upsell_emg_tv_away);
        String dollarAmount = FormatUtil.convertDoubleToDollarString(price);
        awayAmount.setText(getString(R.string.emergency_pizza_upsell_away, dollarAmount));

        View titles = getViewById(R.id.upsell_ll_title_container);
        titles.setVisibility(View.GONE);

        mTvSubtitle.setVisibility(View.GONE);

        View close = getViewById(R.id.upsell_emg_ib_close);
        close.setOnClickListener(this);

        View emg = getViewById(R.id.upsell_cl_emg);
        emg.setVisibility(View.VISIBLE);

        addUpsellItems();
    }

    private void setUpOrderHistoryWaterfallUpsell() {

    }

    /**
     * Implemented by the host context to learn the outcome. onUpsellDismissed comes from onCancel,
     * onUpsellRejected from onClick, and onUpsellProductSelected from onProductSelected.
     */
    public interface UpsellListener {

        void onUpsellProductSelected(UpsellInfo upsellInfo, String productLocation);

        void onUpsellDismissed();

        void onUpsellRejected();
    }
}
