/*
 * RecyclerView adapter for coupon wizard lines. A line whose content is an OrderProduct is drawn
 * as a ProductLineView. Any other line is drawn as a CouponLineView showing its coupon label.
 * setLineList replaces the rows and toggleEditMode flips edit mode, and both redraw every row.
 * Taps, long presses and edit/delete buttons report the row's adapter position to
 * CouponWizardInterface, and changes to the list go back through setLineList.
 */
package com.bralenor.couponwizard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.views.CouponLineView
import com.bralenor.views.ProductLineView

class CouponWizardAdapter(
    val sodiumWarningPizzaToppingCount: Int,
    val menuHelper: MenuHelper,
    val listener: CouponWizardInterface,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType produces these codes and onCreateViewHolder consumes them, so the two must
     * stay in agreement.
     */
    private companion object {
        const val VIEW_PRODUCT_LINE = 0

        const val VIEW_EMPTY_COUPON_LINE = 1
    }

    var isEditMode = false
    /**
     * Holds its own copy of the elements, so later changes to the caller's list are not seen until
     * setLineList is called again.
     */
    private var lineList: ArrayList<CouponWizardLineHolder> = arrayListOf()

        fun setLineList(lineList: List<CouponWizardLineHolder>) {
            this.lineList.clear()
            this.lineList.addAll(lineList)
            notifyDataSetChanged()
        }

    /**
     * ProductViewHolder.bind reads isEditMode when showing or hiding the edit/delete buttons, so
     * every row is rebound.
     */
    fun toggleEditMode() {
        isEditMode = !isEditMode
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = lineList.isEmpty()

    override fun getItemCount(): Int = lineList.size

    /**
     * For example, the lines [OrderProduct, unfilled coupon slot] give view types 0 and 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (lineList[position].line is OrderProduct) VIEW_PRODUCT_LINE else VIEW_EMPTY_COUPON_LINE

    fun getItem(position: Int): CouponWizardLineHolder = lineList[position]


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than VIEW_PRODUCT_LINE falls through to a coupon row.
            VIEW_PRODUCT_LINE -> ProductViewHolder(ProductLineView(parent.context))
            else -> CouponViewHolder(CouponLineView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductViewHolder -> holder.bind(lineList[position])
            is CouponViewHolder -> holder.bind(lineList[position])
        }
    }

    inner class ProductViewHolder(private val productLineView: ProductLineView) :
        RecyclerView.ViewHolder(productLineView), ProductLineView.ProductEditCallback {

        override fun onUpdateQuantitySelected(quantity: Int) {
        }

        /**
         * The cast holds because ProductViewHolder is created only for VIEW_PRODUCT_LINE, which
         * getItemViewType returns only for OrderProduct lines. Listeners are set again on every
         * bind because views are reused across rows.
         */
        fun bind(lineItem: CouponWizardLineHolder): ProductLineView {
            val menuHelper = menuHelper
            val product = lineItem.line as OrderProduct
            productLineView.bind(
                menuHelper,
                product,
                false,
                false,
                false,
                sodiumWarningPizzaToppingCount
            )
            // Passing this as the ProductEditCallback routes the row's edit and delete buttons to
            // onEditProductSelected and onRemoveProductSelected.
            productLineView.setUpEditDeleteButtons(isEditMode, true, this)
            productLineView.setOnLongClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard").eventName("Remove Product Cell").eventAction("Tap").build()
                )
                // adapterPosition is read when the click happens, not captured at bind time, so it
                // reflects the row's current place after items move.
                listener.onRemoveCouponItem(adapterPosition)
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                true
            }
            productLineView.setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard").eventName("Edit Product Cell").eventAction("Tap").build()
                )
                listener.onEditCouponItem(adapterPosition)
            }

            return productLineView
        }

        override fun onEditProductSelected() {
            listener.onEditCouponItem(adapterPosition)
        }

        override fun onRemoveProductSelected() {
            listener.onRemoveCouponItem(adapterPosition)
        }
    }

    inner class CouponViewHolder (private val lineView: CouponLineView) :  RecyclerView.ViewHolder(lineView) {

        fun bind(lineItem: CouponWizardLineHolder): CouponLineView {
            lineView.bindCouponWiz(lineItem.couponLabel)
            lineView.setOnClickListener { listener.onEditCouponItem(adapterPosition) }
            // Returning false leaves the long press unconsumed, so coupon rows have no remove
            // gesture.
            lineView.setOnLongClickListener { false }
            return lineView
        }
    }

    interface CouponWizardInterface {
        fun onEditCouponItem(position: Int)

        fun onRemoveCouponItem(position: Int)
    }
}
