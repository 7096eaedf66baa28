/*
 * Shows the checkout payment-details screen. It inflates a layout holding a header and a web view
 * container, and keeps both in binding. Once the view exists, it wires a view model and the header
 * controls. onCreateView must run before onViewCreated, because onViewCreated reads binding as
 * well as the checkoutSettings argument. Two observers, built with 0 and 1, follow the view
 * model's view entities and transaction state for as long as the view lives.
 */
package app.ixnoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.core4.MultiServiceHolder
import com.bralenor.views.ViewClickDispatcher
import com.oppwa.mobile.connect.R
import com.oppwa.mobile.connect.checkout.dialog.c_2
import com.oppwa.mobile.connect.checkout.dialog.u_2
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import widgets.ClockAdapter

class IxnoToFragment : c_2(R.layout.opp_fragment_copy_and_pay) {
    lateinit var binding: MultiServiceHolder
    lateinit var checkoutSettings: CheckoutSettings

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment framework adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.opp_fragment_copy_and_pay, container, false)
        val headerId: Int = R.id.header
        // Each required child is looked up by ID, and a missing one aborts creation with a
        // NullPointerException that names the resource.
        val headerView: View? = ViewBindings.findChildViewById(view, headerId)
        if (headerView != null) {
            val screenHeaderBinding: ClockAdapter = ClockAdapter.bind(headerView)
            val webViewContainerId: Int = R.id.web_view_container
            val webViewContainer: FrameLayout? = ViewBindings.findChildViewById(view, webViewContainerId)
            if (webViewContainer != null) {
                // The root is cast to ConstraintLayout, so the layout's root must be one or this
                // throws.
                this.binding = MultiServiceHolder(
                    view as ConstraintLayout, screenHeaderBinding, webViewContainer
                )
                return view
            }
            val resourceName: String = view.getResources().getResourceName(webViewContainerId)
            throw NullPointerException("Missing required view with ID: ".concat(resourceName))
        }
        val headerResourceName: String = view.getResources().getResourceName(headerId)
        throw NullPointerException("Missing required view with ID: ".concat(headerResourceName))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold a CheckoutSettings under "checkoutSettings"; otherwise the !!
        // throws.
        val checkoutSettings: CheckoutSettings =
            requireArguments().getParcelable<CheckoutSettings>("checkoutSettings")!!
        this.checkoutSettings = checkoutSettings

        // Scoped to this fragment's view model store, so the same view model survives
        // configuration changes.
        val viewModel: IxnoToViewModel = ViewModelProvider(
            viewModelStore,
            IxnoToViewModelFactory(requireActivity(), requireArguments()),
            defaultViewModelCreationExtras
        ).get(IxnoToViewModel::class)

        // Observers tied to the view lifecycle stop receiving updates when the view is destroyed.
        viewModel.viewEntities.observe(getViewLifecycleOwner(), IxnoToFragmentObserver(this, 0))

        viewModel.transactionState.observe(getViewLifecycleOwner(), IxnoToFragmentObserver(this, 1))

        if (checkoutSettings.n != null) {
            u_2.b(
                requireActivity(),
                checkoutSettings.n
            )
        }
        a.setText(R.string.checkout_payment_details)
        // The back button is hidden when payment selection was skipped
        if (requireArguments().getBoolean("isPaymentSelectionSkipped")) {
            ((binding.header as ClockAdapter).imgPlusMinus as ImageButton).setVisibility(View.GONE)
        } else {
            ((binding.header as ClockAdapter).imgPlusMinus as ImageButton).setVisibility(View.VISIBLE)
            ((binding.header as ClockAdapter).imgPlusMinus as ImageButton).setOnClickListener(
                ViewClickDispatcher(this, 20)
            )
        }
    }
}
