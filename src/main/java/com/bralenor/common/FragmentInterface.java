/*
 * Adds three ways to raise a SimpleAlertDialog to the base view operations: with a ready
 * AlertInfo, from the alert type alone, or from the type plus a message. The implementations here
 * return null when no activity is attached.
 */
package com.bralenor.common;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

public interface FragmentInterface extends BaseInterface {
    SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, String callerTag);

    SimpleAlertDialog showAlert(AlertType alertType, String callerTag);

    SimpleAlertDialog showAlert(AlertType alertType, String message, String callerTag);
}
