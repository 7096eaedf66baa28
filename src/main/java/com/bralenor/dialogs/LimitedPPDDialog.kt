/*
 * Shows a full-width, title-less dialog inflated from ActionBinding, with three click targets. The
 * cancel text first posts an empty fragment result under the key "LimitedPPDDialog" to the parent
 * fragment manager, then dismisses. The close image and the button only dismiss, so a listener for
 * that key is notified only on cancel. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import ui.binding.ActionBinding
import com.bralenor.common.kt.BaseDialogFragment

@Suppress("unused")
class LimitedPPDDialog : BaseDialogFragment() {

    private var binding: ActionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with the STYLE_NO_TITLE set in onCreate, this keeps a title bar off the dialog
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = ActionBinding.inflate(inflater, container, false)
        binding = content
        return content.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; the width fills the screen and
        // the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAfterViews() {
        // Throws IllegalStateException if called while no view is bound.
        with(checkNotNull(binding)) {
            button.setOnClickListener(::onFindClicked)
            imageButton.setOnClickListener(::onCloseClicked)
            text.setOnClickListener(::onCancelClicked)
        }
    }

    fun onCancelClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        with(parentFragmentManager) {
            // Listeners registered for this key on parentFragmentManager receive an empty Bundle,
            // so the result's presence alone signals cancellation.
            setFragmentResult("LimitedPPDDialog", Bundle())
        }
        dismiss()
    }

    fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
    }

    fun onFindClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
    }

    companion object {
        fun newInstance(): LimitedPPDDialog = LimitedPPDDialog()
    }
}
