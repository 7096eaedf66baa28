/*
 * Forwards a two-argument call to one of several helper routines, picked by an integer tag fixed
 * at construction. Each call passes two values captured when the object was created together with
 * the two call arguments. Every case casts these four values to the types its target expects, so a
 * tag paired with values of the wrong type fails with a ClassCastException only when the function
 * is invoked. Tags 0 to 5 route to dialog, wallet view-holder and Compose rendering calls, and any
 * other tag stores a coroutine context element into an array.
 */
package com.bralenor.dialogs

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletBonusChallengeViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletDominosDropsViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOfferCardViewHolder
import com.bralenor.digitalwallet.components.DigitalWalletBadge
import com.bralenor.digitalwallet.model.offer.DigitalWalletBadgeVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.model.UpsellInfo

import ui.binding.DigitalWalletBonusChallengeBinding

import holder.ComposeHolder

import renderer.ComposeRenderer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.b_2

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Two-argument function whose behaviour is selected by [classId];
 * [receiver] and [arg1] are the values bound when it was created.
 */
class BoundFunction2(
    @JvmField val classId: Int,
    @JvmField val receiver: Any?,
    @JvmField val arg1: Any?
) : Function2<Any?, Any?, Any?> {

    // The trailing int is ignored; this form always selects the compose case.
    constructor(composeHolder: ComposeHolder, function2: Function2<*, *, *>, i: Int) : this(5, composeHolder, function2)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            // The p2 argument is cast to a non-null String, so a null p2 fails the cast.
            0 -> UpsellDialog.addCouponBridge(receiver as UpsellDialog, arg1 as Coupon, p1 as UpsellInfo, p2 as String)
            1 -> DigitalWalletBonusChallengeViewHolder.setupFooter(receiver as DigitalWalletBonusChallengeBinding, arg1 as Context, p1 as DigitalWalletOfferFooterVO, p2 as ConstraintLayout)
            2 -> DigitalWalletDominosDropsViewHolder.setupFooter(receiver as DigitalWalletDominosDropsViewHolder, arg1 as Context, p1 as DigitalWalletOfferFooterVO, p2 as ConstraintLayout)
            3 -> DigitalWalletOfferCardViewHolder.bindBadge(receiver as DigitalWalletOfferCardViewHolder, arg1 as DigitalWalletOfferVO, p1 as DigitalWalletBadgeVO, p2 as DigitalWalletBadge)
            4 -> DigitalWalletOfferCardViewHolder.bindFooter(receiver as DigitalWalletOfferCardViewHolder, arg1 as Context, p1 as DigitalWalletOfferFooterVO, p2 as View)
            // Only this case and the fallback discard the target's result and return Unit. Here p2
            // is unused.
            5 -> {
                ComposeRenderer.render(receiver as ComposeHolder, arg1 as Function2<*, *, *>, p1 as Composer, b_2.n(1))
                Unit
            }
            else -> {
                // The fallback for every other tag treats receiver as an array of contexts and
                // arg1 as a shared counter. Each call writes p2 at the counter's index and then
                // advances it. Starting from element 0, two calls fill slots 0 and 1 and leave
                // element at 2. More calls than slots throw ArrayIndexOutOfBoundsException, and p1
                // is ignored.
                @Suppress("UNCHECKED_CAST")
                val coroutineContextArr = receiver as Array<CoroutineContext>
                val intRef = arg1 as Ref.IntRef
                coroutineContextArr[intRef.element++] = p2 as CoroutineContext.Element
                Unit
            }
        }
    }
}
