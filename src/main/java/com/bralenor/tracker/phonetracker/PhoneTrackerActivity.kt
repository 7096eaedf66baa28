/*
 * Lets a user look up orders by phone number and extension, then opens the order tracker for the
 * chosen order. A search goes through PhoneTrackerViewModel, and the activity watches two LiveData
 * streams. The order-list stream shows a not-found alert for no orders, fetches status directly
 * for one order, or fills a list for several. The status stream opens TrackerActivity once a
 * status arrives. A TextWatcher keeps the phone field at ten digits and enables the track button
 * only then.
 */
package com.bralenor.tracker.phonetracker

import com.google.android.material.snackbar.Snackbar
import androidx.recyclerview.widget.DividerItemDecoration
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.helper.PreferenceProvider
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import databinding.ActivityPhoneTrackerBinding

/**
 * The binding and view model are set in onAfterViews, so nothing that uses them may run before it.
 * The adapter stays null until a search returns more than one order.
 */
class PhoneTrackerActivity : SessionBaseActivity() {
    private lateinit var phoneTrackerViewModel: PhoneTrackerViewModel
    private lateinit var binding: ActivityPhoneTrackerBinding
    private var phoneTrackerAdapter: PhoneTrackerAdapter? = null

    override fun onAfterViews() {
        Analytics.trackPageView(Analytics.Builder("Pizza Tracker Search").build())
        binding = ActivityPhoneTrackerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolBar(R.drawable.ic_home_white)

        // The reified get() extension takes the view model type from the declared type of
        // phoneTrackerViewModel.
        phoneTrackerViewModel = ViewModelProvider(this).get()

        // This runs before the observers are attached, so the phone and extension fields are
        // filled before any lookup result can arrive.
        setUiElements(binding, session)
        phoneTrackerViewModel.ordersLiveData.observe(this) { onOrderLookupStatus(it) }
        phoneTrackerViewModel.trackOrderStatusLiveData.observe(this) { onTrackerStatusChanged(it) }

        // When the intent carries a phone number, the search starts right away without a button
        // tap. The extension is read with !! because newIntent with a phone always writes both
        // extras.
        if (intent.hasExtra(EXTRA_PHONE)) {
            val phoneNumber = intent.getStringExtra(EXTRA_PHONE)!!
            val extensionNumber = intent.getStringExtra(EXTRA_EXT)!!
            phoneTrackerViewModel.getOrderListForPhoneNumber(phoneNumber, extensionNumber, session)
        }
    }

    /**
     * The pair's second value is only read on SUCCESS, where it is expected to hold the
     * List<OrderItem>.
     */
    private fun onOrderLookupStatus(loadingStatus: Pair<LoadingDataStatus, Any?>) {
        when (loadingStatus.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                showLoading()
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                val orderItems = loadingStatus.second as List<OrderItem>

                Analytics.trackEvent(
                    Analytics.Builder("Pizza Tracker Search")
                        .eventName("Pizza Tracker Results")
                        .eventCategory("${orderItems.size} Orders")
                        .build()
                )

                if (orderItems.isEmpty()) {
                    Analytics.trackPageView(Analytics.Builder("Order Not Found", "/pizza_tracker_search/not_found").build())
                    generateSimpleAlertDialog(AlertType.ORDER_NOT_FOUND).show(supportFragmentManager)
                } else if (orderItems.size == 1) {
                    // A single match skips the list. Its status is fetched straight away, and
                    // onTrackerStatusChanged then opens the tracker.
                    phoneTrackerViewModel.fetchOrderStatus(orderItems[0].trackerOrderInfo, session, orderItems[0].storeProfile)
                } else {
                    // The adapter and divider are created only once. Later searches with several
                    // results reuse them, so dividers do not stack up.
                    if (phoneTrackerAdapter == null) {
                        phoneTrackerAdapter = PhoneTrackerAdapter { onOrderItemSelected(it) }
                        binding.orderItems.addItemDecoration(DividerItemDecoration(binding.orderItems.context, DividerItemDecoration.VERTICAL))
                        binding.orderItems.adapter = phoneTrackerAdapter
                        binding.orderItems.layoutManager = LinearLayoutManager(binding.orderItems.context)
                    }
                    phoneTrackerAdapter?.updatedOrderItems(orderItems)
                }
            }
            LoadingDataStatus.FAILED -> {
                hideLoading()
                // The empty action lambda gives a "got it" button whose click only dismisses the
                // snackbar.
                Snackbar.make(binding.root, R.string.problem_retrieving_order_status, Snackbar.LENGTH_LONG).setAction(
                    getString(R.string.got_it)
                ) {
                }.show()
            }
            else -> {}
        }
    }

    /**
     * A list tap uses the same status fetch as the single-order case, so both end up in
     * onTrackerStatusChanged.
     */
    private fun onOrderItemSelected(orderItem: OrderItem) {
        phoneTrackerViewModel.fetchOrderStatus(
            orderItem.trackerOrderInfo,
            session,
            orderItem.storeProfile
        )
    }

    private fun onTrackerStatusChanged(loadingDataStatus: Pair<LoadingDataStatus, Any?>) {
        when (loadingDataStatus.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                showLoading()
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // On SUCCESS the second value must be a non-null (status, store profile) pair; the
                // !! throws if it is null. The store profile inside the pair may itself be null.
                navigateToTracker(loadingDataStatus.second!! as Pair<TrackerOrderStatus, StoreProfile?>)
            }
            LoadingDataStatus.FAILED -> {
                hideLoading()
                Snackbar.make(binding.root, R.string.problem_retrieving_order_status, Snackbar.LENGTH_LONG).setAction(
                    getString(R.string.got_it)
                ) {
                }.show()
            }
            else -> {}
        }
    }

    private fun navigateToTracker(orderStatus: Pair<TrackerOrderStatus, StoreProfile?>) {
        Analytics.trackEvent(
            Analytics.Builder("Pizza Tracker Search")
                .eventName("Order Selected")
                .eventCategory("Tap")
                .build()
        )
        // Builds the tracker key from four fields of the fetched status. The same status and the
        // possibly null store profile also go into the intent.
        val trackerInfo = TrackerInfo(
            orderStatus.first.orderKey,
            orderStatus.first.storeId,
            orderStatus.first.pulseOrderGuid,
            orderStatus.first.serviceMethod
        )

        startActivity(
            TrackerActivity.IntentBuilder(
                this@PhoneTrackerActivity,
                trackerInfo
            ).putTrackerOrderStatus(orderStatus.first).putStoreProfile(orderStatus.second).build()
        )
    }

    private fun setUiElements(binding: ActivityPhoneTrackerBinding, session: MobileAppSession) {
        if (intent.hasExtra(EXTRA_PHONE)) {
            binding.phoneNumber.setText(intent.getStringExtra(EXTRA_PHONE))
            binding.extension.setText(intent.getStringExtra(EXTRA_EXT))
        } else {
            // Without launch extras, getPhoneNumber returns a (number, extension) pair, and the
            // fields are filled from it.
            phoneTrackerViewModel.getPhoneNumber(PreferenceProvider.getPreferencesHelper(), CustomerAgent.getCustomer(session)).let {
                binding.phoneNumber.setText(it.first)
                binding.extension.setText(it.second)
            }
        }

        // The watcher is attached after the prefill, so prefilled text is not rewritten or checked
        // by it.
        binding.phoneNumber.addTextChangedListener(phoneTextWatcher)

        binding.terms.text =
            Html.fromHtml(resources.getString(R.string.tracker_terms_and_conditions_text), Html.FROM_HTML_MODE_LEGACY)
        binding.terms.setOnClickListener { onTermsClicked(it) }
        // The button's first state only needs at least 10 characters. After the first edit, the
        // watcher requires exactly 10.
        binding.button.isEnabled = binding.phoneNumber.text.length >= 10
        binding.button.setOnClickListener { onTrackOrderClicked(binding, session, it) }
    }

    private fun onTermsClicked(view: View) {
        Analytics.trackEvent(
            Analytics.Builder("Pizza Tracker Search")
                .eventName("Terms of Use")
                .build()
        )
        // The terms URL comes from the app configuration and is localized before it opens in
        // TextWebActivity.
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(appConfiguration.termsUrl))
    }

    private fun onTrackOrderClicked(binding: ActivityPhoneTrackerBinding, session: MobileAppSession, view: View?) {
        Analytics.trackEvent(
            Analytics.Builder("Pizza Tracker Search")
                .eventName("Track Order")
                .build()
        )
        dismissSoftKeyBordIfAny(this)
        // Does nothing until a multi-order result has created the adapter.
        phoneTrackerAdapter?.updatedOrderItems(null)
        // Keeps only digits, so "(613) 555-1234" becomes "6135551234". This digits-only form is
        // what gets stored and searched.
        val phoneString = binding.phoneNumber.text.toString()
            .filter { it.isDigit() }
            .toString().trim()
        val extension = binding.extension.text.toString()

        // Guest users get the searched number remembered for the next visit
        if (CustomerAgent.getCustomer(session) !is AuthorizedCustomer) {
            PreferenceProvider.getPreferencesHelper().setTrackerPhoneNumberAndExtension(phoneString, extension)
        }

        // The search recomputes the same digits-only number, and passes the extension exactly as
        // typed.
        phoneTrackerViewModel.getOrderListForPhoneNumber(
            binding.phoneNumber.text.toString().filter { it.isDigit() }.toString().trim(),
            binding.extension.text.toString(),
            session
        )
    }

    // Drops a leading country code and enables tracking only for exactly 10 digits
    private val phoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Changing s here calls this watcher again with the new text. So a strip below is checked
        // again on the shorter value.
        override fun afterTextChanged(s: Editable) {
            // A lone leading 0 or 1 is taken as a country code prefix. The field is cleared and a
            // hint is shown.
            if (s.length == 1) {
                if (s.toString() == ZERO) {
                    Snackbar.make(binding.root, R.string.country_code_is_not_required, Snackbar.LENGTH_LONG).setAction(
                        getString(R.string.got_it)
                    ) {
                    }.show()
                    s.clear()
                } else if (s.toString() == ONE) {
                    Snackbar.make(binding.root, R.string.starting_with_1_is_not_required_, Snackbar.LENGTH_LONG).setAction(
                        getString(R.string.got_it)
                    ) {
                    }.show()
                    s.clear()
                }
            }

            // Worked example: pasting "16135551234" (11 chars) drops the "1" and leaves
            // "6135551234", which enables the button. "+16135551234" drops two characters instead.
            // "61355512345" is left as it is, with a 10-digit warning and the button disabled.
            if (s.length >= 10) {
                val phoneNumber = s.toString().trim()
                if (s.toString().trim().startsWith("+1")) {
                    s.clear()
                    s.append(phoneNumber.substring(2))
                } else if (s.toString().trim().startsWith("1")) {
                    s.clear()
                    s.append(phoneNumber.substring(1))
                } else if (s.length > 10) {
                    Snackbar.make(binding.root, R.string.phone_number_must_be_10_digits_, Snackbar.LENGTH_LONG).setAction(
                        getString(R.string.got_it)
                    ) {
                    }.show()
                }
            }

            // Exactly 10 characters is required, so both shorter and longer input keep tracking
            // disabled.
            binding.button.isEnabled = s.length == 10
        }
    }

    /**
     * Logs a page view on every start, including returns from the tracker. The page view in
     * onAfterViews is logged only when the views are built.
     */
    override fun onStart() {
        super.onStart()
        Analytics.trackPageView(Analytics.Builder("Pizza Tracker Search", "/pizza_tracker_search").build())
    }

    companion object {
        private const val EXTRA_PHONE = "phoneTracker.phone"
        private const val EXTRA_EXT = "phoneTracker.ext"
        private const val ZERO = "0"
        private const val ONE = "1"

        /**
         * Without extras, the fields are prefilled from saved preferences or the customer.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PhoneTrackerActivity::class.java)
        }


        fun newIntent(context: Context, phoneNumber: String, extensionNumber: String?): Intent {
            val intent = Intent(context, PhoneTrackerActivity::class.java)
            intent.putExtra(EXTRA_PHONE, phoneNumber)
            // A null extension is stored as an empty string, so EXTRA_EXT is always present when
            // EXTRA_PHONE is.
            intent.putExtra(EXTRA_EXT, extensionNumber ?: "")
            return intent
        }
    }
}
