/*
 * Drives the save-as-easy-order button on the tracker screen. setSaveAsEasyOrderComposeContent
 * fills the ComposeView with SaveAsEasyOrderView and two states that it shares with the click
 * handler: the transition state that shows the button, and a progress flag. A click asks a
 * profiled customer to sign in again through a login dialog. A successful login starts a
 * background coroutine that PUTs the most recent order as an easy order and hides the button. A
 * failed or canceled login, or a save that does not succeed, shows the button again and turns the
 * progress flag off.
 */
package com.bralenor.canada.compose.tracker

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bralenor.MobileAppSession
import com.bralenor.canada.compose.loyalty.model.SaveAsEasyOrderObject
import com.bralenor.common.kt.BaseActivity
import com.bralenor.ixnoto.IxnoToUtils
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaNetworkUtils
import com.bralenor.utils.CustomerUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ComposeTrackerUtil {
    /**
     * Tag used to register the login dialog with the activity's fragment manager.
     */
    private const val TAG_LOGIN_DIALOG_FRAGMENT = "tracker_login_dialog_fragment"

    /**
     * Does nothing for customers who are not profiled. The cast near the end requires the view's
     * context to be an AppCompatActivity; any other context throws ClassCastException.
     */
    internal fun onSaveAsEasyOrderClicked(mSession: MobileAppSession, composeView: ComposeView, showProgressBar: MutableState<Boolean>, saveAsEasyVisible: MutableTransitionState<Boolean>) {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            val currentCustomer = CustomerAgent.getCustomer(mSession)
            val dialog: DialogFragment = LoginDialogFragment.newInstance(
                currentCustomer.firstName,
                null,
                false,
                false,
                object : LoginDialogFragment.OnActionListener {
                    // Visibility and progress are left unchanged here, and saveAsEasyOrder sets
                    // them once the request finishes.
                    override fun onLoginSuccess() {
                        saveAsEasyOrder(mSession, saveAsEasyVisible, showProgressBar)
                    }

                    override fun onLoginFailed() {
                        saveAsEasyVisible.targetState = true
                        showProgressBar.value = false
                        // The alert appears only when the view sits in a BaseActivity. Otherwise a
                        // failed login shows no alert.
                        val baseActivity = composeView.context
                        if (baseActivity is BaseActivity) {
                            baseActivity.generateSimpleAlertDialog(AlertType.SIGN_IN_FAILURE).show(baseActivity.supportFragmentManager)
                        }
                    }

                    override fun onCanceled() {
                        saveAsEasyVisible.targetState = true
                        showProgressBar.value = false
                    }

                    // Signing out or continuing as a guest leaves both the button and the progress
                    // states as they are.
                    override fun onSignOut() {
                    }

                    override fun onContinueAsGuest() {
                    }
                }
            )
            val contexts = composeView.context as AppCompatActivity
            val fm: FragmentManager = contexts.supportFragmentManager
            dialog.show(fm, TAG_LOGIN_DIALOG_FRAGMENT)
        }
    }

    /**
     * Runs on the IO dispatcher in a new scope that is tied to no lifecycle. saved becomes true
     * only through the success callback, so every early return in saveAsEasyOrderAsync leaves it
     * false.
     */
    private fun saveAsEasyOrder(mSession: MobileAppSession, saveEasyVisible: MutableTransitionState<Boolean>, showProgressBar: MutableState<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            var saved = false
            saveAsEasyOrderAsync(mSession) {
                saved = true
                saveEasyVisible.targetState = false
                showProgressBar.value = false
            }
            // Covers both an unsuccessful result and each early return, for example an empty order
            // history or a customer who is not authorized.
            if (!saved) {
                saveEasyVisible.targetState = true
                showProgressBar.value = false
            }
        }
    }

    private suspend fun saveAsEasyOrderAsync(
        mSession: MobileAppSession,
        onSuccess:
            () -> Unit
    ) {
        // Only the most recent order is saved. Nothing happens when the history is empty, or its
        // first entry is null or has no id.
        val orderHistory = CustomerUtil.getRecentOrders(mSession)
        if (orderHistory.isEmpty()) {
            return
        }
        val finalOrderHistory = orderHistory[0] ?: return
        if (finalOrderHistory.id.isNullOrEmpty()) {
            return
        }

        val authorizedCustomer = CustomerAgent.getCustomer(mSession)
        // Only an AuthorizedCustomer carries the customer id and OAuth token that the call needs.
        // Any other customer ends the save without a request.
        if (authorizedCustomer !is AuthorizedCustomer) {
            return
        }

        val customerId = authorizedCustomer.customerId
        val orderId = finalOrderHistory.id

        // Serializing the data class and parsing it back yields the JsonObject {"easyOrder":true}
        // used as the request body.
        val signInRequestObj = SaveAsEasyOrderObject(true)
        val jsonString = Gson().toJson(signInRequestObj)
        val saveAsEasyRequestJsonObject = Gson().fromJson(jsonString, JsonObject::class.java)

        // The headers are built from the customer's OAuth token. Only the result's successful flag
        // is read; its returned object is ignored.
        DataSourceFactory.customerProfileDataSource.putSaveAsEasyOrder(CanadaNetworkUtils.getHeaderMap(authorizedCustomer.oauthToken), saveAsEasyRequestJsonObject, customerId, orderId)
            .also { result ->
                if (result.successful) {
                    // On success, order history is reloaded before the button is hidden. After a
                    // failed call, saveAsEasyOrder shows the button again.
                    IxnoToUtils.loadOrderHistory(mSession)
                    onSuccess()
                }
            }
    }

    /**
     * When the view is null or the customer is not profiled, no content is set and the view keeps
     * whatever it showed before.
     */
    fun setSaveAsEasyOrderComposeContent(composeView: ComposeView?, mSession: MobileAppSession) {
        if (composeView != null && CustomerUtil.isProfiledCustomer(mSession)) {
            // Starting at true makes the button visible on first composition. remember keeps this
            // same instance across recompositions, so the click handler and the view share one
            // state.
            val initialToggleStatus = MutableTransitionState(true)
            composeView.setContent {
                val saveEasyVisible =
                    remember { initialToggleStatus }
                val showProgressBar = remember { mutableStateOf(false) }
                // The lambda's argument is the transition state that SaveAsEasyOrderView hands
                // back, and it is passed on together with the remembered progress flag.
                SaveAsEasyOrderView(saveEasyVisible, showProgressBar) {
                    onSaveAsEasyOrderClicked(mSession, composeView, showProgressBar, it)
                }
            }
        }
    }
}
