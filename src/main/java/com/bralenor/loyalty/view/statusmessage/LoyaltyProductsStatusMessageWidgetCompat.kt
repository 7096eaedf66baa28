/*
 * Decides which loyalty status message to show after an order and builds the widget for it. bind
 * derives a membership flag and a qualifying flag from the managers, the placed order and the
 * shared ClaimPointsData object. widgetContext then maps their four combinations to a template
 * context, and the new widget is bound with that context.
 */
package com.bralenor.loyalty.view.statusmessage

import android.content.Context
import ca.vallerel.R
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.loyalty.viewmodel.ClaimPointsData
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

class LoyaltyProductsStatusMessageWidgetCompat {

  fun bind(

    context: Context,

    customerManager: CustomerManager,

    loyaltyManager: LoyaltyManager,

    loyaltyHelper: LoyaltyHelper,

    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,

    claimButtonClick: () -> Unit,

    getDetailsClick: (isMember: Boolean, isQualifying: Boolean) -> Unit

  ): LoyaltyProductsStatusMessageWidget {

    // A placed order that already earned activity counts the customer as a member
    val isMember = customerManager.isCustomerEnrolledInLoyalty() ||

      placeOrderTrackerInfo?.orderDto?.pricePlaceLoyalty?.earn?.activityDetails?.isNotEmpty() == true

    // Earned or claimed points qualify any customer. The order-based check runs only for
    // non-members. For example, with no points and a total of 12.0, a non-member qualifies but a
    // member does not.
    val isQualifying = loyaltyManager.getEarnedTotalPointsOfPlacedOrder() > 0 ||
      ClaimPointsData.totalPoints > 0 ||
      (!isMember && isQualifying(loyaltyHelper, placeOrderTrackerInfo))

    return LoyaltyProductsStatusMessageWidget(context).apply {
      bind(
        widgetContext(isMember, isQualifying, loyaltyManager, claimButtonClick)
      ) {
        // The details callback gets the flags computed in this call, and they are not recomputed
        // on click.
        getDetailsClick(isMember, isQualifying)
      }
    }
  }

  private fun widgetContext(isMember: Boolean, isQualifying: Boolean, loyaltyManager: LoyaltyManager, claimButtonClick: () -> Unit): LoyaltyProductsStatusMessageWidgetContext {

    return when {

      isMember && isQualifying -> {

        // The title lambda runs with a Context as receiver, so ClaimPointsData.activityDetail is
        // read when the lambda is invoked, not here. A claimed detail takes priority over the
        // placed order's details.
        LoyaltyProductsStatusMessageTemplate.MemberQualifying(

          memberQualifyingTitle = {

            if (ClaimPointsData.activityDetail != null)

              asHtml(memberQualifyingTitles(ClaimPointsData.activityDetail, this), this)

            else

              asHtml(memberQualifyingTitle(loyaltyManager.activityDetailsOfPlacedOrder, this), this)

          }

        ).context

      }

      isMember && !isQualifying -> {

        LoyaltyProductsStatusMessageTemplate.MemberNonQualifying.context

      }

      !isMember && isQualifying -> {

        LoyaltyProductsStatusMessageTemplate.NonMemberQualifying(claimButtonClick).context

      }

      else -> { LoyaltyProductsStatusMessageTemplate.NonMemberNonQualifying.context }

    }

  }

  // Without POE eligibility, an order total of at least 10 still qualifies
  private fun isQualifying(loyaltyHelper: LoyaltyHelper, placeOrderTrackerInfo: PlaceOrderTrackerInfo?): Boolean =

    loyaltyHelper.pricePlaceLoyalty.isEligibleForPOE ||

      placeOrderTrackerInfo?.orderDto?.amountsBreakdown?.total?.let { it >= 10.0 } == true

  private fun asHtml(htmlText: String, context: Context) =

    context.getString(R.string.you_earned_message, htmlText)

  /**
   * Starts from the greeting string and appends "<br />" plus the description for each detail. For
   * example, details A and B give greeting<br />A<br />B, and an empty list yields just the
   * greeting.
   */
  private fun memberQualifyingTitle(activityDetails: List<ActivityDetail>, context: Context): String =

    activityDetails.fold(context.getString(R.string.nice_you_earned)) { acc, activityDetail ->

      "$acc<br />${activityDetail.description}"

    }

  fun memberQualifyingTitles(
    activityDetail: ClaimPointsData.ActivityDetail?,
    context: Context
  ) = StringBuilder(context.getString(R.string.nice_you_earned)).apply {
    if (activityDetail != null) {
      append("<br />${activityDetail.description}")
    }
  }.toString()
}
