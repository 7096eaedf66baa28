package com.bralenor.canada.compose.loyalty

import androidx.compose.runtime.n_2
import androidx.compose.runtime.s_2
import androidx.compose.ui.platform.ComposeView
import com.bralenor.App
import com.bralenor.ecommerce.order.DominosSDK
import t0.h_2

class ComposeLoyaltyUtil {

  companion object {

    fun setComposeContent(
      view: ComposeView?,
      redeem: (String) -> Unit
    ) {
      // A null view is ignored and no content is set.
      if (view == null) return
      val context = view.context
      // The cast assumes the application context is App. Any other type throws ClassCastException.
      val app = context.applicationContext as App
      val session = app.getSession()
      val loyaltyManager = DominosSDK.getManagerFactory()
        .getLoyaltyManager(session)
      val cm = DominosSDK.getManagerFactory()
        .getCustomerManager(session)

      // Points are read once here, so the widget shows these values until setComposeContent is
      // called again.
      val pending =
        loyaltyManager.getNumberOfPendingPoints()

      // Falls back to 0 without asking loyaltyManager when the session has no customer loyalty.
      @Suppress("RemoveRedundantQualifierName")
      val remaining: Int =
        session.getLoyaltyData().getCustomerLoyalty()
          ?.let {
            loyaltyManager.getNumberOfRemainingPoints()
          } ?: 0


      view.setContent(
        h_2(
          1973722037,
          true,
          { composer: n_2, changed: Int ->
            val composerImpl = composer as s_2
            if (composerImpl.K(changed and 1, (changed and 3) != 2)) {
              // Enabled only when loyalty is available and the customer is enrolled. This is
              // rechecked each time the lambda runs.
              CanadaLoyaltyWidgetView(
                loyaltyManager
                  .isLoyaltyAvailable() &&
                  cm.isCustomerEnrolledInLoyalty(),
                pending,
                remaining,
                { dname: String ->
                  redeem(dname)
                },
                composerImpl,
                0,
                0
              )
            } else {
              composerImpl.N()
            }
          })
      )
    }
  }
}
