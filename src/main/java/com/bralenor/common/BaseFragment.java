/*
 * Base for the app's regular fragments. On attach it requires one of the two BaseActivity types
 * and takes the host as an update listener when the host implements that interface. On create it
 * runs the legacy setup on App, then builds the session and the order and menu helpers. After the
 * view exists, it calls the subclass's onAfterViews and then applies the font. Loading, toast and
 * HTML requests go to the legacy BaseActivity, alerts are posted to the UI thread, and the four
 * alert callbacks do nothing unless a subclass overrides them.
 */
package com.bralenor.common;

import app.lambdas.FragmentRunnable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseFragment extends Fragment implements FragmentInterface, SimpleAlertDialog.OnAlertDialogListener {
    /**
     * These three fields are set in onCreate through onBaseAfterInject, and both helpers wrap the
     * same session instance, so none of them is usable before onCreate.
     */
    protected MenuHelper mMenuHelper;
    protected OrderHelper mOrderHelper;
    protected MobileAppSession mSession;
    /**
     * Set on attach only when the host implements OnUpdateFragmentListener and cleared on detach,
     * so it can be null at any time.
     */
    protected OnUpdateFragmentListener mUpdateFragmentListener;

    /**
     * Only the Context passed to onAttach is checked for this interface.
     */
    public interface OnUpdateFragmentListener {
        void onUpdateFragmentToBackStack(BaseFragment fragment, String tag);
    }

    /**
     * Throws ClassCastException when the host is neither BaseActivity type, so this fragment
     * cannot attach to any other activity.
     */
    private void assertInvalidActivity() {
        if (!(getActivity() instanceof com.bralenor.common.kt.BaseActivity) && !(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Expected instanceof BaseActivity");
        }
    }

    private boolean isActivityValid() {
        return getActivity() != null;
    }

    /**
     * The session comes from Factory's app manager rather than from App as in BaseDialogFragment,
     * and both helpers receive that same instance.
     */
    private void onBaseAfterInject() {
        MobileAppSession session = Factory.INSTANCE.getAppManager().getSession();
        this.mSession = session;
        this.mOrderHelper = new OrderHelper(session);
        this.mMenuHelper = new MenuHelper(this.mSession);
    }

    private void postSimpleAlertOnUiThread(SimpleAlertDialog simpleAlertDialog) {
        // Posted instead of shown directly so that an alert can be requested from any thread; the
        // request is dropped if the activity has gone by the time it would run.
        runOnUiThread(new FragmentRunnable(7, this, simpleAlertDialog));
    }

    /**
     * Builds the dialog even when there is no activity and, in that case, returns it without
     * showing it.
     */
    private SimpleAlertDialog showSimpleAlert(AlertInfo alertInfo, AlertType alertType, String callerTag) {
        SimpleAlertDialog simpleAlertDialog = SimpleAlertDialog.newInstance(alertInfo, alertType, callerTag);
        if (isActivityValid()) {
            postSimpleAlertOnUiThread(simpleAlertDialog);
        }
        return simpleAlertDialog;
    }

    private void showSimpleAlertOnUi(SimpleAlertDialog simpleAlertDialog) {
        // Shown through the parent fragment manager under the fixed tag SimpleAlertDialog.
        simpleAlertDialog.show(getParentFragmentManager(), "SimpleAlertDialog");
    }

    /**
     * Static bridge that lets a runnable outside this class reach the private show method.
     */
    public static void runSimpleAlert(BaseFragment fragment, SimpleAlertDialog simpleAlertDialog) {
        fragment.showSimpleAlertOnUi(simpleAlertDialog);
    }

    public void applyFont() {
        FontUtil.applyDominosFont(this);
    }

    /**
     * Unchecked cast to the legacy BaseActivity; it returns null when the fragment is detached.
     */
    public final BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public abstract void onAfterViews(Bundle bundle);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        assertInvalidActivity();
        // The listener is taken only from the host context, and only when that context implements
        // the interface.
        if (context instanceof OnUpdateFragmentListener) {
            this.mUpdateFragmentListener = (OnUpdateFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Legacy setup on App runs before the session and helpers are built. It is skipped when
        // there is no activity, but onBaseAfterInject still runs.
        if (getActivity() != null) {
            ((App) getActivity().getApplication()).setupLegacy();
        }
        onBaseAfterInject();
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the fragment stops holding a reference to the host.
        this.mUpdateFragmentListener = null;
        super.onDetach();
    }

    /**
     * Empty default, like the other three alert callbacks, so a subclass overrides only the
     * buttons it cares about.
     */
    @Override
    public void onSimpleAlertDismissed(AlertType alertType, Object data) {
    }

    @Override
    public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onAfterViews(bundle);
        applyFont();
    }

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
            getBaseActivity().hideLoading();
        }
    }

    public void showHtmlText(String html) {
        // Precondition: the fragment must be attached, because this forwards to the activity
        // without checking for one first.
        getBaseActivity().showHtmlText(html);
    }

    @Override
    public void showLoading() {
        if (isActivityValid()) {
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void showLongToast(String message) {
        if (isActivityValid()) {
            getBaseActivity().showLongToast(message);
        }
    }

    @Override
    public void showShortToast(String message) {
        if (isActivityValid()) {
            getBaseActivity().showShortToast(message);
        }
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, String callerTag) {
        // Returns null when detached, without logging; otherwise it returns the dialog that has
        // been posted for display.
        if (isActivityValid()) {
            return showSimpleAlert(alertInfo, alertType, callerTag);
        }
        return null;
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String callerTag) {
        if (isActivityValid()) {
            // The alert text comes from AlertHelper for the type alone, while the next overload
            // also passes a message.
            return showSimpleAlert(AlertHelper.createAlertInfo(alertType, getContext()), alertType, callerTag);
        }
        return null;
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String message, String callerTag) {
        if (isActivityValid()) {
            return showSimpleAlert(AlertHelper.createAlertInfo(alertType, message, getContext()), alertType, callerTag);
        }
        return null;
    }
}
