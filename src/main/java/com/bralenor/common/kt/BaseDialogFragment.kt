/*
 * Base dialog fragment that builds alerts and drives the loading indicator through its host
 * activity. The alert overloads supply the fragment's context and forward to overloads that take
 * one. showLoading and hideLoading go to a ViewModel scoped to the activity, so the activity and
 * its fragments share one loading state. After the view exists, onAfterViews runs and then the
 * font is applied.
 */
package com.bralenor.common.kt

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.FontUtil

abstract class BaseDialogFragment : DialogFragment(), BaseInterface {

    // Scoped to the host activity so loading state is shared with it
    private val baseViewModel: BaseActivityViewModel by lazy {
        // requireActivity throws if this is first read before the fragment is attached.
        ViewModelProvider(requireActivity())[BaseActivityViewModel::class.java]
    }

    /**
     * The cast throws unless the host is a BaseActivity, and the value is cached on first read.
     */
    val appConfiguration: ApplicationConfiguration by lazy {
        (activity as BaseActivity).appConfiguration
    }

    val session: MobileAppSession by lazy {
        (activity as BaseActivity).session
    }

    override fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog {
        return generateSimpleAlertDialog(requireContext(), alertType, null)
    }

    override fun generateSimpleAlertDialog(
        alertType: AlertType,
        infoExtra: String?,
        title: String?
    ): SimpleAlertDialog {
        return generateSimpleAlertDialog(requireContext(), alertType, infoExtra, title)
    }

    override fun generateSimpleAlertDialog(
        alertType: AlertType,
        infoExtra: String?
    ): SimpleAlertDialog {
        return generateSimpleAlertDialog(requireContext(), alertType, infoExtra)
    }

    override fun hideLoading() {
        baseViewModel.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onAfterViews()
        FontUtil.applyDominosFont(this)
    }

    override fun showLoading() {
        baseViewModel.showLoading()
    }

    abstract fun onAfterViews()
}
