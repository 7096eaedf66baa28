/*
 * Shows an upsell dialog offering wing products from a parceled WingBonusInformation and reports
 * whether the user accepts or declines. newInstance stores that object in the fragment arguments,
 * and onAfterViews reads it back into a lateinit field before anything else uses it. It then logs
 * a page view, wires the two decline buttons, fills the title and subtitle, and adds one
 * SpecialtyUpsellItemView row per order product. Accepting from a row, or declining, is forwarded
 * to the host Listener, which is captured on attach and cleared on detach.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.bandjumper.model.WingBonusInformation
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.views.upsell.SpecialtyUpsellItemView

class WingsUpsellDialog : BaseDialogFragment(), SpecialtyUpsellItemView.SpecialtyUpsellItemListener {

  private lateinit var wingBonusInformation: WingBonusInformation

  private fun setUpClickListener() {
    requireView().findViewById<ImageButton>(R.id.wings_upsell_ib_close).setOnClickListener { view ->
      handleCloseClick(this, view)
    }
    requireView().findViewById<Button>(R.id.wings_button_no_thanks).setOnClickListener { view ->
      handleNoThanksClick(this, view)
    }
  }

  private fun setUpProducts() {
    val llContainer = requireView().findViewById<LinearLayout>(R.id.wings_upsell_ll_container)
    // Rows follow the order of orderProduct, which must be non-null; each row is paired with the
    // product at the same index in products, or with null when products is null.
    wingBonusInformation.orderProduct!!.forEachIndexed { index, orderProduct ->
      val wingsView = SpecialtyUpsellItemView(requireContext())
      wingsView.bindWings(this, orderProduct, wingBonusInformation.products?.get(index))
      llContainer.addView(wingsView)
    }
  }

  private fun setUpText() {
    // The piece count in the title is "10" when isTenPiece is true and "8" otherwise; isTenPiece
    // must be non-null here and in the subtitle.
    requireView().findViewById<TextView>(R.id.wings_upsell_tv_title).text = getString(
        R.string.wings_bonus_dialog_title,
        requireArguments().getString(wingBonusInformation.points, wingBonusInformation.points),
        if (wingBonusInformation.isTenPiece!!)
          "10"
        else
          "8")

    requireView().findViewById<TextView>(R.id.wings_upsell_tv_sub_title)
        .text = if (wingBonusInformation.isTenPiece!!)
      getString(R.string.wings_bonus_dialog_week_long)
    else {
      getString(R.string.wings_bonus_dialog_mix_match)
    }
  }

  override fun onAfterViews() {
    // On API 33 and up the typed getParcelable is used; older versions use the deprecated call
    // with a safe cast. A missing or wrong-typed argument becomes null and the !! throws, so the
    // dialog must be built through newInstance.
    wingBonusInformation = requireArguments().let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            it.getParcelable(ARG_WINGS_BONUS, WingBonusInformation::class.java)
        } else {
            @Suppress("DEPRECATION")
            it.getParcelable(ARG_WINGS_BONUS) as? WingBonusInformation
        }
    }!!
    Analytics.trackPageView(Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points))
                                .eventName("Wings Bonus Upsell")
                                .couponCode(wingBonusInformation.couponCode)
                                .build())
    // These calls come after the field assignment because each helper, and the click handlers they
    // register, read wingBonusInformation.
    setUpClickListener()
    setUpText()
    setUpProducts()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, 0)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    return dialog
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_wings_bonus_upsell, container, false)
  }

  /**
   * Rows in this dialog report through onAddWingsToOrderClick, so this generic callback is left
   * empty.
   */
  override fun onAddToOrderButtonClick(product: Product) {
    // Implemented For Interface, we do not want to do anything here.
  }

  /**
   * Logs the acceptance with the chosen product name and hands the product to the host; the dialog
   * is not dismissed here.
   */
  override fun onAddWingsToOrderClick(orderProduct: OrderProduct) {
    val wingsClickedAnalytics = Analytics.Builder(String.format("Wings Upsell - %s Pts", wingBonusInformation.points))
        .eventName("Wings Bonus Upsell - Accepted")
        .productName(orderProduct.name)
        .couponCode(wingBonusInformation.couponCode).build()
    Analytics.trackEvent(wingsClickedAnalytics)
    listener?.acceptUpsell(orderProduct)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host context becomes the listener only if it implements Listener; otherwise it stays
    // null and accept and reject calls do nothing.
    listener = context as? Listener
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  override fun onStart() {
    super.onStart()
    // The dialog window exists by onStart, so its width is stretched to the screen while its
    // height wraps the content.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  interface Listener {
    fun acceptUpsell(upsellProduct: OrderProduct)

    fun rejectUpsell()
  }

  private var listener: Listener? = null

  companion object {
    private const val ARG_WINGS_BONUS = "Bonus_Wings"

    /**
     * Close and "no thanks" do the same work: log a decline, tell the listener, then dismiss.
     */
    private fun handleCloseClick(dialog: WingsUpsellDialog, view: View) {
      Analytics.trackEvent(Analytics.Builder(String.format("Wings Upsell - %s Pts", dialog.wingBonusInformation.points))
                               .eventName("Wings Bonus Upsell - Declined")
                               .couponCode(dialog.wingBonusInformation.couponCode)
                               .build())
      dialog.listener?.rejectUpsell()
      dialog.dismiss()
    }

    private fun handleNoThanksClick(dialog: WingsUpsellDialog, view: View) {
      Analytics.trackEvent(Analytics.Builder(String.format("Wings Upsell - %s Pts", dialog.wingBonusInformation.points))
                               .eventName("Wings Bonus Upsell - Declined")
                               .couponCode(dialog.wingBonusInformation.couponCode)
                               .build())
      dialog.listener?.rejectUpsell()
      dialog.dismiss()
    }

    /**
     * Stores the bonus information under ARG_WINGS_BONUS, where onAfterViews expects to find it.
     */
    fun newInstance(wingBonusInformation: WingBonusInformation): WingsUpsellDialog {
      val dialog = WingsUpsellDialog()
      Bundle().apply {
        putParcelable(ARG_WINGS_BONUS, wingBonusInformation)
        dialog.arguments = this
      }
      return dialog
    }
  }
}
