/*
 * Base for the app's dialog fragments. On attach it requires one of the two BaseActivity types,
 * and on create it fetches the session. Once the view exists, it calls the subclass's onAfterViews
 * and then applies the font. Loading and toast requests go to whichever activity type hosts it,
 * and alerts are built here and posted to the UI thread. Each of these requests is skipped while
 * no activity is attached.
 */
package com.bralenor.common;

import app.lambdas.FragmentRunnable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseDialogFragment extends DialogFragment implements FragmentInterface {
    /**
     * Logged at debug level by each showAlert overload when there is no activity; that overload
     * then returns null.
     */
    private static final String NO_ACTIVITY_ERROR_MSG = "Activity is not valid to show alert dialog.";
    private static final String TAG = "BaseDialogFragment";
    /**
     * Set in onCreate from the App application's session, so it is null until onCreate has run.
     */
    public MobileAppSession mSession;

    /**
     * Throws ClassCastException when the host is neither the kt BaseActivity nor the legacy
     * BaseActivity, so attaching to any other activity fails in onAttach.
     */
    private void assertInvalidActivity() {
        if (!(getActivity() instanceof com.bralenor.common.kt.BaseActivity) && !(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Expected instanceof BaseActivity");
        }
    }

    /**
     * Only checks that an activity is attached; it does not check whether that activity is
     * finishing.
     */
    private boolean isActivityValid() {
        return getActivity() != null;
    }

    /**
     * Display is deferred through runOnUiThread, which drops the runnable if no activity is
     * attached at that moment.
     */
    private void postSimpleAlertOnUiThread(SimpleAlertDialog simpleAlertDialog) {
        runOnUiThread(new FragmentRunnable(6, this, simpleAlertDialog));
    }

    /**
     * Toast.makeText needs a Context, so the fragment must still be attached when the posted
     * runnable runs.
     */
    private void showLongToastNow(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showShortToastNow(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created and returned even when there is no activity, and in that case it is
     * never posted for display. The public callers check first, so that branch only matters if the
     * activity goes away between the two checks.
     */
    private SimpleAlertDialog showSimpleAlert(AlertInfo alertInfo, AlertType alertType, String callerTag) {
        SimpleAlertDialog simpleAlertDialog = SimpleAlertDialog.newInstance(alertInfo, alertType, callerTag);
        if (isActivityValid()) {
            postSimpleAlertOnUiThread(simpleAlertDialog);
        }
        return simpleAlertDialog;
    }

    /**
     * Shown through the parent fragment manager under the fixed tag SimpleAlertDialog, so the
     * alert sits beside this dialog rather than inside it.
     */
    private void showSimpleAlertOnUi(SimpleAlertDialog simpleAlertDialog) {
        simpleAlertDialog.show(getParentFragmentManager(), "SimpleAlertDialog");
    }

    /**
     * Static bridges that let runnable classes, such as BaseDialogToastRunnable, reach the private
     * helpers once they run on the UI thread.
     */
    public static void runSimpleAlert(BaseDialogFragment fragment, SimpleAlertDialog simpleAlertDialog) {
        fragment.showSimpleAlertOnUi(simpleAlertDialog);
    }

    public static void runLongToast(BaseDialogFragment fragment, String message) {
        fragment.showLongToastNow(message);
    }

    public static void runShortToast(BaseDialogFragment fragment, String message) {
        fragment.showShortToastNow(message);
    }

    public void applyFont() {
        FontUtil.applyDominosFont(this);
    }

    /**
     * Unchecked cast that returns null when detached; the methods below test for the kt activity
     * type first and only then use this getter.
     */
    public final BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public final com.bralenor.common.kt.BaseActivity getNewBaseActivity() {
        return (com.bralenor.common.kt.BaseActivity) getActivity();
    }

    public abstract void onAfterViews(Bundle bundle);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        assertInvalidActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the session from the application context, cast to App; if the application is any
        // other class, this cast throws.
        this.mSession = ((App) getContext().getApplicationContext()).getSession();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Order matters here: the subclass's onAfterViews runs before applyFont, so the font step
        // sees the views as the subclass left them.
        onAfterViews(bundle);
        applyFont();
    }

    /**
     * Drops the runnable without any error when the fragment is detached, so queued toasts or
     * alerts are lost rather than throwing.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public <T extends View> T getViewById(int viewId) {
        // getView() is null before the view is created and after it is destroyed, so calling this
        // at those times throws NullPointerException.
        return getView().findViewById(viewId);
    }

    @Override
    public void hideLoading() {
        if (isActivityValid()) {
            // Both activity types offer hideLoading, and the type test picks the matching getter
            // so that neither cast fails.
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                getNewBaseActivity().hideLoading();
            } else {
                getBaseActivity().hideLoading();
            }
        }
    }

    @Override
    public void showLoading() {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                getNewBaseActivity().showLoading();
            } else {
                getBaseActivity().showLoading();
            }
        }
    }

    @Override
    public void showLongToast(String message) {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                // For the kt activity, this fragment shows the toast itself, posted to the UI
                // thread; index 0 selects the long toast in BaseDialogToastRunnable.
                runOnUiThread(new BaseDialogToastRunnable(this, message, 0));
            } else {
                getBaseActivity().showLongToast(message);
            }
        }
    }

    @Override
    public void showShortToast(String message) {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                // Index 1 selects the short toast in BaseDialogToastRunnable; the legacy activity
                // shows the toast itself.
                runOnUiThread(new BaseDialogToastRunnable(this, message, 1));
            } else {
                getBaseActivity().showShortToast(message);
            }
        }
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, String callerTag) {
        // Returns null with a debug log when detached, so callers must handle a null dialog.
        if (!isActivityValid()) {
            LogUtil.d(TAG, NO_ACTIVITY_ERROR_MSG);
            return null;
        }
        return showSimpleAlert(alertInfo, alertType, callerTag);
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String callerTag) {
        if (!isActivityValid()) {
            LogUtil.d(TAG, NO_ACTIVITY_ERROR_MSG);
            return null;
        }
        // The alert text comes from AlertHelper and is based on the alert type alone.
        return showSimpleAlert(AlertHelper.createAlertInfo(alertType, getContext()), alertType, callerTag);
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String message, String callerTag) {
        if (!isActivityValid()) {
            LogUtil.d(TAG, NO_ACTIVITY_ERROR_MSG);
            return null;
        }
        // Same as the previous overload, but the given message is passed to AlertHelper along with
        // the type.
        return showSimpleAlert(AlertHelper.createAlertInfo(alertType, message, getContext()), alertType, callerTag);
    }
}
