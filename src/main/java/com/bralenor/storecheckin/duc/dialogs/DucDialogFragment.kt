/*
 * Shows a dialog whose title, message and optional yes/no button labels come from string resource
 * ids packed into its arguments. It reports button presses, and cancellation for two dialog types,
 * to a listener. The companion show helpers build the argument bundle and display the fragment,
 * and onAttach picks the listener. onAfterViews fills the views from the bundle and wires the
 * clicks; each click notifies the listener and then dismisses. The binding and listener are
 * cleared when the view is destroyed and when the fragment detaches.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import ca.vallerel.R

import com.bralenor.common.kt.BaseDialogFragment

import ca.vallerel.databinding.FragmentDucDialogBinding

class DucDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TAG = "DucDialogFragment"

        private const val BUNDLE_KEY_TITLE = "dominos/dialogs/bundle_key/title"
        private const val BUNDLE_KEY_MESSAGE = "dominos/dialogs/bundle_key/message"
        private const val BUNDLE_KEY_TYPE = "dominos/dialogs/bundle_key/type"
        private const val BUNDLE_KEY_YES = "dominos/dialogs/bundle_key/yes"
        private const val BUNDLE_KEY_NO = "dominos/dialogs/bundle_key/no"

        /**
         * Both button labels are passed as null. The no button's text stays null, and the yes
         * button falls back to the vehicle-information string.
         */
        fun show(fragmentManager: FragmentManager, @StringRes titleId: Int?, @StringRes messageId: Int, type: DucDialogType) {
            show(fragmentManager, titleId, messageId, type, null, null)
        }

        fun show(
            fragmentManager: FragmentManager,
            @StringRes titleId: Int?,
            @StringRes messageId: Int,
            type: DucDialogType,
            @StringRes yesTextId: Int?,
            @StringRes noTextId: Int?
        ) {
            DucDialogFragment().apply {
                // A null id is stored as a null entry, which setAndShow treats as absent. The enum
                // type is read back by casting.
                arguments = bundleOf(
                    BUNDLE_KEY_TITLE to titleId,
                    BUNDLE_KEY_MESSAGE to messageId,
                    BUNDLE_KEY_TYPE to type,
                    BUNDLE_KEY_YES to yesTextId,
                    BUNDLE_KEY_NO to noTextId
                )
            }.show(fragmentManager, TAG)
        }
    }

    /**
     * This may stay null when neither host implements the interface, so every callback uses a safe
     * call.
     */
    private var listener: DucDialogListener? = null

    private var binding : FragmentDucDialogBinding? = null

    interface DucDialogListener {
        fun onDucDialogDismissed(type: DucDialogType) {}
        fun onDucDialogYesPressed(type: DucDialogType) {}
        fun onDucDialogNoPressed(type: DucDialogType) {}
    }

    enum class DucDialogType {
        SWITCH_TO_CARRYOUT,
        NO_FUTURE_ORDERS,
        HERE_CALL_FAILED,
        VEHICLE_INFO,
        PHONE_LEGAL_INFO,
        SWITCH_DELIVERY_EXP_CONTACTLESS
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes precedence over the host context, so a fragment implementing
        // the interface receives events even if its activity does too.
        listener = when {
            parentFragment is DucDialogListener -> parentFragment as DucDialogListener
            context is DucDialogListener -> context
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_duc_dialog, container, false).also {
            binding = FragmentDucDialogBinding.bind(it)
        }
    }


    override fun onAfterViews() {
        arguments?.apply {
            // This relies on onCreateView having set the binding before onAfterViews runs.
            binding!!.apply {

                val yesButton = ducDialogBtYes
                val noButton = ducDialogBtNo

                setAndShow(ducDialogTvTitle, BUNDLE_KEY_TITLE)
                setAndShow(ducDialogTvMessage, BUNDLE_KEY_MESSAGE)

                setAndShow(noButton, BUNDLE_KEY_NO)
                // The yes button always gets text. Without a yes id it shows the
                // vehicle-information string and is made visible.
                setAndShow(
                    yesButton,
                    BUNDLE_KEY_YES,
                    getString(R.string.duc_vehicle_information_button_text)
                )

                // The listener is told the type before the dialog is dismissed.
                yesButton.setOnClickListener {
                    listener?.onDucDialogYesPressed(get(BUNDLE_KEY_TYPE) as DucDialogType)
                    dismiss()
                }

                noButton.setOnClickListener {
                    listener?.onDucDialogNoPressed(get(BUNDLE_KEY_TYPE) as DucDialogType)
                    dismiss()
                }

                // Only these two types report cancellation, such as a back press. Other types
                // cancel without any callback.
                if (get(BUNDLE_KEY_TYPE) as DucDialogType == DucDialogType.SWITCH_TO_CARRYOUT ||
                    get(BUNDLE_KEY_TYPE) as DucDialogType == DucDialogType.SWITCH_DELIVERY_EXP_CONTACTLESS
                ) {
                    dialog?.setOnCancelListener {
                        listener?.onDucDialogDismissed(get(BUNDLE_KEY_TYPE) as DucDialogType)
                    }
                }
            }
        }

    }

    /**
     * This returns null when there are no arguments. A stored id is resolved with getString and
     * makes the view visible. With a null id and no default, the text is set to null and the
     * visibility is left unchanged.
     */
    private fun setAndShow(textView: TextView, bundleKey: String, default: String? = null): Unit? =
        arguments?.let {
            textView.text = (it.get(bundleKey)?.let { replacement -> getString(replacement as Int) } ?: default)
                ?.also {
                    textView.visibility = View.VISIBLE
                }
        }

    override fun onDetach() {
        // Dropping the listener means a detached dialog keeps no reference to its former host.
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // The view binding must not be touched after this point, because onAfterViews dereferences
        // it with !!.
        binding = null
        super.onDestroyView()
    }
}
