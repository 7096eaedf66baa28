package com.bralenor.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ca.vallerel.R

/**
 * Explains why the app asks to post notifications before the system prompt. The answer goes back
 * as the fragment result "NotificationsPermissionsDialog" with the Boolean
 * "NotificationsPermissionsDialog_Key": true to go on to the system prompt, false otherwise
 * (declined or dismissed).
 */
class NotificationsPermissionsDialog : DialogFragment() {

    companion object {
        const val REQUEST_KEY = "NotificationsPermissionsDialog"
        const val RESULT_KEY = "NotificationsPermissionsDialog_Key"

        @JvmStatic
        fun newInstance() = NotificationsPermissionsDialog()
    }

    private var answered = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.notifications_permission_title)
            .setMessage(R.string.notifications_permission_message)
            .setPositiveButton(R.string.notifications_permission_allow) { _, _ -> answer(true) }
            .setNegativeButton(R.string.notifications_permission_not_now) { _, _ -> answer(false) }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        answer(false)
    }

    private fun answer(allow: Boolean) {
        if (answered) return
        answered = true
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to allow))
    }
}
