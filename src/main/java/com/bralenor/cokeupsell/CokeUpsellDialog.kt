/*
 * Shows a dialog where the user picks drinks until their total matches the required quantity of a
 * coupon's first product group, either for a new bundle or for an existing one identified by a
 * hash. When no hash is given, the per-drink quantity map comes from the cart through the
 * arguments; when a hash is given, it is loaded from the session. The adapter reports totals
 * through qtyUpdate, which enables confirming only when the total equals the required quantity.
 * Confirming writes through CokeUpsellUtil, notifies the host Listener, posts a result under TAG,
 * and clears shouldRemoveCoupon so that onDismiss does not post REMOVE_COUPON_TAG, which every
 * other dismissal posts.
 */
package com.bralenor.cokeupsell

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.views.custom.TextView
import java.io.Serializable

class CokeUpsellDialog : BaseDialogFragment(), CokeUpsellAdapter.Listener {
    private var listener: Listener? = null
    /**
     * Quantity per drink key. This same instance is handed to the adapter, so the save handlers
     * read whatever it holds at click time.
     */
    private var drinksQtyMap: HashMap<String, Int> = hashMapOf()

    private lateinit var tvStatus: TextView
    private lateinit var ivCheckMark: ImageView
    private lateinit var btnAddToOrder: Button
    private lateinit var btnAddMoreDrinks: Button
    private var hash: String? = null
    private var requiredQty: Int? = null
    /**
     * Only a confirm click sets this to false. Close, No Thanks, cancel and any other dismissal
     * leave it true, so onDismiss asks for the coupon to be removed.
     */
    private var shouldRemoveCoupon = true

    /**
     * Set only by editInstance. When false, qtyUpdate keeps the add-more button hidden even when
     * the quantity is valid.
     */
    private var displayFourMoreBtn = true

    companion object {
        const val TAG = "CokeUpsellDialog"
        const val EXTRA_COUPON = "EXTRA_COUPON"
        const val EXTRA_ADD_ADDITIONAL = "EXTRA_ADD_ADDITIONAL"
        private const val NUM_COLUMNS = 2
        private const val EXTRA_COUPON_HASH = "EXTRA_COUPON_HASH"
        private const val EXTRA_QTY_MAP = "EXTRA_QTY_MAP"
        const val REMOVE_COUPON_TAG = "removeCoupon"

        fun showInstance(menuHelper: MenuHelper, orderProducts: List<OrderProduct>, coupon: Coupon, fragmentManager: FragmentManager) =
            CokeUpsellDialog().apply {
                // The map is built before showing and travels in the arguments, so onAfterViews
                // reads it back through the EXTRA_QTY_MAP key.
                val drinksQtyMap = CokeUpsellUtil.getProductsFromCart(menuHelper, orderProducts as ArrayList<OrderProduct>, coupon)
                arguments = bundleOf(EXTRA_COUPON to coupon, EXTRA_QTY_MAP to drinksQtyMap)
                show(fragmentManager, TAG)
            }

        fun editInstance(coupon: Coupon, couponHash: String, fragmentManager: FragmentManager, displayFourMoreButton: Boolean = true) =
            CokeUpsellDialog().apply {
                // No EXTRA_QTY_MAP here: the presence of EXTRA_COUPON_HASH puts onAfterViews in
                // edit mode, which loads quantities from the session.
                arguments = bundleOf(EXTRA_COUPON to coupon, EXTRA_COUPON_HASH to couponHash)
                show(fragmentManager, TAG)
                this.displayFourMoreBtn = displayFourMoreButton
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_coke_upsell, container, false)
    }

    override fun onAfterViews() {
        val session = Factory.appManager.session
        // Both factory methods set this argument, and the !! throws if it is absent.
        val coupon = arguments?.serializable<Coupon>(EXTRA_COUPON)!!

        // Only the first product group is used; an empty group list throws here.
        val productGroupData = coupon.productGroups[0]
        requiredQty = productGroupData.requiredQty
        hash = arguments?.getString(EXTRA_COUPON_HASH)
        val couponHash = hash
        if (couponHash != null) {
            // getValue throws if the session has no entry for this hash, so edit mode requires the
            // session to already hold the bundle's quantities.
            drinksQtyMap.putAll(session.getCokeUpsellQtyMap().getValue(couponHash))
        } else {
            drinksQtyMap = arguments?.serializable<HashMap<String, Int>>(EXTRA_QTY_MAP)!!
        }

        // Sums every quantity, e.g. {a=1, b=3} gives 4. The adapter receives this as its starting
        // total.
        var totalQty = 0
        if (drinksQtyMap.isNotEmpty()) {
            for ((_, value) in drinksQtyMap) {
                totalQty += value
            }
        }

        val rvDrinks: RecyclerView = requireView().findViewById(R.id.coke_upsell_rv_drinks)
        rvDrinks.layoutManager = GridLayoutManager(rvDrinks.context, NUM_COLUMNS)
        // No item animator, so rows redraw in place without change animations as quantities are
        // updated.
        rvDrinks.itemAnimator = null
        rvDrinks.isNestedScrollingEnabled = false
        rvDrinks.setHasFixedSize(true)
        rvDrinks.adapter = CokeUpsellAdapter(session, coupon, drinksQtyMap, totalQty, this)

        val subTitle: TextView = requireView().findViewById(R.id.coke_upsell_tv_subtitle)
        subTitle.text = coupon.name

        ivCheckMark = requireView().findViewById(R.id.coke_upsell_iv_check)
        tvStatus = requireView().findViewById(R.id.coke_upsell_tv_status)
        tvStatus.text = getString(R.string.coke_upsell_status, totalQty, requiredQty)

        btnAddToOrder = requireView().findViewById(R.id.coke_upsell_btn_add_to_order)
        // A non-null hash means edit mode, so the primary button saves changes instead of adding.
        if (hash != null) {
            btnAddToOrder.setText(R.string.coke_upsell_save_changes)
        }
        // Both buttons share one handler; only the isAddAdditional flag passed to the listener and
        // the result bundle differs.
        addDrinksClickListener(btnAddToOrder, session, coupon, hash, false)

        btnAddMoreDrinks = requireView().findViewById(R.id.coke_upsell_btn_add_more)
        addDrinksClickListener(btnAddMoreDrinks, session, coupon, hash, true)

        val crossBtn: ImageButton = requireView().findViewById(R.id.coke_upsell_ib_close)
        crossBtn.contentDescription = getString(R.string.cd_close_btn)
        crossBtn.setOnClickListener {
            trackEventAnalytics(session, "Cancel")
            // Rejection is reported only for a new bundle. dismiss still triggers onDismiss, which
            // posts REMOVE_COUPON_TAG because shouldRemoveCoupon is still true.
            if (hash == null) {
                listener?.rejectCokeUpsell()
            }
            dismiss()
        }
        val noThanksBtn: Button = requireView().findViewById(R.id.upsell_btn_no_thanks)
        noThanksBtn.setOnClickListener {
            trackEventAnalytics(session, "No Thanks")
            if (hash == null) {
                listener?.rejectCokeUpsell()
            }
            dismiss()
        }
        // Applies button, check mark and status state for the starting total before any user
        // change.
        qtyUpdate(totalQty)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only if it implements Listener; otherwise every listener?. call below
        // is skipped.
        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Valid only on an exact match: with requiredQty 4, a total of 3 or 5 disables adding and
     * hides the check mark, while 4 enables it. A null requiredQty never matches.
     */
    override fun qtyUpdate(totalQty: Int) {
        val isDrinksQtyValid = (totalQty == requiredQty)
        btnAddToOrder.isEnabled = isDrinksQtyValid
        // The add-more button needs both a valid quantity and displayFourMoreBtn.
        btnAddMoreDrinks.visibility = if (isDrinksQtyValid && displayFourMoreBtn) View.VISIBLE else View.GONE
        ivCheckMark.visibility = if (isDrinksQtyValid) View.VISIBLE else View.GONE
        tvStatus.text = getString(R.string.coke_upsell_status, totalQty, requiredQty)
    }

    private fun addDrinksClickListener(view: View, session: MobileAppSession, coupon: Coupon, hash: String?, isAddAdditional: Boolean) {
        view.setOnClickListener {
            if (hash != null) {
                trackEventAnalytics(session, "Save Changes")
                // Edit mode overwrites the stored bundle for this hash with the current map.
                CokeUpsellUtil.updateCokeUpsellProducts(session, MenuHelper(session), hash, drinksQtyMap)
                listener?.onUpdateCokeUpsellProducts(coupon, isAddAdditional)
            } else {
                trackEventAnalytics(session, if (isAddAdditional) "Add 4 More Drinks" else "Add To Order")
                // New mode adds the chosen drinks as a bundle for the coupon.
                CokeUpsellUtil.addCokeUpsellBundleToOrder(session, coupon, drinksQtyMap)
                listener?.onCokeUpsellProductsAdded(coupon, isAddAdditional)
            }
            // The outcome goes both to the Listener host and as a fragment result under TAG, so a
            // parent fragment can react without implementing Listener.
            parentFragmentManager.setFragmentResult(
                TAG,
                Bundle().apply {
                    putSerializable(EXTRA_COUPON, coupon)
                    putBoolean(EXTRA_ADD_ADDITIONAL, isAddAdditional)
                }
            )
            // Must precede dismiss, because onDismiss reads this flag to decide whether to request
            // coupon removal.
            shouldRemoveCoupon = false
            dismiss()
        }
    }

    /**
     * Back press or an outside tap reports rejection in new mode. onDismiss still runs afterwards
     * and requests removal.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (hash == null) {
            listener?.rejectCokeUpsell()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ask the parent to remove the coupon unless drinks were added or updated
        if (shouldRemoveCoupon) {
            // The empty bundle only signals the event; the receiver keyed on REMOVE_COUPON_TAG
            // needs no payload.
            parentFragmentManager.setFragmentResult(REMOVE_COUPON_TAG, bundleOf())
        }
    }

    private fun trackEventAnalytics(session: MobileAppSession, eventName: String) {
        // No analytics are sent while the session is in a reorder flow.
        if (session.isCokeUpsellReorder) return
        val builder = Analytics.Builder()
            .pageName("Coke Upsell")
            .eventName(eventName)
        Analytics.trackEvent(builder.build())
    }

    /**
     * Implemented by the hosting context. rejectCokeUpsell is called only in new-bundle mode, and
     * the two product callbacks receive the coupon plus whether the add-more button was the one
     * clicked.
     */
    interface Listener {
        fun rejectCokeUpsell()
        fun onCokeUpsellProductsAdded(coupon: Coupon, addAdditional: Boolean)
        fun onUpdateCokeUpsellProducts(coupon: Coupon, addAdditional: Boolean)
    }
}

// Reads a serializable argument, using the typed lookup on API 33 and above
private inline fun <reified T : Serializable> Bundle.serializable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(key, T::class.java)
    else getSerializable(key) as? T
