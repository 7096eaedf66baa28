/*
 * Shows a dialog where the user picks "now" or "later" for an order and then taps an ordering
 * option to continue. Arguments from the companion's show overloads are read in onCreate, the
 * views are bound in onCreateView, and onAfterViews builds the option rows, wires the radio
 * buttons and applies the observed view-model state. Each row's click comes back through the inner
 * options listener, which either posts a fragment result or dismisses, notifies the host listener
 * and updates the shared session order data. The fields serviceMethod and orderTime are shared by
 * the click handlers and publishAnalytics, so their values decide both the callback and the event
 * sent.
 */
package com.bralenor.futureorder.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import ui.binding.OrderTimingDialogBinding
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.Analytics.Builder
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.config.ConfigKey
import com.bralenor.dsl.extension.sdk.shouldShowEstimatedTime
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.futureorder.OrderingType
import com.bralenor.futureorder.viewmodel.OrderTimingViewModel
import com.bralenor.futureorder.views.OrderTimingDialogOptionsLayout
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * A null or blank service method switches most of this dialog into its error mode: an error view,
 * one FUTURE_TIME_ERROR option, a fragment result instead of listener callbacks, and the "Order
 * Timing Check" analytics names.
 */
class OrderTimingDialogFragment : BaseDialogFragment() {
  /**
   * Set only when the host context implements the interface; while it is null, a continue tap
   * still dismisses and updates the session but sends no callback and no continue analytics.
   */
  private var listener: OrderTimingDialogListener? = null
  private var binding: OrderTimingDialogBinding? = null
  private val viewModel: OrderTimingViewModel by viewModels()

  /**
   * Holds ORDER_TIME_NOW or ORDER_TIME_LATER once onAfterViews has run; it picks which listener
   * callback fires and is sent as the order timing in continue events.
   */
  private var orderTime: String? = null
  private var address: String? = null
  private var serviceMethod: String? = null
  private var deliveryFee: String? = null
  /**
   * Bundle.getBoolean defaults to false, so these flags stay false when the key or the whole
   * arguments bundle is missing.
   */
  private var isAllowDuc: Boolean = false
  private var isAllowPuw: Boolean = false
  private var isFutureAllowed: Boolean = false

  /**
   * The host activity implements this to learn which timing was chosen after the dialog closes.
   */
  interface OrderTimingDialogListener {
    fun onNowSelected()
    fun onLaterTimeSelected()
  }

  /**
   * A new instance is bound to every option row, and each reads the dialog's current fields at
   * click time rather than copying them.
   */
  inner class OrderTimingDialogOptionsListener :
    OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener {
    override fun onButtonClicked(type: OrderingType) {
      // With no service method the result carries true when "now" was chosen; it is posted under
      // this class's name, so a parent listener must register with that same key.
      if (serviceMethod == null) {
        val result = Bundle()
        result.putBoolean(ORDER_TIMING_FUTURE_ERROR_RESULT_KEY_NOW, orderTime == ORDER_TIME_NOW)
        parentFragmentManager.setFragmentResult(OrderTimingDialogFragment::class.java.name, result)
        dismiss()
      } else {
        // dismiss() runs before the callback, so the host reacts with the dialog already closing.
        dismiss()
        // The analytics call sits inside the let, so a missing listener also drops the continue
        // event.
        listener?.let {
          publishAnalytics(
            when (type) {
              OrderingType.DRIVE_UP_CARRYOUT -> "Drive_Up_Carryout"
              else -> "Continue Button"
            }
          )
          if (orderTime == ORDER_TIME_NOW) it.onNowSelected() else it.onLaterTimeSelected()
        }

        val appManager = Factory.appManager
        val session = appManager.session
        // Reset on every continue so a value left over from an earlier choice does not persist;
        // only PICK_UP_WINDOW_CARRYOUT sets it back to true.
        session.orderData.driveThruCarryoutOrder = false
        // Only DRIVE_UP_CARRYOUT changes the session service method, to CARSIDE; any other type
        // leaves it as it was.
        if (type == OrderingType.DRIVE_UP_CARRYOUT) {
          session.orderData.serviceMethod = ServiceMethod.CARSIDE
        } else if (type == OrderingType.PICK_UP_WINDOW_CARRYOUT) {
          session.orderData.driveThruCarryoutOrder = true
        }
      }
    }

    override fun onInfoClicked(type: OrderingType) {
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The safe cast leaves listener null when the host does not implement the interface.
    listener = context as? OrderTimingDialogListener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The serviceMethod string doubles as the mode switch: "CARRYOUT" or "DELIVERY" give the order
    // view, another non-blank value gives neither view, and null or blank gives the error view.
    this.arguments?.let {
      address = it.getString(BUNDLE_KEY_ALERT_ADDRESS)
      serviceMethod = it.getString(BUNDLE_KEY_ALERT_MESSAGE)
      isAllowDuc = it.getBoolean(BUNDLE_KEY_ALERT_DUC)
      isAllowPuw = it.getBoolean(BUNDLE_KEY_ALERT_PUW)
      isFutureAllowed = it.getBoolean(BUNDLE_KEY_FUTURE_ALLOWED)
      deliveryFee= it.getString(BUNDLE_KEY_CANADA_DELIVERY_FEE)
    }
  }

  /**
   * The dialog has no title bar, ignores taps outside it and has a transparent window, so the
   * layout draws its own frame.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The layout is inflated by hand and the binding is built from the found views, so the
    // layout's root must be a LinearLayout or the cast below throws.
    val v = inflater.inflate(R.layout.fragment_order_timing_dialog, container, false)

    // Every view of the layout must be present, else the binding cannot be built
    fun <T : View> requiredView(id: Int): T =
      v.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))

    val alarmImageView = requiredView<ImageView>(R.id.orderTimingAlarmImageView)
    val deliveryFeeTextView = requiredView<TextView>(R.id.orderTimingDeliveryFeeTextView)
    // The divider, the future-time container and the scroll view are only checked for presence and
    // are not passed into the binding.
    requiredView<View>(R.id.orderTimingDividerView)
    val errorDescriptionTextView = requiredView<TextView>(R.id.orderTimingErrorDescriptionTextView)
    val errorTitleTextView = requiredView<TextView>(R.id.orderTimingErrorTitleTextView)
    requiredView<View>(R.id.order_timing_fl_future_time_text_container)
    val laterRadioButton = requiredView<RadioButton>(R.id.orderTimingLaterRadioButton)
    val laterTextView = requiredView<TextView>(R.id.orderTimingLaterTextView)
    val nowRadioButton = requiredView<RadioButton>(R.id.orderTimingNowRadioButton)
    val nowTextView = requiredView<TextView>(R.id.orderTimingNowTextView)
    val optionsDividerView = requiredView<View>(R.id.orderTimingOptionsDividerView)
    val optionsLayout = requiredView<LinearLayout>(R.id.orderTimingOptionsLayout)
    val placeOrderTextView = requiredView<TextView>(R.id.orderTimingPlaceOrderTextView)
    val radioGroup = requiredView<RadioGroup>(R.id.orderTimingRadioGroup)
    requiredView<View>(R.id.orderTimingScrollView)
    val serviceMethodAddressTextView = requiredView<TextView>(R.id.orderTimingServiceMethodAddressTextView)
    val serviceMethodImageView = requiredView<ImageView>(R.id.orderTimingServiceMethodImageView)
    val serviceMethodTitleTextView = requiredView<TextView>(R.id.orderTimingServiceMethodTitleTextView)
    val titleTextView = requiredView<TextView>(R.id.orderTimingTitleTextView)
    val futureOrderDisabledMsg =
      requiredView<com.bralenor.views.custom.TextView>(R.id.order_timing_tv_future_order_disabled_msg)

    // The binding argument order must match the binding's constructor, since several arguments
    // share the same view type and a swap would still compile.
    binding = OrderTimingDialogBinding(
      v as LinearLayout,
      alarmImageView,
      deliveryFeeTextView,
      errorDescriptionTextView,
      errorTitleTextView,
      laterRadioButton,
      laterTextView,
      nowRadioButton,
      nowTextView,
      optionsDividerView,
      optionsLayout,
      placeOrderTextView,
      radioGroup,
      serviceMethodAddressTextView,
      serviceMethodImageView,
      serviceMethodTitleTextView,
      titleTextView,
      futureOrderDisabledMsg
    )
    return v
  }

  /**
   * Clearing the binding here means every binding!! below may only run between onCreateView and
   * onDestroyView.
   */
  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  /**
   * setOptionsButtons fills the options layout before the click listeners read its children, and
   * setupAB may overwrite the "now" texts before any later step.
   */
  override fun onAfterViews() {
    setOptionsButtons()
    setOnClickListeners()
    setupAB(Factory.appManager.session)

    if (!serviceMethod.isNullOrBlank()) {
      when {
        serviceMethod.equals("CARRYOUT", ignoreCase = false) -> {
          showOrderView(R.string.carryout_from)
        }
        serviceMethod.equals("DELIVERY", ignoreCase = false) -> {
          showOrderView(R.string.pizza_tracker_delivery_section_label)
        }
      }
    } else {
      showErrorView()
    }

    // "Now" is always the starting choice, so orderTime is never null by the time a row or radio
    // button can be tapped.
    binding!!.nowRadioButton.isChecked = true
    orderTime = ORDER_TIME_NOW


    // When future ordering is not allowed, the timing controls are hidden but the option rows
    // stay, so continuing still works with orderTime "NOW".
    if (!isFutureAllowed) {
      hideTimingViews()
    }

    // The observer is tied to viewLifecycleOwner, so it stops before onDestroyView clears the
    // binding.
    viewModel.shouldShowMultipleOptionsLiveData.observe(viewLifecycleOwner) {
      if (it == true) {
        if (isFutureAllowed){
          binding!!.optionsDividerView.setViewVisible()
        }
        binding!!.serviceMethodImageView.setImageDrawable(null)
        binding!!.serviceMethodImageView.setViewGone()
      } else {
        // With a single option the header icon shows that option's iconId; nothing happens if
        // there is no default option.
        viewModel.defaultOption?.let { defaultOption ->
          val iconId = defaultOption.iconId
          binding!!.serviceMethodImageView.setImageResource(iconId)
        }
      }
    }
  }

  private fun setOnClickListeners() {
    val binding = this.binding!!
    // With a service method, the LATER tap is gated by the FUTURE_ORDER remote flag, defaulting to
    // true; with none, it only records LATER and clears "now", with no analytics.
    binding.laterRadioButton.setOnClickListener { view ->
      serviceMethod?.let {
        // If the flag is off, orderTime keeps its earlier value and the radio buttons are forced
        // back to "now".
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FUTURE_ORDER, true)) {
          orderTime = ORDER_TIME_LATER
          publishAnalytics("Radio Button LATER")
          binding.nowRadioButton.isChecked = false
          // With the DCD flag on, the option list itself is rebuilt; otherwise each row stays in
          // place and is enabled only if it reports future ordering as available.
          if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_FUTURE_ORDER_ENABLE)) {
            handleMultipleOptionsCarryoutLaterSelected()
          } else {
            val optionsLayout = binding.optionsLayout
            for (i in 0 until optionsLayout.childCount) {
              // Every child of optionsLayout must be an OrderTimingDialogOptionsLayout or this
              // cast throws; both setOptionsButtons and the handlers add only that type.
              val optionView = optionsLayout.getChildAt(i) as OrderTimingDialogOptionsLayout
              optionView.setEnabled(optionView.isFutureOrderingAvailable())
            }
          }
        } else {
          // The disabled message replaces the "later" text only the first time; later taps just
          // reset the radios and read the message to accessibility services.
          val textView = binding.futureOrderDisabledMsg
          if(textView.visibility== View.GONE) {
            binding.laterTextView.setViewGone()
            textView.setViewVisible()
          }
          binding.laterRadioButton.isChecked = false
          binding.nowRadioButton.isChecked = true
          view.announceForAccessibility(textView.text)
        }
        return@setOnClickListener
      }
      orderTime = ORDER_TIME_LATER
      binding.nowRadioButton.isChecked = false
    }

    // The NOW tap always records NOW and sends its event, then undoes the LATER changes: the full
    // list returns under the DCD flag, or all rows are re-enabled.
    binding.nowRadioButton.setOnClickListener {
      orderTime = ORDER_TIME_NOW
      publishAnalytics("Radio Button NOW")
      binding.laterRadioButton.isChecked = false
      serviceMethod?.let {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_FUTURE_ORDER_ENABLE)) {
          handleMultipleOptionsCarryoutNowSelected()
        } else {
          val optionsLayout = binding.optionsLayout
          for (i in 0 until optionsLayout.childCount) {
            (optionsLayout.getChildAt(i) as OrderTimingDialogOptionsLayout).setEnabled(true)
          }
        }
      }
    }
  }

  private fun showOrderView(resourceId: Int): TextView {
    binding!!.serviceMethodAddressTextView!!.text = address
    binding!!.serviceMethodTitleTextView.text = getString(resourceId)
    binding!!.titleTextView.text = getString(R.string.your_order_settings)
    val textView = binding!!.deliveryFeeTextView
    // A missing fee, as from the show overloads without a fee, shows the fee error string; with
    // fee "2.99" the string is formatted from canada_order_timing_delivery_fee and "2.99".
    textView.text= deliveryFee?.let { getString(R.string.canada_order_timing_delivery_fee, it) } ?: getString(R.string.canada_order_timing_delivery_fee_error)
    textView.setViewVisible()
    return textView
  }

  // Shows the estimated wait on the "now" option when it is 40 minutes or less
  private fun setupAB(session: MobileAppSession) {
    val orderData = session.orderData
    val storeProfile = session.storeProfile
    if (orderData.shouldShowEstimatedTime(storeProfile)) {
      // Only the exact "DELIVERY" uses the delivery wait; any other value, null included, uses
      // carryout.
      val averageWaitTime = if (serviceMethod == "DELIVERY") {
        session.storeProfile.serviceMethodEstimatedWaitMinutes.delivery.averageWaitMinutes
      } else {
        session.storeProfile.serviceMethodEstimatedWaitMinutes.carryout.averageWaitMinutes
      }
      // With an average of 25 minutes the "now" text becomes estimated_time_ab formatted with 25,
      // the button shows asap_short and the event carries abtest_1 = "25"; at 45 nothing changes.
      if (averageWaitTime <= 40) {
        val string = getString(R.string.estimated_time_ab)
        binding!!.nowTextView.text = String.format(string, averageWaitTime)
        binding!!.nowRadioButton.text = getString(R.string.asap_short)
        Analytics.trackEvent(
          Builder("Your Order Settings")
            .custom("abtest_1", averageWaitTime.toString())
            .build()
        )
      }
    }
  }

  /**
   * The service method header is hidden and the error texts are shown, with titles for a timing
   * check instead of order settings.
   */
  private fun showErrorView() {
    binding!!.serviceMethodImageView.setViewGone()
    binding!!.serviceMethodTitleTextView.setViewGone()
    binding!!.serviceMethodAddressTextView!!.setViewGone()
    binding!!.errorDescriptionTextView!!.setViewVisible()
    binding!!.errorTitleTextView!!.setViewVisible()
    binding!!.placeOrderTextView.text = getString(R.string.set_order_time)
    binding!!.titleTextView.text = getString(R.string.order_timing_check)
  }

  /**
   * Runs once in onAfterViews and only appends rows, so the layout must start empty; the LATER and
   * NOW handlers later clear and rebuild it.
   */
  private fun setOptionsButtons() {
    val serviceMethod = this.serviceMethod
    if (serviceMethod == null) {
      val optionsLayout = binding!!.optionsLayout
      val orderTimingDialogOptionsLayout = OrderTimingDialogOptionsLayout(requireContext())
      orderTimingDialogOptionsLayout.bind(OrderTimingDialogOptionsListener(), OrderingType.FUTURE_TIME_ERROR)
      optionsLayout.addView(orderTimingDialogOptionsLayout)
    } else {
      // Which options come back depends on the view model given the method and the DUC and PUW
      // flags; each becomes one row in the returned order.
      val orderTimingOptions = viewModel.getAllOrderTimingOptions(serviceMethod, isAllowDuc, isAllowPuw)
      for (option in orderTimingOptions) {
        val optionsLayout = binding!!.optionsLayout
        val orderTimingDialogOptionsLayout = OrderTimingDialogOptionsLayout(requireContext())
        orderTimingDialogOptionsLayout.bind(OrderTimingDialogOptionsListener(), option)
        optionsLayout.addView(orderTimingDialogOptionsLayout)
      }
    }
  }

  private fun handleMultipleOptionsCarryoutLaterSelected() {
    val imageView = binding!!.serviceMethodImageView
    val optionsLayout = binding!!.optionsLayout
    // Only carryout with more than one option is rebuilt; for delivery or a single option the
    // later tap leaves the rows unchanged.
    if (serviceMethod == "CARRYOUT" && viewModel.orderTimingOptions.size > 1) {
      optionsLayout.removeAllViews()
      val carryoutLaterView = OrderTimingDialogOptionsLayout(requireContext())
      carryoutLaterView.bind(OrderTimingDialogOptionsListener(), OrderingType.CARRYOUT)
      optionsLayout.addView(carryoutLaterView)
      binding!!.optionsDividerView.setViewGone()
      imageView.setImageResource(CanadaUtils.getLangSpecificCarryoutIcon())
      imageView.setViewVisible()
    }
  }

  private fun handleMultipleOptionsCarryoutNowSelected() {
    val optionsLayout = binding!!.optionsLayout
    if (serviceMethod == "CARRYOUT" && viewModel.orderTimingOptions.size > 1) {
      optionsLayout.removeAllViews()
      binding!!.serviceMethodImageView.setViewGone()
      binding!!.optionsDividerView.setViewVisible()
      // The full list is rebuilt from viewModel.orderTimingOptions, the same list whose size gates
      // both handlers.
      for (e in viewModel.orderTimingOptions) {
        val view = OrderTimingDialogOptionsLayout(requireContext())
        view.bind(OrderTimingDialogOptionsListener(), e)
        optionsLayout.addView(view)
      }
    }
  }

  /**
   * Hides the alarm icon, prompt, radio group and both timing labels, leaving the header and
   * option rows.
   */
  private fun hideTimingViews() {
    binding!!.alarmImageView.setViewGone()
    binding!!.placeOrderTextView.setViewGone()
    binding!!.radioGroup.setViewGone()
    binding!!.nowTextView.setViewGone()
    binding!!.laterTextView.setViewGone()
  }


  /**
   * Event names are matched as exact strings, and a name with no branch sends nothing; the
   * blank-service-method branch uses "Order Timing Check" pages, the other "Your Order Settings"
   * with a group.
   */
  private fun publishAnalytics(eventName: String?) {
    if (serviceMethod.isNullOrBlank()) {
      when (eventName) {
        "Page Load" -> Analytics.trackPageView(
          Builder(
            "Order Timing Check",
            "/order_timing_check"
          )
            .build()
        )

        "Continue Button" -> Analytics.trackEvent(
          Builder(
            "Order Timing Check",
            "Continue",
            "Tap"
          )
            .orderTiming(orderTime)
            .build()
        )

        "Radio Button LATER" -> Analytics.trackEvent(
          Builder()
            .pageName("Order Timing Check")
            .eventName("Later")
            .eventCategory("Radio Button")
            .eventAction("Tap")
            .eventLabel("None")
            .build()
        )

        "Radio Button NOW" -> Analytics.trackEvent(
          Builder()
            .pageName("Order Timing Check")
            .eventName("Now")
            .eventCategory("Radio Button")
            .eventAction("Tap")
            .eventLabel("None")
            .build()
        )

        "Drive_Up_Carryout" -> Analytics.trackEvent(
          Builder(
            "Order Timing Check", "Continue", "Tap"
          )
            .group("Drive Up Carryout")
            .orderTiming(orderTime)
            .build()
        )
      }
    } else {
      // Events in this branch carry the "Future Order" group, apart from drive-up carryout, which
      // uses its own group.
      when (eventName) {
        "Page Load" -> Analytics.trackPageView(
          Builder(
            "Your Order Settings",
            "/your_order_settings",
          )
            .group("Future Order")
            .build()
        )

        "Continue Button" -> {
          // This reads the session's service method, not the string argument, so it reflects any
          // CARSIDE change made by onButtonClicked just before.
          val serviceMethod =
            Factory.appManager.session.orderData.serviceMethod
          // Address type is sent only for delivery orders; every other method sends an empty
          // string.
          val orderType =
            if (serviceMethod == ServiceMethod.DELIVERY) Factory.appManager.session.currentDeliveryAddress.addressType else ""
          Analytics.trackEvent(
            Builder(
              "Your Order Settings",
              "Continue",
              "Tap",
            )
              .group("Future Order")
              .orderTiming(orderTime)
              .addressType(orderType)
              .serviceMethod(serviceMethod.name)
              .storeId(Factory.appManager.session.storeProfile.storeId)
              .build()
          )
        }


        "Radio Button LATER" -> Analytics.trackEvent(
          Builder(
            "Your Order Settings",
            "Later",
            "Radio Button",
            "Tap",
            "None",
          )
            .group("Future Order")
            .build()
        )

        "Radio Button NOW" -> Analytics.trackEvent(
          Builder(
            "Your Order Settings",
            "Now",
            "Radio Button",
            "Tap",
            "None",
          )
            .group("Future Order")
            .build()
        )

        "Drive_Up_Carryout" -> Analytics.trackEvent(
          Builder(
            "Your Order Settings",
            "Drive_Up_Carryout",
            "Tap"
          )
            .group("Drive Up Carryout")
            .orderTiming(orderTime)
            .build()
        )

        else -> {}
      }
    }
  }

  /**
   * onStart runs each time the dialog becomes visible again, so "Page Load" can be sent more than
   * once per instance; the width is set here because the window is laid out by then.
   */
  override fun onStart() {
    super.onStart()
    publishAnalytics("Page Load")
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  companion object {
    /**
     * These keys link the show overloads to onCreate; a key renamed on only one side silently
     * falls back to null or false.
     */
    private const val BUNDLE_KEY_ALERT_ADDRESS = "dominos/dialogs/bundle_key_alert/address"
    private const val BUNDLE_KEY_ALERT_MESSAGE = "dominos/dialogs/bundle_key_alert/message"
    private const val BUNDLE_KEY_ALERT_DUC = "dominos/dialogs/bundle_key_alert/duc"
    private const val BUNDLE_KEY_ALERT_PUW = "dominos/dialogs/bundle_key_alert/puw"
    private const val BUNDLE_KEY_FUTURE_ALLOWED = "dominos/dialogs/bundle_key_alert/future"
    private const val BUNDLE_KEY_CANADA_DELIVERY_FEE = "dominos/dialogs/bundle_key_alert/delivery_fee"
    private const val ORDER_TIME_NOW = "NOW"
    private const val ORDER_TIME_LATER = "LATER"
    /**
     * Public so the parent can read the boolean from the fragment result posted in
     * onButtonClicked.
     */
    const val ORDER_TIMING_FUTURE_ERROR_RESULT_KEY_NOW =
      "OrderTimingDialogFragment_result_key"

    /**
     * Uses the defaults: DUC and PUW off, future ordering allowed, no delivery fee.
     */
    fun show(activity: FragmentActivity, address: String?, serviceMethod: String?) {
      show(activity.supportFragmentManager, address, serviceMethod)
    }

    fun show(
      activity: FragmentActivity, address: String?, serviceMethod: String?,
      isAllowDuc: Boolean, isAllowPuw: Boolean, isFutureAllowed: Boolean,
    ) {
      show(activity.supportFragmentManager, address, serviceMethod, isAllowDuc, isAllowPuw, isFutureAllowed)
    }

    /**
     * No delivery fee is stored here, so carryout or delivery views show the fee error string;
     * every overload shows with the same tag.
     */
    @SuppressLint("CommitTransaction")
    fun show(
      manager: FragmentManager,
      address: String?, serviceMethod: String?,
      isAllowDuc: Boolean = false, isAllowPuw: Boolean = false, isFutureAllowed: Boolean = true,
    ) {

      val frag = OrderTimingDialogFragment()
      frag.arguments = bundleOf(
        BUNDLE_KEY_ALERT_ADDRESS to address,
        BUNDLE_KEY_ALERT_MESSAGE to serviceMethod,
        BUNDLE_KEY_FUTURE_ALLOWED to isFutureAllowed,
        BUNDLE_KEY_ALERT_DUC to isAllowDuc,
        BUNDLE_KEY_ALERT_PUW to isAllowPuw
      )

      frag.show(manager, "OrderTimingDialogFragment")
    }

    fun show(
      activity: FragmentActivity, address: String?, serviceMethod: String?, deliveryFee: String?,
    ) {
      show(activity.supportFragmentManager, address, serviceMethod, deliveryFee)
    }

    /**
     * The only path that stores a delivery fee; a null fee is stored too and still gives the fee
     * error text.
     */
    @SuppressLint("CommitTransaction")
    fun show(
      manager: FragmentManager,
      address: String?, serviceMethod: String?, deliveryFee: String?,
      isAllowDuc: Boolean = false, isAllowPuw: Boolean = false, isFutureAllowed: Boolean = true,
    ) {

      val fragment = OrderTimingDialogFragment()
      fragment.arguments = bundleOf(
        BUNDLE_KEY_ALERT_ADDRESS to address,
        BUNDLE_KEY_ALERT_MESSAGE to serviceMethod,
        BUNDLE_KEY_FUTURE_ALLOWED to isFutureAllowed,
        BUNDLE_KEY_ALERT_DUC to isAllowDuc,
        BUNDLE_KEY_ALERT_PUW to isAllowPuw,
        BUNDLE_KEY_CANADA_DELIVERY_FEE to deliveryFee
      )

      fragment.show(manager, "OrderTimingDialogFragment")
    }
  }
}
