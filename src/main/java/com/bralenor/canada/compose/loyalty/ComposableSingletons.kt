/*
 * Holds three pre-built lambdas for the loyalty widget, each wrapped by h_2 with a fixed integer
 * key and false. Each lambda casts its composer to s_2 and passes bits of changed to K. It then
 * either emits its content or calls N. The first lambda passes the redeem string, a size of 14,
 * dough_100 and the extrablack font to v0_2.b. The other two call HeaderContent and
 * LoyaltyWidgetRow with fixed arguments and do-nothing callbacks.
 */
package com.bralenor.canada.compose.loyalty

import androidx.compose.runtime.m_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.s_2
import c0.k0_2
import ca.vallerel.R
import fa.o_2
import j0.v0_2
import app.util.l
import o2.k
import p5.t_2
import t0.h_2
import x.g0_2

object ComposableSingletons {

  @Suppress("ObjectPropertyName")
  object ComposeLoyaltyUtilKt {
    internal val redeemButtonLambda: (k0_2, n_2, Int) -> Unit =
      h_2(
        -1098654467,
        false,
        { _: k0_2, composer: n_2, changed: Int ->
          val composerImpl = composer as s_2
          // The second K argument is false only when changed masked with 0x11 equals 16. For
          // example, changed 16 gives false, while 17 or 0 gives true.
          if (composerImpl.K(changed and 1, (changed and 0x11) != 16)) {
            val text = l.q(composerImpl, R.string.redeem)
            val fontSize = oa.h_2.u(14)
            val color = hb.a_2.f(composerImpl, R.color.dough_100)
            val fonts = arrayOf<h2.x_2>(
              o_2.a(R.font.tt_commons_pro_condensed_extrablack)
            )
            v0_2.b(
              text,
              null,
              color,
              null,
              fontSize,
              h2.l(t_2.a(fonts)),
              0L,
              k(3),
              0L,
              0,
              false,
              0,
              0,
              null,
              composerImpl,
              12607488,
              0,
              260970,
            )
          } else {
            composerImpl.N()
          }
        })

    internal val headerContentLambda: (n_2, Int) -> Unit =
      h_2(
        1905059568,
        false,
        { composer: n_2, changed: Int ->
          val composerImpl = composer as s_2
          // Here the mask is 3: changed 2 gives false, while 0, 1 and 3 give true.
          if (composerImpl.K(changed and 1, (changed and 3) != 2)) {
            // remembered no-op listener
            var onChange: Any? = composerImpl.I()
            if (onChange === m_2.a) {
              onChange = { _: String -> }
              composerImpl.a0(onChange)
            }
            // The first four arguments fill HeaderContent's redeem, expanded, points and
            // pendingPoints in order, so the header shows 90 points and 0 pending.
            @Suppress("UNCHECKED_CAST")
            HeaderContent(
              onChange as (String) -> Unit,
              g0_2(false),
              90,
              0,
              composerImpl,
              3462,
            )
          } else {
            composerImpl.N()
          }
        })

    internal val loyaltyWidgetRowLambda: (n_2, Int) -> Unit =
      h_2(
        1494685016,
        false,
        { composer: n_2, changed: Int ->
          val composerImpl = composer as s_2
          if (composerImpl.K(changed and 1, (changed and 3) != 2)) {
            val icon = no.a_2.v(composerImpl, R.drawable.ic_loyalty_40)
            val title = l.q(composerImpl, R.string.CA_loyalty_20)
            // remembered no-op click handler
            var onClick: Any? = composerImpl.I()
            // Same create-once check as the header listener, here for a click handler with no
            // parameters.
            if (onClick === m_2.a) {
              onClick = {}
              composerImpl.a0(onClick)
            }
            // The points, title, unlocked flag and colour match LoyaltyWidgetRowPreview, while the
            // icon passed is ic_loyalty_40.
            @Suppress("UNCHECKED_CAST")
            LoyaltyWidgetRow(
              icon,
              20,
              title,
              true,
              R.color.darkBlue,
              onClick as () -> Unit,
              composerImpl,
              224304,
            )
          } else {
            composerImpl.N()
          }
        })
  }
}
