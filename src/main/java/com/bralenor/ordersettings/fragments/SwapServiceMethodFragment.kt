/*
 * Builds a vertical list of tappable rows that let the user switch the current order's service
 * method among in-store carryout, pick-up window carryout, drive-up carryout and delivery.
 * onAfterViews either renders the list at once or first loads future-order availability through a
 * StoreServiceViewModel scoped to the activity. In that second case it rebuilds the list each time
 * loading ends. initView picks which rows appear, and in what order, from the session's order data
 * and store profile; each bind helper adds one row through bind plus an optional DividerView. Row
 * taps either notify the attached SwapServiceListener directly or, outside delivery, first rewrite
 * the session's service method and drive-thru flag.
 */
package com.bralenor.ordersettings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.futureorder.viewmodel.StoreServiceViewModel
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.utils.CanadaUtils
import com.bralenor.views.DividerView
import ui.binding.LinearLayoutBinding
import ui.binding.SwapServiceMethodBinding

class SwapServiceMethodFragment : BaseFragment(), DucDialogFragment.DucDialogListener {
    /**
     * Assigned only in onAfterViews when a future order time is set and the method is not CARSIDE.
     * bindDriveUpCarryout reads it only under that same pair of conditions, so the other paths
     * never touch it.
     */
    private lateinit var storeServiceViewModel: StoreServiceViewModel

    interface SwapServiceListener {
        fun onCarryoutServiceMethodSelected()
        fun onOtherCarryoutMethodSelected()
        fun onDeliveryServiceMethodSelected()
    }

    /**
     * Non-null between onCreateView and onDestroyView; the !! reads in the bind helpers rely on
     * rows being built only while the view exists.
     */
    private var binding: LinearLayoutBinding? = null
    /**
     * Set from the host context in onAttach and cleared in onDetach. When the host does not
     * implement SwapServiceListener it stays null, and taps on rows that only notify reach no
     * callback.
     */
    @JvmField
    var listener: SwapServiceListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container; the cast requires the layout's root to be a
        // LinearLayout, otherwise it throws.
        val layout = inflater.inflate(R.layout.fragment_swap_service_method, container, false) as LinearLayout
        this.binding = LinearLayoutBinding.bind(layout)
        return layout
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? SwapServiceListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Used only inside initView's delivery branch, where the method is DELIVERY, so the CARSIDE
     * test passes there and the result follows the store's drive-up availability alone.
     */
    private fun shouldShowDriveUpCarryout() : Boolean {
        return StoreUtil.isDriveUpCarryoutAvailable(session.storeProfile) && session.orderData.serviceMethod != ServiceMethod.CARSIDE
    }

    private fun shouldShowPickUpWindowCarryout() : Boolean {
        return !session.orderData.isDriveThruCarryoutOrder && StoreUtil.isPickUpWindowCarryoutAvailable(session.storeProfile)
    }

    private fun bindInStoreCarryout(
        shouldDisplayDivider: Boolean,
        onClickFunction: () -> Unit
    ) {
        // Icon and label come as a pair from CanadaUtils. The divider is appended after the row,
        // so it separates this row from whatever is bound next.
        val result = CanadaUtils.getLangSpecificCarryoutIconText()
        val imageResId = result.first
        val textId = result.second
        bind(imageResId, textId) {
            onClickFunction()
        }
        if (shouldDisplayDivider) {
            binding!!.container.addView(DividerView(requireContext()))
        }
    }

    private fun bindPickUpWindowCarryout(
        shouldDisplayDivider: Boolean,
        onClickFunction: () -> Unit
    ) {
        val session = session
        // Repeats the shouldShowPickUpWindowCarryout test, so the row and its divider are added
        // only when that function would return true.
        val showDelivery = !session.orderData.isDriveThruCarryoutOrder && StoreUtil.isPickUpWindowCarryoutAvailable(session.storeProfile)
        if (showDelivery) {
            bind(R.drawable.ic_puw_carryout_selector, R.string.service_switch_to_puw) {
                onClickFunction()
            }
            if (shouldDisplayDivider) {
                binding!!.container.addView(DividerView(requireContext()))
            }
        }
    }

    private fun bindDriveUpCarryout(
        shouldDisplayDivider: Boolean,
        onClickFunction: () -> Unit
    ) {
        val session = session

        if (StringUtil.isNotBlank(session.orderData.futureOrderTime)) {
            // Future orders depend on the store's carside availability for the selected time
            val showDelivery = session.orderData.serviceMethod != ServiceMethod.CARSIDE &&
                    Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_FUTURE_ORDER_ENABLE)
            // With a future time, the row needs the feature flag plus a non-null availability
            // whose carside is true for that time. A null result or carside false skips both the
            // row and its divider, which is why initView trims a trailing divider.
            if (showDelivery) {
                storeServiceViewModel.getAvailabilityForSelectedTime(session.orderData.futureOrderTime)?.let {
                    if (it.carside) {
                        bind(R.drawable.ic_carside_delivery_selector, R.string.service_switch_to_duc) {
                            onClickFunction()
                        }
                        if (shouldDisplayDivider) {
                            binding!!.container.addView(DividerView(requireContext()))
                        }
                    }
                }
            }
        } else {
            // For an immediate order the row follows the store profile's drive-up flag instead.
            val showDelivery = session.orderData.serviceMethod != ServiceMethod.CARSIDE && StoreUtil.isDriveUpCarryoutAvailable(session.storeProfile)
            if (showDelivery) {
                bind(R.drawable.ic_carside_delivery_selector, R.string.service_switch_to_duc) {
                    onClickFunction()
                }
                if (shouldDisplayDivider) {
                    binding!!.container.addView(DividerView(requireContext()))
                }
            }
        }
    }

    /**
     * Adds no divider, so every caller binds delivery as the last row.
     */
    private fun bindDelivery(onClickFunction: () -> Unit): SwapServiceMethodBinding {
        return bind(R.drawable.ic_delivery_selector, R.string.service_switch_to_delivery) {
            onClickFunction()
        }
    }

    /**
     * Inflates a row with no parent and labels it. The accessibility description joins the label
     * and the tooltip string with one space. The row is then appended to the container and its tap
     * is wired to onClickFunction; initView ignores the returned binding.
     */
    private fun bind(imageId: Int, textId: Int, onClickFunction: () -> Unit): SwapServiceMethodBinding {
        val view = SwapServiceMethodBinding.inflate(LayoutInflater.from(context))
        view.textView.text = getString(textId)
        view.textView.contentDescription = String.format("%s %s", view.textView.text, getString(R.string.accessibility_button_tooltip))
        view.imageView.setImageResource(imageId)
        val viewGroup = binding!!.container
        view.rootView.setOnClickListener {
            onClickFunction()
        }
        viewGroup.addView(view.rootView)
        return view
    }

    override fun onDestroyView() {
        // After this, any bind call would throw on the !! reads of binding.
        binding = null
        super.onDestroyView()
    }

    override fun onAfterViews() {
        // The availability load is needed only when bindDriveUpCarryout will take its future-time
        // path, which is exactly this condition. Otherwise the list is built straight from the
        // session and store profile.
        if (StringUtil.isNotBlank(session.orderData.futureOrderTime) &&
            session.orderData.serviceMethod != ServiceMethod.CARSIDE
        ) {
            storeServiceViewModel =
                ViewModelProvider(requireActivity()).get(StoreServiceViewModel::class.java)
            storeServiceViewModel.loadFutureOrderAvailability(
                session.storeProfile.storeId,
                session.orderData.futureOrderTime
            )
            // Observing with viewLifecycleOwner stops callbacks along with the view, so binding is
            // set while they run.
            storeServiceViewModel.intervalLoadingStatusLiveData.observe(viewLifecycleOwner) { loadingDataStatus ->
                when (loadingDataStatus) {
                    LoadingDataStatus.IN_PROGRESS -> {
                        showLoading()
                    }

                    // FAILED also builds the list, so the screen is never left empty. Rows are
                    // cleared first because, if a finished status arrives again, initView would
                    // otherwise append a second copy of every row.
                    LoadingDataStatus.SUCCESS, LoadingDataStatus.FAILED -> {
                        hideLoading()
                        binding!!.container.removeAllViewsInLayout()
                        initView()
                    }

                    else -> {}
                }
            }
        } else {
            initView()
        }
    }

    private fun initView() {
        val session = session
        // For a delivery order the layout depends on how many of pick-up window and drive-up
        // carryout the store offers. A delivery hotspot order additionally gets a delivery row at
        // the end, with dividers on every carryout row.
        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            if (shouldShowDriveUpCarryout() && shouldShowPickUpWindowCarryout()) {
                bindPickUpWindowCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }
                bindInStoreCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }
                // Hotspot orders can also switch back to delivery
                if(OrderUtil.isDeliveryHotspotOrder(session)){
                    bindDriveUpCarryout(true) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                    bindDelivery {
                        listener?.onDeliveryServiceMethodSelected()
                    }
                }
                else bindDriveUpCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }

            } else if (!shouldShowDriveUpCarryout() && !shouldShowPickUpWindowCarryout()) {
                if(OrderUtil.isDeliveryHotspotOrder(session)){
                    bindInStoreCarryout(true) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                    bindDelivery {
                        listener?.onDeliveryServiceMethodSelected()
                    }
                } else  bindInStoreCarryout(false) {
                    listener?.onCarryoutServiceMethodSelected()
                }
            } else {
                bindInStoreCarryout(true) {
                    listener?.onCarryoutServiceMethodSelected()
                }
                if(OrderUtil.isDeliveryHotspotOrder(session)){
                    bindPickUpWindowCarryout(true) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                    bindDriveUpCarryout(true) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                    bindDelivery {
                        listener?.onDeliveryServiceMethodSelected()
                    }
                } else {
                    bindPickUpWindowCarryout(false) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                    bindDriveUpCarryout(false) {
                        listener?.onCarryoutServiceMethodSelected()
                    }
                }
            }
            // Drive-up can be skipped for a future time, which would leave a divider last.
            val container = binding!!.container
            // Example: the store offers both drive-up and pick-up window, the order is not a
            // hotspot, and the future time's availability has carside false. The rows are pick-up
            // window, divider, in-store, divider, and drive-up adds nothing, so the last child is
            // a divider and is removed. On an empty container, getChildAt(-1) returns null and
            // nothing is removed.
            if (container.getChildAt(container.childCount - 1) is DividerView) {
                container.removeViewAt(container.childCount - 1)
            }
        } else {
            // In-store carryout is offered only when the order is currently drive-up or
            // drive-thru, that is, not already plain carryout. Each carryout tap here rewrites the
            // session before notifying, so the host reads the new choice from the session.
            if (session.orderData.serviceMethod == ServiceMethod.CARSIDE || session.orderData.isDriveThruCarryoutOrder) {
                bindInStoreCarryout(true) {
                    session.orderData.setDriveThruCarryoutOrder(false)
                    session.orderData.setServiceMethod(ServiceMethod.CARRYOUT)
                    listener?.onOtherCarryoutMethodSelected()
                }
            }
            // Pick-up window is recorded as CARRYOUT with the drive-thru flag on, and drive-up as
            // CARSIDE with it off. The helpers' own checks still hide the row matching the method
            // already chosen.
            bindPickUpWindowCarryout(true) {
                session.orderData.setServiceMethod(ServiceMethod.CARRYOUT)
                session.orderData.setDriveThruCarryoutOrder(true)
                listener?.onOtherCarryoutMethodSelected()
            }
            bindDriveUpCarryout(true) {
                session.orderData.setServiceMethod(ServiceMethod.CARSIDE)
                session.orderData.setDriveThruCarryoutOrder(false)
                listener?.onOtherCarryoutMethodSelected()
            }
            // Always last and without a divider; its tap leaves the session unchanged and only
            // notifies the listener.
            bindDelivery {
                listener?.onDeliveryServiceMethodSelected()
            }
        }
    }

    /**
     * Only NO_FUTURE_ORDERS confirmations are tracked, as a tap event in the drive-up carryout
     * group; other dialog types do nothing.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.NO_FUTURE_ORDERS -> Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings",
                    "Got It. Thanks",
                    "Tap"
                )
                    .group("Drive Up Carryout").build()
            )

            else -> {}
        }
    }

}
