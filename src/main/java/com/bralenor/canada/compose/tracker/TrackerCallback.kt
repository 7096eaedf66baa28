/*
 * Packs any of five handler calls into a single function object. The constructor stores a
 * receiver, two extra values and a kind, and invoke casts them together with its own argument and
 * forwards them to the handler for that kind. The kind chosen at construction fixes which types
 * the stored values and the later argument must have.
 */
package com.bralenor.canada.compose.tracker

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.bralenor.MobileAppSession
import com.bralenor.coupon.fragment.NationalCouponsFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.product.builder.ProductBuilderUIInitDelegate
import com.bralenor.product.builder.view.CrustSeasoningView
import com.bralenor.product.builder.view.NonPizzaToppingsSectionView
import com.bralenor.utils.CanadaFutureTimeUtil
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

/**
 * Casts to generic types cannot be checked at run time, so their warnings are suppressed for the
 * whole class.
 */
@Suppress("UNCHECKED_CAST")
class TrackerCallback(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * A value whose runtime type does not fit the kind makes its cast throw ClassCastException
     * when invoke runs, not at construction.
     */
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            // Kind 0 fits the onSaveAsEasyOrder parameter of SaveAsEasyOrderView, where the
            // argument is the red button's transition state.
            0 -> {
                return ComposeTrackerUtil.onSaveAsEasyOrderClicked(
                    receiver as MobileAppSession,
                    first as ComposeView,
                    second as MutableState<Boolean>,
                    obj as MutableTransitionState<Boolean>
                )
            }
            1 -> {
                return NationalCouponsFragment.onCouponSelected(
                    receiver as NationalCouponsFragment,
                    first as List<*>,
                    second as List<*>,
                    obj as Coupon
                )
            }
            2 -> {
                return ProductBuilderUIInitDelegate.onCrustSeasoningToppingsChanged(
                    receiver as ProductBuilderUIInitDelegate,
                    first as OrderProduct,
                    second as CrustSeasoningView,
                    obj as List<*>
                )
            }
            3 -> {
                return ProductBuilderUIInitDelegate.onMacAndCheeseDrizzleChanged(
                    receiver as ProductBuilderUIInitDelegate,
                    first as Ref.ObjectRef<*>,
                    second as NonPizzaToppingsSectionView,
                    obj as Float
                )
            }
            else -> {
                // Every kind other than 0 to 3, negative ones included, lands here.
                return CanadaFutureTimeUtil.isBeforeFormattedTime(
                    receiver as SimpleDateFormat,
                    first as String,
                    second as SimpleDateFormat,
                    obj as String
                )
            }
        }
    }
}
