/*
 * Fills a price summary table from an order's AmountsBreakdown: delivery fee, food and beverage
 * subtotal, the Colorado fee row, tax, deposit, tip and grand total. The three-argument bind sets
 * each row in turn, then hands the breakdown and the net-amount view to bindSavings, which may
 * overwrite that view's text, spoken label and background. Every row is shown or hidden on each
 * call, so one instance can be bound again with new data. A null breakdown is accepted: rows that
 * need it are hidden, and the delivery, tax and grand-total texts are formatted from null.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.common.NumberUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.ConfigurableOrderFee;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.CartUtil;
import com.bralenor.utils.FormatUtil;

public class SubtotalView extends BaseRelativeLayout {

    public SubtotalView(Context context) {
        super(context);
    }

    public SubtotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sub_total_view;
    }

    @Override
    public void onAfterViews() {

    }

    /**
     * Binds with a zero tip, so the tip row is hidden and the grand total is the breakdown total
     * alone.
     */
    public void bind(String serviceMethod, AmountsBreakdown amountsBreakdown) {
        bind(serviceMethod, amountsBreakdown, 0.0);
    }

    public void bind(String serviceMethod, AmountsBreakdown amountsBreakdown, double tip) {
        TableRow deliveryRow = (TableRow) getViewById(R.id.subTotalDeliveryRow);
        // Delivery is matched against the enum constant's name ignoring case, so "delivery" and
        // "DELIVERY" both show the fee row; any other method hides it.
        boolean isDelivery = StringUtil.equalsIgnoreCase(serviceMethod, ServiceMethod.DELIVERY.name());
        if (isDelivery) {
            TextView deliveryAmount = (TextView) getViewById(R.id.sub_total_view_delivery_amount);
            Double price = amountsBreakdown != null ? amountsBreakdown.getDeliveryFee() : null;
            deliveryAmount.setText(FormatUtil.formatPrice(price));
            deliveryRow.setVisibility(VISIBLE);
        } else {
            deliveryRow.setVisibility(GONE);
        }

        TextView netAmount = (TextView) getViewById(R.id.sub_total_view_net_amount);
        double netAmountVal = -1;
        // Hidden before the null check so a rebind with no breakdown, or one without the fee,
        // never keeps the row from an earlier call.
        getViewById(R.id.subTotalColoradoFeeRow).setVisibility(View.GONE);
        if (amountsBreakdown != null) {
            netAmountVal = amountsBreakdown.getFoodAndBeverage();
            // The spoken label uses the raw double, e.g. 12.5 rather than a formatted price;
            // bindSavings replaces it with the displayed text when savings apply.
            netAmount.setContentDescription(getResources().getString(R.string
                                                                            .sub_total_view_net_prompt_ally,
                                                                    String.valueOf(netAmountVal)));
            // CartUtil picks the fee out of the breakdown; its amount fills the row and its
            // description becomes the row's spoken label.
            ConfigurableOrderFee configurableOrderFee = CartUtil.getColoradoFee(amountsBreakdown);
            // This row is hidden above and turned on here only when the fee applies.
            if (configurableOrderFee != null) {
                getViewById(R.id.subTotalColoradoFeeRow).setVisibility(View.VISIBLE);
                TextView coloradoAmount = (TextView) getViewById(R.id.subTotalColoradoFeeAmount);
                coloradoAmount.setText(FormatUtil.formatPrice(configurableOrderFee.getAmount()));
                coloradoAmount.setContentDescription(configurableOrderFee.getDescription());
            }
        }
        netAmount.setText(FormatUtil.formatPrice(Double.valueOf(netAmountVal)));

        TextView taxAmount = (TextView) getViewById(R.id.sub_total_view_tax_amount);
        Double price = amountsBreakdown != null ? amountsBreakdown.getTax() : null;
        taxAmount.setText(FormatUtil.formatPrice(price));

        View depositRow = (TableRow) getViewById(R.id.subTotalDepositRow);
        // The negated test shows the row unless the bottle amount is zero or less, e.g. 0.10 shows
        // it and 0 hides it.
        if (amountsBreakdown != null && !(amountsBreakdown.getBottle() <= 0)) {
            TextView depositAmount = (TextView) getViewById(R.id.sub_total_view_deposit_amount);
            depositAmount.setText(FormatUtil.formatPrice(Double.valueOf(amountsBreakdown.getBottle())));
            depositRow.setVisibility(VISIBLE);
        } else {
            depositRow.setVisibility(GONE);
        }

        // A tip of zero or less hides the tip row, as the grand total below leaves it out.
        if (tip > 0.0) {
            getViewById(R.id.sub_total_view_tr_tips).setVisibility(View.VISIBLE);
            TextView tipAmount = (TextView) getViewById(R.id.sub_total_view_tv_tip_amount);
            tipAmount.setText(FormatUtil.formatPrice(Double.valueOf(tip)));
        } else {
            getViewById(R.id.sub_total_view_tr_tips).setVisibility(View.GONE);
        }

        // The grand total is the breakdown total plus any positive tip, e.g. total 20.00 and tip
        // 3.00 give 23.00; without a breakdown it stays null and the tip is not added.
        Double grandAmount = amountsBreakdown != null ? amountsBreakdown.getTotal() : null;
        if (grandAmount != null && tip > 0.0) {
            grandAmount = grandAmount + tip;
        }

        TextView grandTotal = (TextView) getViewById(R.id.grand_total_amount);
        grandTotal.setText(FormatUtil.formatPrice(grandAmount));

        bindSavings(amountsBreakdown, netAmount);
    }

    // Binding functionality for Savings
    private void bindSavings(AmountsBreakdown amountsBreakdown, TextView netAmount) {
        // The savings row, its divider and the new-subtotal row are shown together or hidden
        // together.
        TableRow savingsContainer = (TableRow) getViewById(R.id.sub_total_tr_savings_container);
        TableRow newSubtotalContainer = (TableRow) getViewById(R.id.sub_total_view_tr_new_total);
        ImageView savingsBottomDivider = (ImageView) getViewById(R.id.sub_total_iv_divider);
        boolean showSavings;
        double savingsAmount = 0;
        if (amountsBreakdown != null) {
            // Savings are rounded by NumberUtil before the sign test, so only an amount still
            // above zero after rounding shows the rows.
            savingsAmount = NumberUtil.doubleToFormattedDouble(amountsBreakdown.getSavings());
            int savingVal = Double.compare(savingsAmount, 0);
            showSavings = savingVal > 0;
        } else {
            showSavings = false;
        }
        if (showSavings) {
            TextView savingsTextView = (TextView) getViewById(R.id.sub_total_tv_savings);
            TextView newSubtotalTextView = (TextView) getViewById(R.id.sub_total_view_tv_new_total_amount);
            double amountWithCoupons = amountsBreakdown.getFoodAndBeverage();
            // The crossed-out figure adds the unrounded savings back onto the discounted amount,
            // e.g. 15.00 plus 5.00 savings shows 20.00, while the new subtotal row shows 15.00.
            double rawAmount = amountWithCoupons + amountsBreakdown.getSavings();

            netAmount.setText(FormatUtil.formatPrice(Double.valueOf(rawAmount)));
            // A zero discounted subtotal with a below-minimum coupon line among the session's
            // order coupons shows the free label and the pending-minimum note on two lines,
            // end-aligned, instead of a price.
            if (amountsBreakdown.getFoodAndBeverage() == 0 && OrderUtil.getBelowMinCouponLine(getSession().getOrderCoupons()) != null) {
                String newTotalText = getContext().getString(R.string.product_price_free) + "\n" + getContext().getString(R.string.pending_minimum);
                newSubtotalTextView.setText(newTotalText);
                newSubtotalTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else {
                newSubtotalTextView.setText(FormatUtil.formatPrice(Double.valueOf(amountWithCoupons)));
            }

            // Spoken labels are rebuilt from the text now on screen, so they match the overwritten
            // net amount and the new subtotal.
            netAmount.setContentDescription(getResources().getString(R.string.sub_total_view_net_prompt_ally,
                    netAmount.getText()));
            newSubtotalTextView.setContentDescription(getResources().getString(R.string.sub_total_view_new_net_prompt_ally, newSubtotalTextView.getText()));

            //Setting Savings value
            savingsTextView.setText(FormatUtil.formatPrice(Double.valueOf(savingsAmount)));
            savingsContainer.setVisibility(VISIBLE);
            savingsBottomDivider.setVisibility(VISIBLE);

            newSubtotalContainer.setVisibility(VISIBLE);

            // The diagonal-line drawable marks the original amount as crossed out; the else branch
            // clears it so a rebind without savings shows a plain amount.
            netAmount.setBackground(getResources().getDrawable(R.drawable.bg_diagonal_line, null));
        } else {
            savingsContainer.setVisibility(GONE);
            savingsBottomDivider.setVisibility(GONE);
            newSubtotalContainer.setVisibility(GONE);
            netAmount.setBackground(null);
        }
    }

    public boolean isColoradoBeingShown() {
        // isShown also checks ancestors, so this is false when the row is gone, any parent is
        // hidden or the view is not attached.
        View coloradoContainer = getViewById(R.id.subTotalColoradoFeeRow);
        return coloradoContainer.isShown();
    }

    public interface CarryOutTipInfoListener {
        void onCarryOutTipInfoClicked();
    }
}
