/*
 * Fills the checkout summary: a sub-header saying where and when the order will be ready, the
 * total with its service method label, an optional upsell line, an optional gift card tip line and
 * a balance due line. bindOrderInfo is the entry point. It stores the upsell product name, which
 * setUpOrderTotalView reads later, so bindOrderTotalWithTips keeps the upsell wording only if it
 * runs afterwards. The balance due methods work independently of the rest.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class CheckoutOrderInfoView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = -1,
) :
  BaseLinearLayout(context, attributeSet, defStyleAttr) {

  override fun getLayoutId() = R.layout.view_checkout_order_info

  override fun onAfterViews() = Unit

  fun bindOrderInfo(session: MobileAppSession, upsellProduct: String?) {
    val orderData = session.orderData
    productName = upsellProduct
    // A future order time replaces the whole sub-header with one dated message. Only orders whose
    // time is null or blank get the address, wait and hotspot details.
    if (orderData.futureOrderTime == null || orderData.futureOrderTime.isBlank()) {
      setSubHeaderValue(session)
    } else {
      findViewById<TextView>(R.id.checkoutOrderInfoAddressTextView).text = getString(
        R.string.checkout_order_future_message,
        FormatUtil.formatToDisplayDateTime(context, orderData.futureOrderTime)
      )
    }
    // An order not priced yet (no breakdown) shows a zero total.
    setUpOrderTotalView(FormatUtil.formatPrice(session.orderData.amountsBreakdown?.total ?: 0.0), session)
  }

  /**
   * The gift card tip line appears only when the tip is from a gift card and is non-zero. In every
   * other case the line is hidden, which clears any tip line shown earlier.
   */
  fun bindOrderTotalWithTips(tipsAmount: Double, session: MobileAppSession, isGiftCardTip: Boolean) {
    if (isGiftCardTip && tipsAmount != 0.0) {
      findViewById<TextView>(R.id.checkoutOrderInfoGiftCardTipsTextView).apply {
        text = getString(R.string.checkout_gift_card_tips_order_info, FormatUtil.formatPrice(tipsAmount))
        setViewVisible()
      }
    } else {
      findViewById<View>(R.id.checkoutOrderInfoGiftCardTipsTextView).setViewGone()
    }

    // The tip is added before formatting, whatever its source. For example, a breakdown total of
    // 20.0 plus a tip of 3.0 is formatted from 23.0.
    setUpOrderTotalView(FormatUtil.formatPrice(session.orderData.amountsBreakdown.total + tipsAmount), session)
  }

  /**
   * A non-null productName means an upsell was added. In that case the upsell line is made visible
   * and the total uses the new-checkout wording. Both wordings take the same two arguments: the
   * formatted total and the service method label.
   */
  private fun setUpOrderTotalView(formattedTotal: String, session: MobileAppSession) {
    if (productName != null) {
      findViewById<com.bralenor.views.custom.TextView>(R.id.checkoutOrderInfoUpsellInfoTextView).apply {
        visibility = View.VISIBLE
        text = this@CheckoutOrderInfoView.getString(
          R.string.ab_remove_confirmation_product_added,
          productName
        )
      }
      findViewById<TextView>(R.id.checkoutOrderInfoTotalTextView).text =
        context.getString(R.string.new_checkout_order_total,
          formattedTotal,
          getServiceMethodLabel(session))
    } else {
      findViewById<TextView>(R.id.checkoutOrderInfoTotalTextView).text =
        context.getString(R.string.checkout_order_total,
          formattedTotal,
          getServiceMethodLabel(session))
    }
  }

  private fun setSubHeaderValue(session: MobileAppSession) {
    // For hotspot orders the address line is hidden and the hotspot line is shown. Its text is
    // replaced only for the case checked below; otherwise it keeps whatever the layout provides.
    if (com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(session)) {
      findViewById<View>(R.id.checkoutOrderInfoAddressTextView).setViewGone()

      val hotspotOrderInfo = findViewById<TextView>(R.id.checkoutOrderInfoHotspotTextView)
      hotspotOrderInfo.setViewVisible()
      if (OrderUtil.isDtmOrder(session.orderData.deliveryHotspot)) {
        hotspotOrderInfo.text = getString(R.string.ppd_order_info_text)
      }
    } else {
      findViewById<TextView>(R.id.checkoutOrderInfoAddressTextView).apply {
        // The label always comes first. The wait text is appended only when the estimate is
        // non-blank, and the carryout disclaimer only for carryout. For example, a carryout order
        // with a wait of 15 gets label, then wait, then disclaimer.
        text = buildString {
          append(getAddressLabel(session))
          if (!session.orderData.estimatedWaitMinutes.isNullOrBlank()) {
            append(
              getString(R.string.checkout_wait_minutes, session.orderData.estimatedWaitMinutes)
            )
          }
          if (session.orderData.serviceMethod == ServiceMethod.CARRYOUT) {
            append(this@CheckoutOrderInfoView.context.getString(R.string.canada_drive_up_carryout_disclaimer))
          }
        }
      }
    }
  }

  private fun getAddressLabel(session: MobileAppSession): String {
    // Any service method other than delivery, not just carryout, gets the carryout message.
    val messageId = if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
      R.string.checkout_order_delivery_message
    } else {
      R.string.checkout_order_carryout_message
    }

    return getString(messageId)
  }

  private fun getServiceMethodLabel(session: MobileAppSession): String {
    return getString(OrderUtil.getServiceMethodLabelId(session))
  }

  fun setBalanceDueView(balance: String) {
    findViewById<TextView>(R.id.checkoutOrderInfoBalanceTextView).apply {
      text = balance
      setViewVisible()
    }
  }

  fun hideBalanceDueView() {
    findViewById<View>(R.id.checkoutOrderInfoBalanceTextView).setViewGone()
  }

  /**
   * Stays null until bindOrderInfo sets it. The value is kept across calls, so later total updates
   * reuse the upsell wording.
   */
  private var productName: String? = null
}
