/*
 * Shows a confirmation dialog with no title, whose text depends on a boolean passed through
 * newInstance: when the flag is false, the second line is hidden and the first line shows a
 * store-not-allowed message. The host is told only when the okay button is pressed. The host is
 * the parent fragment or the activity context that implements the listener. Close and cancel just
 * dismiss the dialog.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.setViewGone

internal class Dcd2mgPuwConfirmationDialogFragment : BaseDialogFragment() {
    companion object {
        private const val DCDG_PUW_GUARANTEE = "DCDG_PUW_GUARANTEE"

        /**
         * Stores the flag in arguments rather than a field so it survives the system recreating
         * the fragment.
         */
        fun newInstance(dcdgPuwGuarantee: Boolean): Dcd2mgPuwConfirmationDialogFragment {
            val dialog = Dcd2mgPuwConfirmationDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(DCDG_PUW_GUARANTEE, dcdgPuwGuarantee)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var listener: Dcd2mgPuwConfirmationDialogFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_dcd_2_mg_puw_confirmation, container, false)

    override fun onAfterViews() {
        // takeUnless turns true into null, so setUpPuwStoreNotAllow runs only when the flag is
        // false; a missing argument reads as false.
        requireArguments().getBoolean(DCDG_PUW_GUARANTEE).takeUnless { it }?.apply { setUpPuwStoreNotAllow() }
        requireView().findViewById<ImageView>(R.id.dialog_dcd_2mg_puw_bt_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.dialog_dcd_2mg_puw_bt_okay_got_it).setOnClickListener {
            listener?.onOkayGotItClicked()
            dismiss()
        }
        requireView().findViewById<Button>(R.id.dialog_dcd_2mg_puw_bt_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun setUpPuwStoreNotAllow() {
        requireView().findViewById<View>(R.id.dialog_dcd_2mg_puw_tv_sub_2).setViewGone()
        requireView()
            .findViewById<TextView>(R.id.dialog_dcd_2mg_puw_tv_sub_1).text = getString(
            R.string.dcd_2_mg_puw_dialog_store_not_allow
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener wins over the hosting context; if neither
        // does, listener stays null and the okay button only dismisses.
        listener =
            parentFragment as? Dcd2mgPuwConfirmationDialogFragmentListener
                ?: context as? Dcd2mgPuwConfirmationDialogFragmentListener
    }

    override fun onDetach() {
        // Cleared on detach so the dialog keeps no reference to its former host.
        listener = null
        super.onDetach()
    }

    interface Dcd2mgPuwConfirmationDialogFragmentListener {
        fun onOkayGotItClicked()
    }
}
