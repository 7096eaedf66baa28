/*
 * Base fragment that builds alerts and drives the loading indicator through its host activity. The
 * alert overloads supply the fragment's context and forward to overloads that take one.
 * showLoading and hideLoading go to a ViewModel scoped to the activity, so every fragment and the
 * activity see one loading state. After the view exists, onAfterViews runs and then the font is
 * applied.
 */
package com.bralenor.common.kt

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.FontUtil

abstract class BaseFragment : Fragment(), BaseInterface {

    // Scoped to the host activity so loading state is shared with it
    private val baseViewModel: BaseActivityViewModel by lazy {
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

    /**
     * requireView throws before the view is created or after it is destroyed, and T is taken from
     * the call site.
     */
    fun <T : View> getViewById(id: Int): T = requireView().findViewById(id)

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
