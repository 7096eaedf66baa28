/*
 * Shows a full-width, untitled dialog with a title, a description, an acknowledge button, a close
 * button and a numbered list, all taken from one DialogData. newInstance stores that data in the
 * arguments bundle, and onAfterViews reads it back and fills the views. The fragment therefore has
 * to be built through newInstance, or requireArguments and the !! in onAfterViews throw. The list
 * rows are drawn by DynamicDialogItemAdapter, and both buttons only dismiss.
 */
package com.bralenor.contactless

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.contactless.dto.DialogData

@SuppressLint("NonConstantResourceId")
class DynamicDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.dialog_dynamic, container, false)

    override fun onAfterViews() {
        val bundle = requireArguments()
        // API 33 offers the typed getParcelable, while older versions use the untyped call plus a
        // safe cast. The trailing !! throws if the extra is missing or is not a DialogData.
        val dialogData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(EXTRA, DialogData::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(EXTRA) as? DialogData
        }!!

        dialogData.let { data ->
            requireView().findViewById<TextView>(R.id.dialog_dynamic_tv_title).text = data.title
            requireView().findViewById<TextView>(R.id.dialog_dynamic_tv_description).text =
                data.initialDesc

            requireView().findViewById<Button>(R.id.dialog_dynamic_button_ack).apply {
                text = data.ack
                setOnClickListener { dismiss() }
            }

            requireView().findViewById<ImageButton>(R.id.dialog_dynamic_button_close)
                .setOnClickListener {
                    dismiss()
                }

            // content must not be null, or !! throws before the adapter is set; nested scrolling
            // is switched off for this list.
            requireView().findViewById<RecyclerView>(R.id.dialog_dynamic_rv)
                .also {
                    ViewCompat.setNestedScrollingEnabled(it, false)
                    it.setHasFixedSize(true)
                    it.layoutManager = LinearLayoutManager(context)
                    it.adapter = DynamicDialogItemAdapter(data.content!!)
                }
        }

    }

    override fun onStart() {
        super.onStart()
        val window =
            dialog?.window ?: return
        // The resize happens in onStart because the dialog window exists by then; with no dialog
        // it is skipped. Width fills the parent and height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        /**
         * Same key is written by newInstance and read by onAfterViews; both must match.
         */
        private const val EXTRA = "EXTRA"

        /**
         * Provides new instance of [DynamicDialog]
         *
         * @param dialogData dialog data
         */
        fun newInstance(dialogData: DialogData): DynamicDialog {
            val dialogFragment = DynamicDialog()
            val args = Bundle()
            args.putParcelable(EXTRA, dialogData)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }
}
