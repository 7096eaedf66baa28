/*
 * A loyalty banner that shows one of three states: the earn-points text for customers without
 * active loyalty, a redeem panel once remaining points reach the base coupon cost, or the point
 * balance, optionally alternating with pending points. bindView reads the loyalty and customer
 * managers for the current session and switches view visibility; onAfterViews must have run first
 * so the view fields are set. The animation controller is kept between binds so a later bind can
 * stop the previous animation.
 */
package com.bralenor.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ca.vallerel.R;

import com.bralenor.animation.FadeInOutAnimation;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.views.custom.TextView;

public class LoyaltyWidget extends BaseLinearLayout {

    private RelativeLayout mRedeemPointsView;
    private LinearLayout mAvailablePointsView;
    private LinearLayout mPendingPointsView;
    private TextView mAnonymousNotEnrolledView;
    private Button mRedeemButton;
    private FadeInOutAnimation mAnimationController;

    public LoyaltyWidget(Context context) {
        super(context);
    }

    public LoyaltyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoyaltyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_new_loyalty_banner;
    }

    @Override
    public void onAfterViews() {
        mRedeemButton = (Button) getViewById(R.id.loyalty_banner_button_redeem);
        mRedeemPointsView = (RelativeLayout) getViewById(R.id.loyalty_banner_ll_redeem_container);
        mAnonymousNotEnrolledView = (TextView) getViewById(R.id.loyalty_banner_tv_earn_points);
        mAvailablePointsView = (LinearLayout) getViewById(R.id.loyalty_banner_ll_available_points_container);
        mPendingPointsView = (LinearLayout) getViewById(R.id.loyalty_banner_ll_pending_points_container);
    }

    public void bindView() {
        LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(getSession());
        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(getSession());

        // Both conditions must hold; if loyalty is unavailable or the customer is not enrolled,
        // only the earn-points text stays visible.
        boolean isLoyaltyActive = loyaltyManager.isLoyaltyAvailable() && customerManager.isCustomerEnrolledInLoyalty();

        if (isLoyaltyActive) {
            mAnonymousNotEnrolledView.setVisibility(GONE);
            mRedeemPointsView.setVisibility(GONE);

            int remainingPoints = loyaltyManager.getNumberOfRemainingPoints();
            int baseCouponPoints = loyaltyManager.getNumberOfBaseCouponPoints();

            // Equality counts as enough: 60 remaining against a 60-point base coupon shows the
            // redeem panel, while 59 shows the balance.
            if (remainingPoints >= baseCouponPoints) {

                // Stopping the running animation and resetting alpha and Y returns the
                // available-points view to its resting state before it is hidden, so a later bind
                // can show it normally.
                if (mAnimationController != null) {
                    mAnimationController.stop();
                    mAvailablePointsView.setAlpha(1);
                    mAvailablePointsView.setY(0);
                }
                mAvailablePointsView.setVisibility(GONE);
                mPendingPointsView.setVisibility(GONE);

                displayRedeemPointsView();

            } else {
                mAvailablePointsView.setVisibility(VISIBLE);
                android.widget.TextView pointsView = (android.widget.TextView) getViewById(R.id.loyalty_banner_tv_points_earned);
                pointsView.setText(String.valueOf(remainingPoints));

                int pendingPoints = loyaltyManager.getNumberOfPendingPoints();
                // The pending text and the alternating animation are set up only for a positive
                // pending count.
                if(pendingPoints > 0) {
                    android.widget.TextView pendingPointsView = (android.widget.TextView) getViewById(R.id.loyalty_banner_tv_pending_points);
                    pendingPointsView.setText(getResources().getString(R.string.pending_points_new_widget, String.valueOf(pendingPoints)));

                    // A new controller is built on each such bind, so the previous one is stopped
                    // and both views are reset first, keeping two animations from driving the same
                    // views.
                    if(mAnimationController != null) {
                        mAnimationController.stop();
                        mPendingPointsView.setVisibility(GONE);
                        mAvailablePointsView.setAlpha(1);
                        mAvailablePointsView.setY(0);
                        mAvailablePointsView.setVisibility(VISIBLE);
                    }

                    mAnimationController = new FadeInOutAnimation(getContext());
                    mAnimationController.loopFadeInFadeOutAnimation(mAvailablePointsView, mPendingPointsView, 5000L);
                }
            }
        } else {
            mAnonymousNotEnrolledView.setVisibility(VISIBLE);
            mAvailablePointsView.setVisibility(GONE);
            mPendingPointsView.setVisibility(GONE);
            mRedeemPointsView.setVisibility(GONE);
        }
    }

    private void displayRedeemPointsView() {

        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(getSession());

        mRedeemPointsView.setVisibility(VISIBLE);

        LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(getSession());
        int hidden = loyaltyManager.calculateNumberOfFreeBaseItems();
        android.widget.TextView pizzasView = (android.widget.TextView) getViewById(R.id.loyalty_banner_tv_free_pizzas);
        // Plural wording is used only for more than one free item; 0 and 1 both use the singular
        // string.
        pizzasView.setText(hidden > 1 ? getResources().getString(R.string.free_pizzas_available) : getResources().getString(R.string.free_pizza_available));

        android.widget.TextView numView = (android.widget.TextView) getViewById(R.id.loyalty_banner_tv_number_of_free_pizzas);
        numView.setText(String.valueOf(hidden));

        // An inactive or suspended account always disables redeeming; otherwise the button is
        // enabled only for a loyalty store and left in its current state for other stores.
        if (!customerManager.isCustomerLoyaltyAccountActive() || customerManager.isCustomerLoyaltyAccountSuspended()) {
            mRedeemButton.setEnabled(false);
        } else {
            if (LoyaltyUtil.isStoreALoyaltyStore(getSession().getStoreProfile())) {
                mRedeemButton.setEnabled(true);
            }
        }

    }
}
