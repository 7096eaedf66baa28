package com.bralenor.common;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

/**
 * What the Java screens' activity gives its fragments and views: views, loading, toasts and the
 * app's alerts.
 */
public interface ActivityInterface extends BaseInterface {
    SimpleAlertDialog showAlert(AlertType alertType);

    SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo);

    SimpleAlertDialog showAlert(AlertType alertType, String message);

    void dismissSimpleAlert();
}
