/*
 * Shows a no-title dialog that offers one or more upsell coupons, built from the type and coupon
 * codes passed to newInstance. onCreate reads those arguments and the app session, and
 * onViewCreated adds one row per code to the container. Taps on a coupon row, the close button or
 * the continue button go to the hosting activity when it implements UpsellCouponDialogListener.
 * The mReturnToCart flag must be set before dismiss() so that onDismiss records the session's
 * upsell status as answered or as dismissed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ca.vallerel.R;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.utils.UpsellUtil;
import com.bralenor.views.UpsellCouponDialogItemView;
import com.bralenor.views.upsell.UpsellStJudeItemView;

import java.util.ArrayList;
import java.util.List;

public class UpsellCouponDialog extends DialogFragment
  implements UpsellCouponDialogItemView.UpsellCouponItemListener,
  UpsellStJudeItemView.UpsellStJudeItemListener, View.OnClickListener {

  public interface UpsellCouponDialogListener {
    void onUpsellCouponSelected(Coupon coupon);
    void onUpsellCouponRejected();
    void onUpsellCouponDismissed();
  }

  /**
   * Public and non-final, so any caller can reassign it.
   */
  public static String TAG = "UpsellCouponDialog";

  private static final String UPSELL_LIST_INFO = "upsell_list_info";
  private static final String UPSELL_COUPON = "upsell_coupon";
  private static final String UPSELL_TYPE_KEY = "upsell_type";

  private List<String> mUpsellCodeList;
  private UpsellCouponDialogListener mUpsellListener;
  /**
   * Stays true unless a button routed through onClick or a coupon row is tapped; onDismiss uses it
   * to record the upsell as dismissed or as answered.
   */
  private boolean mReturnToCart = true;

  private MobileAppSession mSession;
  private int mUpsellType;
  private MenuHelper menuHelper;

  private LinearLayout mProductsContainer;
  private boolean displayCalorieInfo = false;

  /**
   * Back-press cancels still reach here because only outside touches are turned off in
   * onCreateDialog; onDismiss still runs afterwards with mReturnToCart true.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    if (mUpsellListener != null) {
      mUpsellListener.onUpsellCouponDismissed();
    }

    super.onCancel(dialog);
  }

  private void createUpsellCouponView(Coupon coupon) {
    UpsellCouponDialogItemView upsellItem = UpsellCouponDialogItemView
      .newInstance(getActivity(), this, coupon);

    mProductsContainer.addView(upsellItem);
  }

  /**
   * The view is shown only when calorie display is on and, for a TextView, its text is not empty.
   * For example, with the flag true and text "" it becomes GONE, and with the flag false it is
   * always GONE.
   */
  private void displayCalorieInformation(View calorieView) {

		boolean showCalories = displayCalorieInfo;
		if (calorieView instanceof TextView) {
			showCalories = showCalories && ((TextView) calorieView).getText().length() > 0;
		}

		if (showCalories) {
			calorieView.setVisibility(View.VISIBLE);
		} else {
			calorieView.setVisibility(View.GONE);
		}
  }

  /**
   * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList or the cast
   * throws ClassCastException.
   */
  public static UpsellCouponDialog newInstance(int type, List<String> couponCodes) {
    UpsellCouponDialog ucd = new UpsellCouponDialog();
    Bundle args = new Bundle();
    args.putInt(UPSELL_TYPE_KEY, type);
    args.putStringArrayList(UPSELL_LIST_INFO, (ArrayList<String>) couponCodes);
    ucd.setArguments(args);
    return ucd;
  }

  @Override
  public void onAddCouponButtonClick(Coupon coupon) {
    // Cleared before dismiss() so onDismiss marks the upsell answered rather than dismissed.
    mReturnToCart = false;
    dismiss();

    if (mUpsellListener != null) {
      mUpsellListener.onUpsellCouponSelected(coupon);
    }
  }

  @Override
  public void onAddDonationButtonClick(UpsellInfo info) {
    // mReturnToCart is left true here, so onDismiss records this as a dismissal and logs the
    // back-button event.
    dismiss();
  }



  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);

    // The listener is optional; if the activity does not implement the interface, every callback
    // is skipped.
    if (activity instanceof UpsellCouponDialogListener) {
      mUpsellListener = (UpsellCouponDialogListener) activity;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    mUpsellType = args.getInt(UPSELL_TYPE_KEY);

    // Assumes the application context is the App class; the session is needed later in
    // onViewCreated and onDismiss.
    mSession = ((App) getActivity().getApplicationContext()).getSession();

    mUpsellCodeList = getArguments().getStringArrayList(UPSELL_LIST_INFO);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog upsellDialog = super.onCreateDialog(savedInstanceState);
    upsellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Outside touches no longer close the dialog, so it closes only through its buttons, a coupon
    // row or the back key.
    upsellDialog.setCanceledOnTouchOutside(false);
    return upsellDialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_scrollable_upsell, container, false);

    return root;
  }

  @Override
  public void onDetach() {
    // Dropped so no callback reaches a detached activity.
    mUpsellListener = null;

    super.onDetach();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (mReturnToCart) {
      mSession.getUpsellStatus().setUpsellDismissed(true);
      Analytics.trackEvent(
        new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), "Back Button", "Button", "Tap", "Pop up")
          .build()
      );
    } else {
      mSession.getUpsellStatus().setUpsellAnswered(true);
    }
    super.onDismiss(dialog);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    mProductsContainer = (LinearLayout) root.findViewById(R.id.upsell_ll_container);
    Button btnContinue = (Button) root.findViewById(R.id.upsell_button_go_to_checkout);
    View ibClose = root.findViewById(R.id.upsell_ib_close);

    ibClose.setOnClickListener(this);
    btnContinue.setOnClickListener(this);
    // upsell type 3 is the store salad upsell
    if (mUpsellType == 3) {
      TextView tvTitle = (TextView) root.findViewById(R.id.upsell_tv_title);
      tvTitle.setText(getString(R.string.upsell_store_salad_title));
    }

    if (UpsellUtil.isStJudeUpsell(null)) {
      root.findViewById(R.id.upsell_tv_title).setVisibility(View.GONE);
      root.findViewById(R.id.upsell_tv_sub_title).setVisibility(View.GONE);
    } else {
      // With two or more codes the subtitle switches to the plural wording; with one, the layout's
      // default text stays.
      if (mUpsellCodeList.size() > 1) {
        TextView tvSubTitle = (TextView) root.findViewById(R.id.upsell_tv_sub_title);
        tvSubTitle.setText(getString(R.string.upsell_would_you_like_to_add_multi));
      }

      // Each code becomes one row, in list order; duplicate codes produce duplicate rows.
      for (String upsellCode : mUpsellCodeList) {
        menuHelper = new MenuHelper(mSession);
        Coupon coupon = menuHelper.getCoupon(upsellCode);
        createUpsellCouponView(coupon);
      }
    }

    // Read once here, so setDisplayCalorieInfo only has an effect if called before the view is
    // created.
    displayCalorieInformation(root.findViewById(R.id.include_calorie_upsell_guidelineline));
    displayCalorieInformation(root.findViewById(R.id.upsell_item_tv_calories));

  }

  @Override
  public void onClick(View view) {
    // Only the close button maps to "Cancel"; every other view routed here, including the continue
    // button, is logged as "No, Go To Checkout".
    String element;
    if (view.getId() == R.id.upsell_ib_close) {
      element = "Cancel";
    } else {
      element= "No, Go To Checkout";
    }
    Analytics.trackEvent(
      new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), element, "Button", "Tap", "Pop up")
        .build()
    );

    mReturnToCart = false;
    if (mUpsellListener != null) {
      mUpsellListener.onUpsellCouponRejected();
    }
    dismiss();
  }

  /**
   * Takes effect only before onViewCreated, the only place the flag is read.
   */
  public void setDisplayCalorieInfo(boolean displayCalorieInfo)
  {
    this.displayCalorieInfo = displayCalorieInfo;
  }
}
