/*
 * Lets the customer pick a tip at checkout from four preset buttons, no tip or a custom amount,
 * and keeps a tip summary, an error state and gift card balance lines in step with that choice.
 * onAfterViews picks fixed dollar or percentage presets from the order's food and beverage amount
 * and wires the views. Every radio change then reaches onCheckedChanged, which applies the value
 * through updateOrderTotal for percentages or updateOrderTotalDollarTip for dollars. Both of those
 * update the summary, run handleCustomTipsErrorIfAny, refresh the gift card lines and report the
 * dollar tip to the Listener. Custom amounts reach the same path from a text watcher and from the
 * done, arrow and cancel actions. setViewForGiftCardTips and setViewForCreditCardTips switch the
 * shared isGiftCardTips flag, which shifts the offered percentages and adds balance checks.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import androidx.core.content.ContextCompat;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.NumberUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.GiftCardHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.utils.FormatUtil;

import java.util.List;

/**
 * Acts as its own RadioGroup listener, so every selection change comes to onCheckedChanged,
 * including the -1 that clearCheck reports.
 */
@SuppressWarnings("FieldCanBeLocal")
public class TipsAtCheckoutView extends BaseLinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fixed dollar tips for the four preset buttons when isTipDollar is set, largest on the top
     * (30) button: $5, $4, $3 and $2.
     */
    private static final int TIP_TWO_DOLLAR = 2;
    private static final int TIP_THREE_DOLLAR = 3;
    private static final int TIP_FOUR_DOLLAR = 4;
    private static final int TIP_FIVE_DOLLAR = 5;
    /**
     * Percentages offered when tips are percentage based; in gift card mode each button moves one
     * step down, so the 30 button offers 25.
     */
    private static final int PERCENTAGE_15 = 15;
    private static final int PERCENTAGE_20 = 20;
    private static final int PERCENTAGE_25 = 25;
    private static final int PERCENTAGE_30 = 30;
    /**
     * When food and beverage is positive, a percentage at or above this shows the too-high error;
     * in gift card mode the remaining-balance option stays enabled only while the balance is below
     * this share of food and beverage.
     */
    private static final int MAX_TIP_PERCENTAGE = 400;
    /**
     * Dollar cap used when food and beverage is zero or less, where the checked value is a dollar
     * amount: 12 fails and 10 passes.
     */
    private static final int MAX_FIXED_TIP = 10;
    /**
     * A food and beverage amount up to and including this switches the view to fixed dollar tips,
     * so 10.00 gives dollar tips and 10.01 gives percentages.
     */
    private static final int MAX_ORDER = 10;

    /**
     * Means no tip whether read as a percentage or as dollars; updateOrderTotal hides the summary
     * only when it gets exactly this value.
     */
    public static final double NO_TIP = 0.0;

    // Gift Card Data
    private boolean isGiftCardTips;
    /**
     * Gift card balance left for a tip, set by setViewForGiftCardTips; it is both the tip of the
     * remaining-balance option and the limit in the gift card error check.
     */
    private double mRemainingBalance;
    /**
     * Cards shown in the balance lines; updateGiftCardsRemainingBalance reads only entries 0 and 1
     * and needs entry 0 to exist.
     */
    private List<GiftCardPayment> mGiftCardPaymentList;

    /**
     * Whether tips amount is a fixed dollar amount or is a percentage.
     * true:amount is a fixed dollar amount
     * false:amount is a percentage based on the order's food and beverage amount
     **/
    private boolean isTipDollar;

    /**
     * Host callback; may be null, and every call site checks it before use.
     */
    private Listener mListener;
    /**
     * Tip in dollars after the last update, returned by getTipsAmount and subtracted from the gift
     * card balances; set to zero whenever the selection is reset.
     */
    private double mTipAmount;

    private View mCustomTipEnterContainer;
    private TipsEditText mTipAmountEditText;
    private TextView mTipErrorView;
    private RadioButton mThirtyPercentRB;
    private RadioButton mTwentyFivePercentRB;
    private RadioButton mTwentyPercentRB;
    private RadioButton mFifteenPercentRB;
    private RadioButton mCustomRB;
    private TextView mGiftCardOneRemainingBalance;
    private TextView mGiftCardTwoRemainingBalance;
    private RadioGroup mRadioGroup;
    private TextView mBraintreeTipMsg;
    private View mTipsAmountContainer;
    private TextView mTipsOrderTotalTv;
    private TextView mTipsTipAmountTv;
    private TextView mTipsTipTotalTv;
    private TextView mTitleTv;
    /**
     * Radio id saved when the view is hidden and restored by checkDefault; -1 means no saved
     * selection, which makes checkDefault clear the group.
     */
    int checked = -1;
    /**
     * String resource ids for the custom button's label before and after an amount is confirmed;
     * the added label takes the formatted amount as its argument.
     */
    private int mCustomTipLabel;
    private int mCustomTipAddedLabel;
    /**
     * Last text the custom tip watcher handled; it starts empty, so on the first keystroke the
     * watcher hides the summary until updateOrderTotal decides again.
     */
    private String mTipPreviousCustomAmount = "";

    public TipsAtCheckoutView(Context context) {
        super(context);
    }

    public TipsAtCheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsAtCheckoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tips_at_checkout;
    }

    @Override
    public void onAfterViews() {
        MobileAppSession session = Factory.appManager.getSession();
        // A missing amounts breakdown counts as zero food and beverage, which also selects dollar
        // tips.
        double foodAndBeverage =
            session.getOrderData().getAmountsBreakdown() != null ? session.getOrderData().getAmountsBreakdown()
                .getFoodAndBeverage() : 0.0;
        // Orders up to MAX_ORDER use fixed dollar tips
        isTipDollar = foodAndBeverage <= MAX_ORDER;
        // Must run before the click listener below because it finds mCustomRB. It checks the
        // no-tip button before attaching the listener, so no onCheckedChanged runs while the
        // summary views found further down are still null.
        setUpDigitalTips(foodAndBeverage);
        mCustomRB.setOnClickListener(this::onCustomTipRowClicked);

        mGiftCardOneRemainingBalance = (TextView) findViewById(R.id.tips_at_checkout_tv_gift_card_balance);
        mGiftCardTwoRemainingBalance = (TextView) findViewById(R.id.tips_at_checkout_tv_gift_two_card_balance);
        mBraintreeTipMsg = (TextView)findViewById(R.id.tips_at_checkout_tv_braintree_msg);

        mTipAmountEditText = findViewById(R.id.tips_at_checkout_et_amount);
        // The keyboard's Done action confirms the custom tip the same way the arrow button does.
        mTipAmountEditText.setOnEditorActionListener(this::onTipEditorAction);
        // Cancelling the entry still applies the text through updateCustomTipDone, but without
        // hiding the keyboard.
        mTipAmountEditText.setCustomListener(this::onCustomTipCancelled);
        mTipErrorView = (TextView) findViewById(R.id.tips_at_checkout_tv_high_error);
        mCustomTipEnterContainer = findViewById(R.id.tips_at_checkout_ll_custom_container);

        mTipsAmountContainer = getViewById(R.id.tips_at_checkout_ll_tips_amount_container);
        mTipsOrderTotalTv = (TextView) findViewById(R.id.tips_at_checkout_tv_tips_order_total);
        mTipsTipAmountTv = (TextView) findViewById(R.id.tips_at_checkout_tv_tip_tip_amount);
        mTipsTipTotalTv = (TextView) findViewById(R.id.tips_at_checkout_tv_tips_total);

        mTitleTv = (TextView) findViewById(R.id.tips_at_checkout_tv_feeling);
        // Delivery always shows the hint. Outside the experiment's control group, and when the
        // order is not a future order, a separate title view replaces the normal title and the
        // hint is restyled and centred.
        if (session.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            final TextView tipsHint = (TextView) findViewById(R.id.tips_at_checkout_tv_tips_label_hint);

            // "You tip, we tip" experience for orders that are not future orders
            if (!Factory.remoteConfiguration.isControlExperience(
                    session, ConfigABTestKey.YOU_TIP_WE_TIP) && !new OrderHelper(
                            Factory.INSTANCE.getAppManager().getSession()).isFutureOrder()) {
                mTitleTv.setVisibility(GONE);
                getViewById(R.id.tips_at_checkout_tv_ytwt_title).setVisibility(VISIBLE);
                tipsHint.setText(R.string.checkout_tips_label_hint_ytwt_ab);
                tipsHint.setTextColor(ContextCompat.getColor(getContext(), R.color.dominos_blue));
                tipsHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_size_smaller));
                tipsHint.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }

            tipsHint.setVisibility(VISIBLE);
        }

        // The arrow confirms the custom amount and hides the keyboard.
        findViewById(R.id.tips_at_checkout_iv_arrow).setOnClickListener(this::onCustomTipDoneClicked);

        TextView percentageTv = (TextView) findViewById(R.id.tips_at_checkout_tv_percentage);
        // This text is overwritten just below by the carryout or delivery title.
        mTitleTv.setText(R.string.checkout_tips_label_main);

        // The watcher reformats the entry and recomputes the tip on each change of the field.
        setCustomTipListener(mTipAmountEditText, percentageTv);
        // Entry is limited to six characters, enough for an amount such as 100.00.
        mTipAmountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Any service method other than carryout gets the delivery title; the local views here are
        // the same title view held in the field.
        if (Factory.appManager.getSession().getOrderData().getServiceMethod().equals(ServiceMethod.CARRYOUT)) {
            TextView mTitleTv = (TextView) findViewById(R.id.tips_at_checkout_tv_feeling);
            mTitleTv.setText(getString(R.string.checkout_tips_carryout));
        } else {
            TextView mTitleTv = (TextView) findViewById(R.id.tips_at_checkout_tv_feeling);
            mTitleTv.setText(getString(R.string.checkout_tips_delivery));
        }

        // Hidden by default, except for delivery orders, which show it above
        if (session.getOrderData().getServiceMethod() != ServiceMethod.DELIVERY) {
            findViewById(R.id.tips_at_checkout_tv_tips_label_hint).setVisibility(GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tags sent as the analytics action for each choice; only the tag assigned in the switch
        // below is sent.
        String customTag = "Custom Tip";
        String tip5Tag = "Tip 5.00";
        String tip4Tag = "Tip 4.00";
        String tip3Tag = "Tip 3.00";
        String tip2Tag = "Tip 2.00";
        String percentage30Tag = "Tip percentage 30";
        String percentage25Tag = "Tip percentage 25";
        String percentage20Tag = "Tip percentage 20";
        String percentage15Tag = "Tip percentage 15";
        String noTipTag = "No Tip";
        String remainingBalanceTag = "RemainingBalance";

        String ytwtOptionCheckTag = null;

        // Any change resets the custom button to its plain label and the tight top margin;
        // updateCustomTipDone sets the added label and the wider margin.
        mCustomRB.setText(mCustomTipLabel);
        updateTipsTopMargin(false);

        // Button ids are named for percentages, but the value each applies depends on isTipDollar
        // and isGiftCardTips. In gift card mode with food and beverage of 40.00, the 30 button
        // applies 25 percent, a 10.00 tip.
        switch (checkedId) {
            case R.id.tips_at_checkout_rb_30_ascending:
                if (isTipDollar) {
                    updateOrderTotalDollarTip(TIP_FIVE_DOLLAR);
                    ytwtOptionCheckTag = tip5Tag;
                } else {
                    double tipPercent = isGiftCardTips ? PERCENTAGE_25 : PERCENTAGE_30;
                    updateOrderTotal(tipPercent);
                    ytwtOptionCheckTag = isGiftCardTips ? percentage25Tag : percentage30Tag;
                }
                break;
            case R.id.tips_at_checkout_rb_25_ascending:
                if (isTipDollar) {
                    updateOrderTotalDollarTip(TIP_FOUR_DOLLAR);
                    ytwtOptionCheckTag = tip4Tag;
                } else {
                    double tipPercent = isGiftCardTips ? PERCENTAGE_20 : PERCENTAGE_25;
                    updateOrderTotal(tipPercent);
                    ytwtOptionCheckTag = isGiftCardTips ? percentage20Tag : percentage25Tag;
                }
                break;
            case R.id.tips_at_checkout_rb_20_ascending:
                if (isTipDollar) {
                    updateOrderTotalDollarTip(TIP_THREE_DOLLAR);
                    ytwtOptionCheckTag = tip3Tag;
                } else {
                    double tipPercent = isGiftCardTips ? PERCENTAGE_15 : PERCENTAGE_20;
                    updateOrderTotal(tipPercent);
                    ytwtOptionCheckTag = isGiftCardTips ? percentage15Tag : percentage20Tag;
                }
                break;
            case R.id.tips_at_checkout_rb_15_ascending:
                if (isTipDollar) {
                    updateOrderTotalDollarTip(TIP_TWO_DOLLAR);
                    ytwtOptionCheckTag = tip2Tag;
                } else if (isGiftCardTips) {
                    updateOrderTotalDollarTip(mRemainingBalance);
                    ytwtOptionCheckTag = remainingBalanceTag;
                } else {
                    updateOrderTotal(PERCENTAGE_15);
                    ytwtOptionCheckTag = percentage15Tag;
                }
                break;
            // No tip goes through the percentage path, so the summary is hidden and mTipAmount
            // becomes zero.
            case R.id.tips_at_checkout_rb_no_tip_ascending:
                updateOrderTotal(NO_TIP);
                ytwtOptionCheckTag = noTipTag;
                break;
            // Custom only records the choice; the amount comes from the entry field once
            // showCustomTip or updateCustomTipDone runs.
            case R.id.tips_at_checkout_rb_custom_ascending:
                ytwtOptionCheckTag = customTag;
                break;
            // Not Handled for now
            case -1:
                // clearCheck reports -1; no tip changes and no event is sent.
                break;
        }
        if (ytwtOptionCheckTag != null) {
            Analytics.trackEvent("Checkout", ytwtOptionCheckTag);
        }
    }

    private void onCustomTipRowClicked(View v) {
        showCustomTip();
    }

    @SuppressWarnings({"UnusedParameters"})
    private boolean onTipEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's Done action is consumed; other actions return false so their default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            updateCustomTipDone(true);
            return true;
        } else {
            return false;
        }
    }

    private void onCustomTipCancelled() {
        updateCustomTipDone(false);
    }

    private void onCustomTipDoneClicked(View v) {
        updateCustomTipDone(true);
    }

    private void onCustomTipAscendingClicked(View v) {
        showCustomTip();
    }

    /**
     * Decides the error state from a value that is a percentage when foodAndBeverage is positive
     * and a dollar amount otherwise, as updateOrderTotal passes it. 400 percent of 20.00 fails; a
     * 12.00 tip with zero food and beverage fails against the 10 dollar cap; 9.00 with zero food
     * and beverage passes.
     */
    private void handleCustomTipsErrorIfAny(double tipPercentage, double foodAndBeverage) {
        if ((foodAndBeverage > 0 && tipPercentage >= MAX_TIP_PERCENTAGE) || (foodAndBeverage <= 0
            && tipPercentage > 0)) {

            if (foodAndBeverage > 0) {
                setErrorUi();
                mTipErrorView.setVisibility(VISIBLE);
                mTipErrorView.setText(getString(R.string.tip_too_high_error));
            }

            // Check if Gift cards are applied
            GiftCardHelper giftCardHelper =
                new GiftCardHelper(Factory.INSTANCE.getAppManager().getSession());

            // With gift cards applied, the message is replaced by one quoting the amount that
            // NumberUtil.getFourHundredPercentAmount returns for food and beverage.
            if (giftCardHelper.isGiftCardApplied() && foodAndBeverage > 0) {
                setErrorUi();
                foodAndBeverage = NumberUtil.getFourHundredPercentAmount(foodAndBeverage);
                mTipErrorView.setText(getString(R.string.split_tip_too_high_error, String.valueOf(foodAndBeverage)));
                mTipErrorView.setVisibility(VISIBLE);
            }

            // Here tipPercentage holds dollars, so only the fixed cap applies; at or below it the
            // error is cleared even though this branch was entered.
            if (foodAndBeverage <= 0) {
                if (tipPercentage > MAX_FIXED_TIP) {
                    setErrorUi();
                    mTipErrorView
                        .setText(getString(R.string.split_tip_too_high_error, String.valueOf(MAX_FIXED_TIP)));
                    mTipErrorView.setVisibility(VISIBLE);
                } else {
                    resetErrorUi();
                    mTipErrorView.setVisibility(GONE);
                }
            }

            // The event is sent on every path through this branch, including the one just above
            // that clears the error.
            Analytics.trackEvent(
                new Analytics.Builder("Checkout").eventName("Tip Amount Exceeded").eventCategory("Error")
                    .build()
            );

            // Returning skips the gift card balance check and the final reset.
            return;
        } else if (isGiftCardTips) {
            // Gift card mode turns the percentage back into dollars and compares them with the
            // balance: 20 percent of 40.00 is 8.00, which shows the error if only 7.00 is left.
            double tipAmount =
                FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, tipPercentage);
            if (tipAmount > mRemainingBalance) {
                setErrorUi();
                mTipErrorView.setText(getString(R.string.checkout_gift_card_tips_error));
                mTipErrorView.setVisibility(VISIBLE);
                return;
            }
        }

        // Reached when no limit is broken; resetErrorUi also tells the listener there is no error.
        resetErrorUi();
        mTipErrorView.setVisibility(GONE);
    }

    /**
     * This method will update the UI using the gift card data i.e. remaining gift card
     * balances and tolerance.
     *
     * @param balance Remaining balance among gift cards
     * @param foodAndBeverage Food and beverage
     * @param giftCardPaymentList Gift card list
     */
    public void setViewForGiftCardTips(double balance, double foodAndBeverage,
                                       List<GiftCardPayment> giftCardPaymentList) {
        // UI updated on the radio button
        mRadioGroup.clearCheck();
        // The group was cleared just above, which reaches onCheckedChanged with -1 and changes no
        // tip, so the summary, error and listener are reset here directly.
        mTipsAmountContainer.setVisibility(GONE);
        mTipErrorView.setVisibility(GONE);

        if (mListener != null) {
            mListener.onTipError(false);
            // isGiftCardTips still holds its previous value during this call; it is set to true
            // below.
            mListener.onTipAmountChanged(NO_TIP, isGiftCardTips);
        }
        // Zeroing the tip before updateGiftCardsRemainingBalance makes the balance lines show no
        // tip.
        mTipAmount = 0;

        // Remaining balance and gift card data
        mRemainingBalance = balance;
        mGiftCardPaymentList = giftCardPaymentList;
        isGiftCardTips = true;
        mTitleTv.setText(R.string.checkout_gift_card_tips_label_main);

        // Remaining balance
        mGiftCardOneRemainingBalance.setVisibility(VISIBLE);
        // Card one's line is always shown; card two's appears only when the list has a second
        // entry.
        updateGiftCardsRemainingBalance();

        // If Digital tips aren't $
        if (!isTipDollar) {
            // Percentage labels shift down one step, and the lowest button becomes the
            // remaining-balance option.
            mThirtyPercentRB.setText(getString(R.string.digital_tips_percentage_25,
                    FormatUtil.formatPrice(Double.valueOf(
                        FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 25)))));
            mTwentyFivePercentRB.setText(getString(R.string.digital_tips_percentage_20,
                    FormatUtil.formatPrice(Double.valueOf(
                        FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 20)))));
            mTwentyPercentRB.setText(getString(R.string.digital_tips_percentage_15,
                    FormatUtil.formatPrice(Double.valueOf(
                        FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 15)))));
            mFifteenPercentRB.setText(R.string.checkout_gift_card_tips_remaining_balance);
            
            // Enabled/Disabled
            mThirtyPercentRB.setEnabled(mRemainingBalance >= FormatUtil.getPercentageAmountWithTwoDecimals(
                    foodAndBeverage, 25));
            // Each preset stays enabled only if the balance covers it. With food and beverage of
            // 40.00 and 9.00 left, the 25 percent button set just above (10.00) is disabled, while
            // this 20 percent one (8.00) stays enabled.
            mTwentyFivePercentRB.setEnabled(mRemainingBalance >= FormatUtil.getPercentageAmountWithTwoDecimals(
                foodAndBeverage, 20));
            mTwentyPercentRB.setEnabled(mRemainingBalance >= FormatUtil.getPercentageAmountWithTwoDecimals(
                foodAndBeverage, 15));
            // The remaining-balance option is enabled only while the balance is below 400 percent
            // of food and beverage, which is 160.00 for 40.00.
            mFifteenPercentRB
                .setEnabled(mRemainingBalance < FormatUtil.getPercentageAmountWithTwoDecimals(
                    foodAndBeverage, MAX_TIP_PERCENTAGE));
        } else {
            // Digital tips are for an $ amount
            mThirtyPercentRB.setEnabled(mRemainingBalance >= TIP_FIVE_DOLLAR);
            // Dollar mode keeps its labels and enables each preset the balance covers, so 3.50
            // left enables only the $3 and $2 buttons.
            mTwentyFivePercentRB.setEnabled(mRemainingBalance >= TIP_FOUR_DOLLAR);
            mTwentyPercentRB.setEnabled(mRemainingBalance >= TIP_THREE_DOLLAR);
            mFifteenPercentRB.setEnabled(mRemainingBalance >= TIP_TWO_DOLLAR);
        }
    }

    /**
     * This method will update the ui using the information without any gift card data.
     *
     * @param contactlessType Contactless type
     * @param foodAndBeverage Food and Beverage
     */
    public void setViewForCreditCardTips(ContactlessType contactlessType, double foodAndBeverage) {
        // Acts only when leaving gift card mode; the current selection and mTipAmount are left as
        // they are.
        if (!isGiftCardTips) {
            return;
        }
        isGiftCardTips = false;
        mGiftCardOneRemainingBalance.setVisibility(GONE);
        mGiftCardTwoRemainingBalance.setVisibility(GONE);
        mTitleTv.setText(R.string.checkout_tips_label_main);

        // Enabled/Disabled by default
        mThirtyPercentRB.setEnabled(true);
        mTwentyFivePercentRB.setEnabled(true);
        mTwentyPercentRB.setEnabled(true);
        mFifteenPercentRB.setEnabled(true);

        // Ascending tips are shown only when shouldDisplayTips allows them
        if (shouldDisplayTips(contactlessType)) {
            // That path also re-checks no tip, which the label-only branch below does not.
            setViewForAscendingTips(contactlessType, foodAndBeverage);
        } else {
            // If Digital tips are $
            if (isTipDollar) {
                // Dollar mode always reaches this branch, because shouldDisplayTips is false
                // whenever isTipDollar is set.
                mThirtyPercentRB.setText(R.string.digital_tips_tip_dollar_5);
                mTwentyFivePercentRB.setText(R.string.digital_tips_tip_dollar_4);
                mTwentyPercentRB.setText(R.string.digital_tips_tip_dollar_3);
                mFifteenPercentRB.setText(R.string.digital_tips_tip_dollar_2);
            } else { // Not $
                // Percentage labels return to 30, 25, 20 and 15 percent of food and beverage,
                // undoing the gift card shift.
                mThirtyPercentRB.setText(getString(R.string.digital_tips_percentage_30,
                        FormatUtil
                            .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 30)))
                ));
                mTwentyFivePercentRB.setText(getString(R.string.digital_tips_percentage_25,
                        FormatUtil
                            .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 25)))
                ));
                mTwentyPercentRB.setText(getString(R.string.digital_tips_percentage_20,
                        FormatUtil
                            .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 20)))
                ));
                mFifteenPercentRB.setText(getString(R.string.digital_tips_percentage_15,
                        FormatUtil
                            .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 15)))
                ));
            }
        }
    }

    /**
     * This method will set view for ascending tips.
     *
     * @param contactlessType Contactless Type
     * @param foodAndBeverage Food and Beverage
     */
    public void setViewForAscendingTips(ContactlessType contactlessType, double foodAndBeverage) {
        // Does nothing unless shouldDisplayTips holds.
        if (shouldDisplayTips(contactlessType)) {
            mRadioGroup = (RadioGroup) getViewById(R.id.tips_at_checkout_rg_ascending);
            mRadioGroup.setVisibility(VISIBLE);
            // With this view already attached as listener by setUpDigitalTips, checking no tip
            // runs onCheckedChanged, which zeroes the tip and notifies the listener; if no tip is
            // already checked, RadioGroup reports nothing.
            mRadioGroup.check(R.id.tips_at_checkout_rb_no_tip_ascending);
            mRadioGroup.setOnCheckedChangeListener(this);
            mThirtyPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_30_ascending);
            mTwentyFivePercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_25_ascending);
            mTwentyPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_20_ascending);
            mFifteenPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_15_ascending);
            mThirtyPercentRB.setText(getString(R.string.digital_tips_percentage_30,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 30)))));
            mTwentyFivePercentRB.setText(getString(R.string.digital_tips_percentage_25,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 25)))));
            mTwentyPercentRB.setText(getString(R.string.digital_tips_percentage_20,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 20)))));
            mFifteenPercentRB.setText(getString(R.string.digital_tips_percentage_15,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 15)))));
            // The custom button's click handler is replaced with one that also opens the entry
            // field.
            mCustomRB = (RadioButton) getViewById(R.id.tips_at_checkout_rb_custom_ascending);
            mCustomTipLabel = R.string.digital_tips_custom_tip;
            mCustomTipAddedLabel = R.string.digital_tips_custom_tip_added;
            mCustomRB.setOnClickListener(this::onCustomTipAscendingClicked);
        }
    }

    /**
     * Swaps the radio group for the entry field and, if text is already there, reapplies it so the
     * summary matches.
     */
    private void showCustomTip() {
        mRadioGroup.setVisibility(GONE);
        mTipAmountEditText.requestFocus();
        mCustomTipEnterContainer.setVisibility(View.VISIBLE);

        String customTipsAmount = mTipAmountEditText.getText().toString().trim();
        if (StringUtil.isNotBlank(customTipsAmount)) {

            // With positive food and beverage, NumberUtil.getPercentage turns the entered text
            // into a percentage, because updateOrderTotal treats its argument as a percentage in
            // that case; at zero the value passes through as dollars.
            double foodAndBeverage = getSession().getOrderData().getAmountsBreakdown().getFoodAndBeverage();
            double newTipAmount =
                foodAndBeverage > 0 ? NumberUtil.getPercentage(foodAndBeverage, customTipsAmount)
                    : Double.parseDouble(customTipsAmount);
            updateOrderTotal(newTipAmount);
        }

        // Show keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTipAmountEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the entry, restores the group and applies the text. showTick is true when the Done
     * action or the arrow confirms, and false on cancellation, which leaves the keyboard as it is.
     */
    private void updateCustomTipDone(boolean showTick) {
        mCustomTipEnterContainer.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.VISIBLE);

        String customTipsAmount = mTipAmountEditText.getText().toString();
        double foodAndBeverage = getSession().getOrderData().getAmountsBreakdown().getFoodAndBeverage();

        if (StringUtil.isNotBlank(customTipsAmount)) {
            mCustomRB.setText(getString(mCustomTipAddedLabel, FormatUtil.formatPrice(Double.valueOf(customTipsAmount))));
            // Without a food and beverage amount the entered value is used as is.
            double tipPercentage =
                foodAndBeverage > 0 ? NumberUtil.getPercentage(foodAndBeverage, customTipsAmount) : Double.parseDouble(customTipsAmount);
            updateOrderTotal(tipPercentage);
        } else {
            // An empty entry confirms a zero custom tip, and the no-tip value hides the summary.
            mCustomRB.setText(getString(mCustomTipAddedLabel, FormatUtil.formatPrice(Double.valueOf(0.0))));
            updateOrderTotal(NO_TIP);
        }

        // The wider top margin is used once a custom tip is confirmed; onCheckedChanged narrows it
        // again on the next change.
        updateTipsTopMargin(true);

        // Hide keyboard
        if (showTick) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Shared by the presets and custom entry: the argument is a percentage of food and beverage
     * when that amount is positive, and otherwise already the tip in dollars. Food and beverage of
     * 40.00 with 20 gives an 8.00 tip; with zero food and beverage, 5 gives 5.00.
     */
    private void updateOrderTotal(double tipPercentage) {
        double orderTotal = getSession().getOrderData().getAmountsBreakdown().getTotal();
        double foodAndBeverage = getSession().getOrderData().getAmountsBreakdown().getFoodAndBeverage();
        double tip = tipPercentage;
        if (foodAndBeverage > 0.0) {
            tip = FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, tipPercentage);
        }
        mTipsOrderTotalTv.setText(getContext().getString(R.string.tips_order_total, FormatUtil.formatPrice(Double.valueOf(orderTotal))));
        mTipsTipAmountTv.setText(getContext().getString(R.string.tips_order_tip, FormatUtil.formatPrice(Double.valueOf(tip))));
        mTipsTipTotalTv
                .setText(getString(R.string.tips_order_total_total, FormatUtil.formatPrice(Double.valueOf(orderTotal + tip))));
        // The error check gets the raw argument, not the dollar tip, and must run before the
        // balance update, which reads the error view's visibility.
        handleCustomTipsErrorIfAny(tipPercentage, foodAndBeverage);
        // Only exactly zero hides the summary; any other value shows it, including one that failed
        // the check.
        if (tipPercentage == NO_TIP) {
            mTipsAmountContainer.setVisibility(View.GONE);
        } else {
            mTipsAmountContainer.setVisibility(View.VISIBLE);
        }
        // Set before the balance update and the listener call, both of which read it.
        mTipAmount = tip;
        updateGiftCardsRemainingBalance();
        if (mListener != null) {
            mListener.onTipAmountChanged(mTipAmount, isGiftCardTips);
        }
    }

    /* Updates the totals for a fixed dollar tip instead of a percentage. */
    private void updateOrderTotalDollarTip(double tip) {
        // The order total is the base here, not food and beverage, and it is also what the error
        // check receives below.
        double orderTotal = getSession().getOrderData().getAmountsBreakdown().getTotal();
        mTipsOrderTotalTv.setText(getContext().getString(R.string.tips_order_total, FormatUtil.formatPrice(orderTotal)));
        mTipsTipAmountTv.setText(getContext().getString(R.string.tip_dollar_tip, FormatUtil.formatPrice(Double.valueOf(tip))));
        mTipsTipTotalTv.setText(getString(R.string.tips_order_total_total, FormatUtil.formatPrice(Double.valueOf(orderTotal + tip))));
        // handleCustomTipsErrorIfAny gets the order total in its food and beverage slot. In gift
        // card mode the dollar tip is first expressed as a percentage of that total, so the balance
        // check sees the real amount; otherwise the dollar tip is passed as is.
        handleCustomTipsErrorIfAny(isGiftCardTips && orderTotal > 0 ? tip * 100 / orderTotal : tip, orderTotal);
        mTipAmount = tip;
        // Unlike updateOrderTotal, this shows the summary even for a zero tip, such as a zero
        // remaining balance.
        mTipsAmountContainer.setVisibility(View.VISIBLE);
        updateGiftCardsRemainingBalance();
        if (mListener != null) {
            mListener.onTipAmountChanged(mTipAmount, isGiftCardTips);
        }
    }

    /**
     * Updates remaining balance of gift card after applying the tip
     */
    private void updateGiftCardsRemainingBalance() {
        // Only gift card mode touches the lines. Each line shows the card number's last four
        // characters and what remains after the card's applied amount, less any tip charged to it;
        // card numbers need at least four characters for the substring.
        if (isGiftCardTips) {
            // A zero tip or a visible error leaves the tip out, so each line shows balance minus
            // applied amount.
            if (mTipAmount == 0 || mTipErrorView.getVisibility() == VISIBLE) {
                mGiftCardOneRemainingBalance.setText(getContext().getString(R.string.checkout_gift_card_tips_balance,
                    mGiftCardPaymentList.get(0).getCardNumber()
                        .substring(mGiftCardPaymentList.get(0).getCardNumber().length() - 4),
                    FormatUtil.convertDoubleToDollarString(
                        mGiftCardPaymentList.get(0).getBalance() - mGiftCardPaymentList.get(0).getAmount()))
                );
                if (mGiftCardPaymentList.size() > 1) {
                    mGiftCardTwoRemainingBalance.setVisibility(VISIBLE);
                    mGiftCardTwoRemainingBalance
                            .setText(getContext().getString(R.string.checkout_gift_card_tips_balance,
                                    mGiftCardPaymentList.get(1).getCardNumber()
                                            .substring(mGiftCardPaymentList.get(1).getCardNumber().length() - 4),
                                    FormatUtil.convertDoubleToDollarString(mGiftCardPaymentList.get(1).getBalance()
                                            - mGiftCardPaymentList.get(1).getAmount()))
                            );
                }
            } else {
                // With fewer than two cards, card one takes the whole tip.
                if (mGiftCardPaymentList.size() < 2) {
                    // if only one card is applied to order
                    mGiftCardOneRemainingBalance.setText(getContext().getString(R.string.checkout_gift_card_tips_balance,
                        mGiftCardPaymentList.get(0).getCardNumber()
                            .substring(mGiftCardPaymentList.get(0).getCardNumber().length() - 4),
                        FormatUtil.convertDoubleToDollarString(
                            mGiftCardPaymentList.get(0).getBalance() - (mGiftCardPaymentList.get(0).getAmount()
                                + mTipAmount)))
                    );
                } else {
                    // if two card is applied to order
                    mGiftCardTwoRemainingBalance.setVisibility(VISIBLE);
                    // Card one is charged first, and card two covers only what card one cannot.
                    // Card one with a 20.00 balance and 17.00 applied leaves 3.00; a 5.00 tip
                    // shows card one at 0.00 and takes 2.00 from card two.
                    double amountLeft = mGiftCardPaymentList.get(0).getBalance()
                        - mGiftCardPaymentList.get(0).getAmount();
                    if (amountLeft >= mTipAmount) {
                        mGiftCardOneRemainingBalance
                                .setText(getContext().getString(R.string.checkout_gift_card_tips_balance,
                                        mGiftCardPaymentList.get(0).getCardNumber()
                                                .substring(mGiftCardPaymentList.get(0).getCardNumber().length() - 4),
                                        FormatUtil.convertDoubleToDollarString(mGiftCardPaymentList.get(0).getBalance()
                                                - (mGiftCardPaymentList.get(0).getAmount() + mTipAmount)))
                                );
                        mGiftCardTwoRemainingBalance
                                .setText(getContext().getString(R.string.checkout_gift_card_tips_balance, mGiftCardPaymentList
                                                .get(1).getCardNumber()
                                                .substring(mGiftCardPaymentList.get(1).getCardNumber().length() - 4),
                                        FormatUtil.convertDoubleToDollarString(mGiftCardPaymentList.get(1).getBalance()
                                                - (mGiftCardPaymentList.get(1).getAmount())))
                                );
                    } else {
                        mGiftCardOneRemainingBalance.setText(getContext().getString(R.string.checkout_gift_card_tips_balance, mGiftCardPaymentList.get(0).getCardNumber().substring(mGiftCardPaymentList.get(0).getCardNumber().length() - 4), FormatUtil.convertDoubleToDollarString(0.0)));
                        mGiftCardTwoRemainingBalance.setText(getContext().getString(R.string.checkout_gift_card_tips_balance, mGiftCardPaymentList.get(1).getCardNumber().substring(mGiftCardPaymentList.get(1).getCardNumber().length() - 4), FormatUtil.convertDoubleToDollarString(mGiftCardPaymentList.get(1).getBalance() - (mGiftCardPaymentList.get(1).getAmount() + (mTipAmount - amountLeft)))));
                    }
                }
            }
        }
    }

    /**
     * Dollar tip from the last update; zero after any reset.
     */
    public double getTipsAmount() {
        return mTipAmount;
    }

    /**
     * Ascending tips need all four conditions: delivery, not a hotspot delivery, percentage tips
     * and contactless AVAILABLE.
     */
    private boolean shouldDisplayTips(ContactlessType contactlessType) {
        return Factory.appManager.getSession().getOrderData().getServiceMethod() == ServiceMethod.DELIVERY
            && !OrderUtil.isDeliveryHotspotOrder(Factory.appManager.getSession())
            && !isTipDollar
            && contactlessType == ContactlessType.AVAILABLE;
    }

    /**
     * Restores the id that setTipsViewVisibility saved on hiding, or clears the group if none was
     * saved; checking an id runs onCheckedChanged, which recomputes the tip.
     */
    public void checkDefault() {
        if (checked == -1) {
            mRadioGroup.clearCheck();
        } else {
            mRadioGroup.check(checked);
        }
    }

    /**
     * Acts only when the visibility actually changes. Showing starts from no tip; hiding saves the
     * current id in checked and clears the group. Either way mTipAmount becomes zero and the
     * listener hears a zero tip before checkDefault optionally restores the saved id.
     */
    public void setTipsViewVisibility(boolean setVisible, boolean checkDefault) {
        int toggleVisible = setVisible ? VISIBLE : GONE;
        if (toggleVisible != getVisibility()) {
            if (toggleVisible == VISIBLE) {
                // The summary and error are also hidden directly, because check does nothing when
                // no tip is already selected.
                mRadioGroup.check(R.id.tips_at_checkout_rb_no_tip_ascending);
                mTipsAmountContainer.setVisibility(GONE);
                mTipErrorView.setVisibility(GONE);
            } else {
                if (mListener != null) {
                    mListener.onTipError(false);
                }
                // Saved before clearCheck, which would turn the id into -1.
                checked = mRadioGroup.getCheckedRadioButtonId();
                mRadioGroup.clearCheck();
            }
            // Reported before setVisibility, so the listener sees zero even if checkDefault then
            // re-checks a saved tip and reports it again.
            mTipAmount = NO_TIP;
            if (mListener != null) {
                mListener.onTipAmountChanged(NO_TIP, isGiftCardTips);
            }
            setVisibility(toggleVisible);
            if (checkDefault) {
                checkDefault();
            }
        }
    }

    /**
     * True gives the medium top margin used after a custom tip is confirmed; false gives the
     * extra-small one used on any radio change.
     */
    private void updateTipsTopMargin(boolean showTip) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroup.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(showTip ? R.dimen.common_margin_padding_medium
            : R.dimen.common_margin_padding_xxsmall);
        mRadioGroup.setLayoutParams(params);
    }

    /**
     * Finds the group and buttons and labels them for dollar or percentage tips, so isTipDollar
     * must already be set. Checking no tip before attaching the listener keeps this first
     * selection silent.
     */
    private void setUpDigitalTips(double foodAndBeverage) {
        mRadioGroup = (RadioGroup) getViewById(R.id.tips_at_checkout_rg_ascending);
        mRadioGroup.check(R.id.tips_at_checkout_rb_no_tip_ascending);
        mRadioGroup.setOnCheckedChangeListener(this);
        mThirtyPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_30_ascending);
        mTwentyFivePercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_25_ascending);
        mTwentyPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_20_ascending);
        mFifteenPercentRB = (RadioButton) findViewById(R.id.tips_at_checkout_rb_15_ascending);
        if (isTipDollar) {
            mThirtyPercentRB.setText(R.string.digital_tips_tip_dollar_5);
            mTwentyFivePercentRB.setText(R.string.digital_tips_tip_dollar_4);
            mTwentyPercentRB.setText(R.string.digital_tips_tip_dollar_3);
            mFifteenPercentRB.setText(R.string.digital_tips_tip_dollar_2);
        } else {
            // Each label carries the amount FormatUtil computes, so 30 percent of 40.00 shows
            // 12.00.
            mThirtyPercentRB.setText(getString(R.string.digital_tips_percentage_30,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 30)))));
            mTwentyFivePercentRB.setText(getString(R.string.digital_tips_percentage_25,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 25)))));
            mTwentyPercentRB.setText(getString(R.string.digital_tips_percentage_20,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 20)))));
            mFifteenPercentRB.setText(getString(R.string.digital_tips_percentage_15,
                    FormatUtil
                        .formatPrice(Double.valueOf(FormatUtil.getPercentageAmountWithTwoDecimals(foodAndBeverage, 15)))));
        }
        mCustomTipLabel = R.string.digital_tips_custom_tip;
        mCustomTipAddedLabel = R.string.digital_tips_custom_tip_added;
        mCustomRB = (RadioButton) getViewById(R.id.tips_at_checkout_rb_custom_ascending);
    }

    /**
     * -1 is RadioGroup's id for no selection, so a cleared group counts as no choice, while a
     * checked no-tip button counts as one.
     */
    public boolean isTipSelected() {
        return mRadioGroup.getCheckedRadioButtonId() != -1;
    }

    /**
     * Reformats the custom entry while typing and applies each new value as a tip.
     */
    private void setCustomTipListener(TipsEditText editText, final TextView tvPercentage) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // This visibility uses the value from the previous change. Every path below that
                // does not return early ends in updateOrderTotal, which sets the summary's
                // visibility again.
                if (!mTipPreviousCustomAmount.isEmpty()) {
                    if (!text.isEmpty() && Double.parseDouble(s.toString()) == 0d) {
                        mTipsAmountContainer.setVisibility(View.GONE);
                    } else {
                        mTipsAmountContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTipsAmountContainer.setVisibility(View.GONE);
                }

                // Unchanged text stops here, leaving only the visibility set above.
                if (text.equals(mTipPreviousCustomAmount)) { //Ignore
                    return;
                }
                if (text.isEmpty()) {
                    mTipPreviousCustomAmount = text;
                    updateCustomTipPercentage(NO_TIP, tvPercentage, text);
                    return;
                }
                String newText;
                // Text with a decimal point, or longer than two digits, is reformatted by
                // FormatUtil; one or two digits, such as 5 or 12, are used as typed.
                if (text.contains(".")) {
                    newText = FormatUtil.formatStringForCustomTipAmountWithDecimalPoint(text);
                } else if (text.length() <= 2) {
                    mTipPreviousCustomAmount = text;
                    updateCustomTipPercentage(Double.parseDouble(text), tvPercentage, text);
                    return;
                } else {
                    newText = FormatUtil.formatStringForCustomTipAmount(text);
                }
                // The watcher is removed while the formatted text is written back, or setText
                // would call onTextChanged again; the cursor then moves to the end, since setText
                // resets it.
                editText.removeTextChangedListener(this); //Break the loop
                // The value is dollars despite the name; updateCustomTipPercentage converts it.
                double percentage = Double.parseDouble(newText);
                mTipPreviousCustomAmount = newText;
                editText.setText(newText);
                editText.setSelection(newText.length());
                editText.addTextChangedListener(this);
                updateCustomTipPercentage(percentage, tvPercentage, newText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Positive amounts become a percentage of food and beverage when that amount is positive, as
     * updateOrderTotal expects; zero or less resets the percentage label to 0, hides it and clears
     * the tip.
     */
    private void updateCustomTipPercentage(double percentage, TextView tvPercentage, final String newText) {
        if (percentage > NO_TIP) {
            updateOrderTotal(getSession().getOrderData().getAmountsBreakdown().getFoodAndBeverage() > 0 ?
                NumberUtil.getPercentage(
                    getSession().getOrderData().getAmountsBreakdown().getFoodAndBeverage(), newText)
                : percentage);
        } else {
            tvPercentage.setText(getString(R.string.custom_tip_percentage, String.valueOf(0)));
            updateOrderTotal(NO_TIP);
            tvPercentage.setVisibility(GONE);
        }
    }

    /**
     * Marks the tip amount and the custom button red, outlines the entry in red and tells the
     * listener there is an error.
     */
    private void setErrorUi() {
        mTipsTipAmountTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        mCustomRB.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        mCustomTipEnterContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_red_border));

        if (mListener != null) {
            mListener.onTipError(true);
        }
    }

    /**
     * Undoes setErrorUi and reports no error; it runs on every check that passes, so the listener
     * often hears false.
     */
    private void resetErrorUi() {
        mTipsTipAmountTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        mCustomRB.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        mCustomTipEnterContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_border_rounded));

        if (mListener != null) {
            mListener.onTipError(false);
        }
    }

    /**
     * Replaces any previous listener; null turns notifications off.
     */
    public void setViewListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to follow the tip amount and its error state.
     */
    public interface Listener {

        /**
         * Called when tip amount is changed.
         *
         * @param tipAmount         Updated tip amount.
         * @param isGiftCardPayment Payment amount type.
         */
        void onTipAmountChanged(double tipAmount, boolean isGiftCardPayment);

        /**
         * Called when input is invalid.
         *
         * @param hasError Error should be displayed to user or not.
         */
        void onTipError(boolean hasError);
    }

    /**
     * This method will display the proper label based on the braintree payment.
     *
     * @param paymentType Payment Method Type
     */
    public void showBraintreePaymentMsg(PaymentType paymentType) {
        // PayPal and Venmo share one message with the service's name filled in; any other type
        // hides it.
        if (paymentType == PaymentType.PAY_PAL) { //PayPal
            mBraintreeTipMsg.setText(getString(R.string.braintree_tip_msg, getString(R.string.paypal_ab_test_pay_now_img_content_desc)));
            mBraintreeTipMsg.setVisibility(VISIBLE);
        } else if (paymentType == PaymentType.VENMO) { //Venmo
            mBraintreeTipMsg.setText(getString(R.string.braintree_tip_msg, getString(R.string.venmo_ab_test_pay_now_img_content_desc)));
            mBraintreeTipMsg.setVisibility(VISIBLE);
        } else {
            mBraintreeTipMsg.setVisibility(GONE);
        }
    }
}
