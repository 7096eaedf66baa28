/*
 * Hands the not enrolled value object's activate and terms callbacks to the loyalty widget
 * inflated in this card. The holder keeps no state and passes the callbacks on unchanged.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsNotEnrolledVO
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidget
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidgetContext

internal class DigitalWalletLoyaltyProductsNotEnrolledViewHolder(context: Context, viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_loyalty_products_not_enrolled, viewGroup, false),
    ) {
    fun bind(loyaltyNotEnrolledContext: DigitalWalletLoyaltyProductsNotEnrolledVO) =
        with(itemView.findViewById<LoyaltyNotEnrolledWidget>(R.id.dw_loyalty_not_enrolled_widget)) {
            // Inside with, this call goes to the widget's bind rather than the holder's own,
            // because the widget is the innermost receiver. Its result is also what this bind
            // returns.
            bind(
                LoyaltyNotEnrolledWidgetContext(
                    activateClick = loyaltyNotEnrolledContext.onActivate,
                    termsClick = loyaltyNotEnrolledContext.openTerms,
                )
            )
        }
}
