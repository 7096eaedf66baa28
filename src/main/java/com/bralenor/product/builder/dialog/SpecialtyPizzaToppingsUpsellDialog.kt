/*
 * Shows a modal dialog that offers one of three upsells for a pizza: adding a given topping,
 * adding cheese, or accepting an emergency pizza offer. The companion's show functions pack the
 * pizza name, an optional topping and the mode flags into the arguments. onCreate reads them back
 * into fields, onAttach takes the host context as the listener, and onAfterViews wires the buttons
 * and then fills in text for the chosen mode. Each button logs an analytics event labelled with
 * the pizza name, calls the matching listener callback, then dismisses. The cheese flag is checked
 * before the emergency flag everywhere, so cheese mode wins if both are set.
 */
package com.bralenor.product.builder.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ca.vallerel.R
import ca.vallerel.databinding.DialogSpecialtyPizzaToppingUpsellBinding
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.menu.Topping
import java.util.Locale

class SpecialtyPizzaToppingsUpsellDialog : BaseDialogFragment() {

    /**
     * Every callback has an empty default body, so a host implements only the ones it needs.
     */
    interface SpecialtyPizzaToppingsUpsellListener {
        /**
         * Called when user taps to add the offered topping
         */
        fun onToppingAdded(topping: Topping) {}

        /**
         * Called when the confirm button is tapped in cheese mode.
         */
        fun onCheeseAdded() {}

        /**
         * Called when user taps the decline button
         */
        fun onToppingUpsellRejected() {}

        /**
         * Called when user dismisses the dialogue with the close button
         */
        fun onToppingUpsellDismissed() {}

        /**
         * Cheese-mode counterparts of the reject and dismiss callbacks, chosen by isCheese in the
         * decline and close handlers.
         */
        fun onCheeseRejected() {}

        fun onCheeseDismissed() {}

        /**
         * Called when user accepts the emergency pizza upsell
         */
        fun onEmergencyPizzaUpsellAccept() {}
    }

    /**
     * Set only when the arguments carry a Topping. It is read only in topping mode, which is
     * reached when both flags are false, the case where showToppingUpsell supplies it.
     */
    private lateinit var topping: Topping

    /**
     * Non-null only between onCreateView and onDestroyView; the setup and listener code runs
     * inside that window.
     */
    private var binding: DialogSpecialtyPizzaToppingUpsellBinding? = null

    private var listener: SpecialtyPizzaToppingsUpsellListener? = null

    /**
     * Both mode flags come from the arguments and stay false when their key is absent.
     */
    private var isCheese = false

    private lateinit var pizzaName: String

    private var isEmergencyPizzaUpsell = false

    private fun setOnClickListeners() {
        binding!!.specialtyUpsellButtonConfirm.setOnClickListener {
            // Branch order matches onAfterViews, so the callback always belongs to the mode whose
            // text was shown.
            when {
                isCheese -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Specialty Topping Upsell")
                            .eventName("Yes, Add Cheese")
                            .eventAction("Tap")
                            .eventLabel(pizzaName)
                            .build()
                    )
                    listener!!.onCheeseAdded()
                }
                isEmergencyPizzaUpsell -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Specialty Topping Upsell")
                            .eventName("PBB upsell - yes ")
                            .eventAction("Tap")
                            .eventLabel(pizzaName)
                            .build()
                    )
                    listener!!.onEmergencyPizzaUpsellAccept()
                }
                else -> {
                    // The topping name goes into the event name, e.g. a topping named "Bacon" logs
                    // "Yes, Add Bacon".
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Specialty Topping Upsell")
                            .eventName(String.format("Yes, Add %s", topping.name))
                            .eventAction("Tap")
                            .eventLabel(pizzaName)
                            .build()
                    )
                    listener!!.onToppingAdded(topping)
                }
            }
            // Dismisses only after the callback, so the listener reacts while the dialog is still
            // attached.
            dismiss()
        }
        binding!!.specialtyUpsellButtonDecline.setOnClickListener {
            // The same "No Thanks" event is logged in every mode; only the callback below differs.
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Specialty Topping Upsell")
                    .eventName("No Thanks")
                    .eventAction("Tap")
                    .eventLabel(pizzaName)
                    .build()
            )
            // Any mode other than cheese, emergency included, reports a topping rejection.
            if (isCheese) listener!!.onCheeseRejected() else listener!!.onToppingUpsellRejected()
            dismiss()
        }
        binding!!.specialtyUpsellIbDialogClose.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Specialty Topping Upsell")
                    .eventName("X")
                    .eventAction("Tap")
                    .eventLabel(pizzaName)
                    .build()
            )
            // As with decline, emergency mode falls through to the topping callback.
            if (isCheese) listener!!.onCheeseDismissed() else listener!!.onToppingUpsellDismissed()
            dismiss()
        }
    }

    private fun setupToppingUpsell() {
        // A name ending in 's' in either case, such as "Mushrooms", selects
        // specialty_pizza_upsell_taste; "Bacon" or an empty name (lastOrNull gives null) selects
        // specialty_pizza_upsell_tastes.
        val taste = if (topping.name.lastOrNull()?.equals(letterS, ignoreCase = true) == true) {
            getString(R.string.specialty_pizza_upsell_taste)
        } else {
            getString(R.string.specialty_pizza_upsell_tastes)
        }
        // Appends the localized pizza word unless the name already contains it, ignoring case.
        // This overwrites the field, so later button events are labelled with the extended name.
        pizzaName = when {
            pizzaName.contains(getString(R.string.pizza), ignoreCase = true) -> pizzaName
            else -> "$pizzaName ${getString(R.string.pizza)}"
        }
        binding!!.specialtyUpsellTvDialogTitle.text = getString(R.string.specialty_pizza_upsell_title_topping)
        // Format arguments in order: upper-cased topping, taste word, upper-cased pizza name.
        // Locale.ROOT keeps upper-casing independent of the device locale.
        binding!!.specialtyUpsellTvBody.text = String.format(
            getString(R.string.specialty_pizza_upsell_body_topping),
            topping.name.uppercase(Locale.ROOT),
            taste,
            pizzaName.uppercase(Locale.ROOT)
        )
        binding!!.specialtyUpsellButtonConfirm.text =
            getString(
                R.string.specialty_pizza_upsell_confirm, topping.name.uppercase(Locale.ROOT)
            )
    }

    /**
     * Cheese mode uses only fixed strings and reads neither the topping nor the pizza name.
     */
    private fun setupCheeseUpsell() {
        binding!!.specialtyUpsellTvDialogTitle.text = getString(R.string.specialty_pizza_upsell_title_cheese)
        binding!!.specialtyUpsellTvBody.text = getString(R.string.specialty_pizza_upsell_body_cheese)
        binding!!.specialtyUpsellButtonConfirm.text = getString(R.string.specialty_pizza_upsell_confirm_cheese)
    }

    private fun setupEmgPizzaUpsell() {
    }

    /**
     * Copies the arguments into fields before any view exists, since every setup path and handler
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            pizzaName = bundle.getString(KEY_PRODUCT).toString()
            // API 33 and later use the typed getSerializable overload. Older versions cast the
            // untyped result. In both cases a missing or mismatched value leaves topping unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(KEY_TOPPING, Topping::class.java)?.let {
                    topping = it
                }
            } else {
                (bundle.getSerializable(KEY_TOPPING) as? Topping)?.let {
                    topping = it
                }
            }
            // getBoolean returns false for an absent key, e.g. showToppingUpsell never writes the
            // emergency key.
            isCheese = bundle.getBoolean(KEY_IS_CHEESE)
            isEmergencyPizzaUpsell = bundle.getBoolean(KEY_IS_EMERGENCY_PIZZA_UPSELL)
        }
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast yields null when the host does not implement the listener interface.
        listener = context as? SpecialtyPizzaToppingsUpsellListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSpecialtyPizzaToppingUpsellBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Asks the dialog window to drop its title bar, alongside the no-title style set in
        // onCreate.
        dialog.requestWindowFeature(STYLE_NO_TITLE)
        return dialog
    }

    /**
     * Hook from BaseDialogFragment. Listeners are attached first, then text is filled for the
     * single mode picked by the same flag order as the confirm handler.
     */
    override fun onAfterViews() {
        setOnClickListeners()
        when {
            isCheese -> setupCheeseUpsell()
            isEmergencyPizzaUpsell -> setupEmgPizzaUpsell()
            else -> setupToppingUpsell()
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog to full screen width while its height follows the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Runs on every onStart, so a page view is logged again each time the dialog becomes
        // visible.
        Analytics.trackPageView(
            Analytics.Builder()
                .pageName("Specialty Topping Upsell")
                .eventLabel(pizzaName)
                .build()
        )
    }

    companion object {
        /**
         * Used for storing the topping that may be added to a pizza in [Bundle]
         * Should be serializable
         */
        private const val KEY_TOPPING = "upsell.dialog.key.topping"

        /**
         * Used for storing the pizza name in [Bundle]
         */
        private const val KEY_PRODUCT = "upsell.dialog.key.product"

        /**
         * Used for storing in [Bundle] whether the cheese upsell is shown
         */
        private const val KEY_IS_CHEESE = "upsell.dialog.key.ischeese"

        private const val KEY_IS_EMERGENCY_PIZZA_UPSELL = "upsell.dialog.key.isEmergencyPizzaUpsell"

        /**
         * Final letter tested in setupToppingUpsell to choose between the two taste strings.
         */
        private const val letterS = 's'

        private const val TAG = "SpecialtyPizzaToppingsUpsellDialog"

        /**
         * Topping mode: sets cheese to false explicitly and leaves the emergency flag absent, so
         * both read as false.
         */
        fun showToppingUpsell(
            manager: FragmentManager,
            pizzaName: String,
            topping: Topping
        ) {
            val dialog = SpecialtyPizzaToppingsUpsellDialog()
            val arguments =
                bundleOf(
                    KEY_PRODUCT to pizzaName,
                    KEY_TOPPING to topping,
                    KEY_IS_CHEESE to false
                )
            with(dialog) {
                this.arguments = arguments
                show(manager, TAG)
            }
        }

        /**
         * Emergency mode passes no topping, which is safe because no emergency-mode path reads it.
         */
        fun showEmergencyPizzaAppliedUpsell(
            manager: FragmentManager,
            pizzaName: String
        ) {
            val dialog = SpecialtyPizzaToppingsUpsellDialog()
            val arguments =
                bundleOf(
                    KEY_IS_EMERGENCY_PIZZA_UPSELL to true,
                    KEY_PRODUCT to pizzaName
                )
            with(dialog) {
                this.arguments = arguments
                show(manager, TAG)
            }
        }

        /**
         * Cheese mode needs only the pizza name, which labels the analytics events.
         */
        fun showCheeseUpsell(manager: FragmentManager, pizzaName: String) {
            val dialog = SpecialtyPizzaToppingsUpsellDialog()
            val arguments =
                bundleOf(
                    KEY_PRODUCT to pizzaName,
                    KEY_IS_CHEESE to true
                )
            with(dialog) {
                this.arguments = arguments
                show(manager, TAG)
            }
        }
    }
}
