/*
 * Base for the app's screens. It installs a layout holding a toolbar and a child container, and
 * sends all setContentView calls, titles and the fragment helpers' transactions into that
 * container. It also provides the loading, toast and alert helpers behind the ActivityInterface
 * methods. onCreate builds the session helpers and restarts the app when the session has no
 * application configuration; otherwise it hands off to the subclass's onAfterViews and starts a
 * Branch session when Branch is set up. Permission requests run through one flow:
 * requestPermission stores a listener and may show a heads-up or go-to-settings alert, and
 * onRequestPermissionsResult reports the outcome to analytics and to that listener. The lifecycle
 * callbacks keep the mVisible flag that gates fragment commits and alerts, and the activity is
 * registered with the session timeout handler only while resumed.
 */
package com.bralenor.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import ca.vallerel.R;

import com.bralenor.App;
import com.bralenor.activities.OrderTimingActivity;
import com.bralenor.activities.TextWebActivity;
import com.bralenor.cart.CartMainActivity;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.ConnectionUtilProvider;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.kt.ActivityHelperKt;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.dialogs.CircularProgressDialog;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.handlers.SessionTimeOutHandler;
import com.bralenor.handlers.SessionTimeOutInterface;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.PermissionUtil;
import com.bralenor.views.ToolBarView;
import com.bralenor.views.custom.FontUtil;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.PrefHelper;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Subclasses must implement onAfterViews, which runs once the base layout, session helpers and
 * toolbar click are in place. This class also acts as the listener for the simple alerts it opens
 * itself.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityInterface, SessionTimeOutInterface,
        SimpleAlertDialog.OnAlertDialogListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Request code shared by the system permission dialog in makePermissionRequest and the app
     * details settings screen in navigateToApplicationDetailSettings.
     */
    protected static final int REQUEST_PERMISSION = 0;

    protected MenuHelper mMenuHelper;
    protected OrderHelper mOrderHelper;
    protected DeepLinkManager mDeepLinkManager;
    protected DomProductHelper mNinaHelper;

    protected MobileAppSession mSession;
    /**
     * Set to true when this activity starts another one or gets an activity result, and reset in
     * onPostResume. Subclasses can read it to tell a navigation apart from other pauses.
     */
    protected boolean mTransitionDueNavigation;

    /**
     * Listener from the latest requestPermission call; each new request replaces it, so only the
     * most recent caller hears the result.
     */
    private PermissionListener mPermissionListener;
    private Toast mToast;
    private ProgressDialog mProgressDialog;
    /**
     * Set only by showPermissionHeadsUpAlert. The alert button handlers and the location analytics
     * in onRequestPermissionsResult read it, so it names the last permission that passed through
     * the heads-up alert.
     */
    private String mPermission;
    /**
     * True between creation or start and stop, save-instance-state, finish or destroy. It is the
     * first check in isFragmentCommitAllowed, because a fragment transaction committed after state
     * is saved throws IllegalStateException.
     */
    private boolean mVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /**
         * setting this flag to non-edge to edge in activities
         */
        getTheme().applyStyle(R.style.OptOutEdgeToEdgeEnforcement, false);

        super.onCreate(savedInstanceState);

        // Calls super directly because this class overrides setContentView to fill the child
        // container, which does not exist until this base layout is set.
        super.setContentView(R.layout.activity_base);
        mVisible = true;

        ((App) getApplication()).setupLegacy();

        // Must run before checkIfApplicationInitialized, which reads mSession.
        onBaseAfterInject();

        // When the session has no application configuration and the subclass does not opt out, the
        // app relaunches its initial screen in a fresh task and ends the process. The return keeps
        // the rest of onCreate from running on the dead state.
        if (!checkIfApplicationInitialized()) {
            LogUtil.e("App-Memory","application - will crash due to memory - so restarting it");
            ActivityHelperKt.navigateToInitialLaunchWithClearTask(this);
            Runtime.getRuntime().exit(0);
            return;
        }

        // Registering for activity results
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::applyActivityTransition);

        // The toolbar is found by id inside activity_base, so this only works after the base
        // layout is set above.
        getToolbarView().setHomeClickListener(() -> onHomeButtonClick());

        onAfterViews(savedInstanceState);

        applyFont();

        // Branch init (Branch has no instance when the build carries no Branch key: BranchDeeplinkHelper)
        if (Branch.getInstance() == null) {
            return;
        }
        // The callback passed here is a no-op listener. The intent's data URI, which may be null,
        // is handed to Branch so it can read a link that opened this screen.
        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.withCallback(branchReferralInitListener);

        if (getIntent() != null) {
            PrefHelper.Debug("InitSessionBuilder setting withData with " + getIntent().getData());
            sessionBuilder.withData(getIntent().getData());
        } else {
            PrefHelper.Debug("InitSessionBuilder setting withData with null");
            sessionBuilder.withData(null);
        }

        sessionBuilder.init();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls and the Branch reInit see
        // the new intent rather than the one from launch.
        setIntent(intent);
        // Branch re-init with the new intent
        if (Branch.getInstance() == null) {
            return;
        }
        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.withCallback(branchReferralInitListener);
        sessionBuilder.reInit();
    }

    /**
     * ACTION_CALL needs CALL_PHONE at runtime; the lint check is silenced because the only caller,
     * checkPermissionAndMakeStoreCall, dials only after the permission is granted or in the grant
     * callback.
     */
    @SuppressLint("MissingPermission")
    private void makeCallToStore(String storeTelephone) {
        Uri number = Uri.parse("tel:" + storeTelephone);
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        startActivity(callIntent);
    }

    /**
     * Returns true either when the subclass says it can start without app configuration, or when
     * the session already holds one.
     */
    private boolean checkIfApplicationInitialized() {

        if (canThisActivityStartWithoutAppConfiguration())
            return true;

        if (mSession.getApplicationConfiguration() == null) {
            return false;
        }
        return true;
    }

    /**
     * Subclass hook for its own view setup. It is called from onCreate after the toolbar is wired
     * and before the font and Branch steps.
     */
    public abstract void onAfterViews(Bundle savedInstanceState);

    /**
     * The three showAlert overloads differ only in how the AlertInfo is built, from the type
     * alone, from the type and a message, or passed in, and all of them return the dialog from
     * showSimpleAlert.
     */
    @Override
    public SimpleAlertDialog showAlert(final AlertType alertType) {
        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, this);
        return showSimpleAlert(alertInfo, alertType);
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, final String message) {
        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, message, this);
        return showSimpleAlert(alertInfo, alertType);
    }

    @Override
    public SimpleAlertDialog showAlert(final AlertType alertType, final AlertInfo alertInfo) {
        return showSimpleAlert(alertInfo, alertType);
    }

    /**
     * Skipped entirely when fragments may not be committed, so no dialog is shown on a stopped or
     * finishing screen. The dialog is created and shown on the UI thread because callers may be on
     * other threads.
     */
    @Override
    public void showLoading() {
        if (!isFragmentCommitAllowed()) {
            return;
        }
        runOnUiThread(this::showProgressDialog);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(this::dismissProgressDialog);
    }

    @Override
    public void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void dismissSimpleAlert() {
        SimpleAlertDialog.dismissAlertDialog(getSupportFragmentManager());
    }

    /**
     * For PERMISSION_REQUIRED the permission comes from mPermission, which
     * showPermissionHeadsUpAlert set. For NO_PERMISSION_GRANTED it comes from the dialog's data,
     * which showNoPermissionAlert set.
     */
    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
        switch (alertType) {
            case PERMISSION_REQUIRED:
                if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Analytics.trackEvent("Location Permission Request Dialog", "Yes");
                }

                makePermissionRequest(mPermission);
                break;
            case NO_PERMISSION_GRANTED:
                if (StringUtil.equalsIgnoreCase(String.valueOf(data), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Analytics.trackEvent("Location Permission Request - Returning Denied Dialog", "Settings");
                }
                navigateToApplicationDetailSettings();
                break;
        }
    }

    @Override
    public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {
        switch (alertType) {
            case PERMISSION_REQUIRED:
                if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Analytics.trackEvent("Location Permission Request Dialog", "No Thanks");
                }
                break;
            case NO_PERMISSION_GRANTED:
                if (StringUtil.equalsIgnoreCase(String.valueOf(data), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Analytics.trackEvent("Location Permission Request - Returning Denied Dialog", "No Thanks");
                }
                break;
        }
    }

    /**
     * Only the store-offline alerts act on the neutral button, and for them the dialog data is the
     * store phone number as a String.
     */
    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
        if (alertType != AlertType.STORE_CARRYOUT_OFFLINE && alertType != AlertType.STORE_DELIVERY_OFFLINE) {
            return;
        }
        checkPermissionAndMakeStoreCall((String) data);
    }

    @Override
    public void onSimpleAlertDismissed(AlertType alertType, Object data) {

    }

    /**
     * If CALL_PHONE is already granted the call starts at once; otherwise requestPermission runs,
     * and the call starts only from the grant callback, so a denial places no call.
     */
    public void checkPermissionAndMakeStoreCall(String callPhoneNumber) {
        if (PermissionUtil.isCallPhonePermissionGranted(this)) {
            LogUtil.d(TAG, "Call phone permission granted!");
            makeCallToStore(callPhoneNumber);
        } else {
            LogUtil.d(TAG, "Request for call phone permission.");
            requestPermission(Manifest.permission.CALL_PHONE, R.string.no_permission_call_store, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    makeCallToStore(callPhoneNumber);
                }

                @Override
                public void onPermissionDenied(String permission) {

                }
            });
        }
    }

    /**
     * Passes -1 as the rationale and the given id as the go-to-settings message. Because of the
     * rationaleId > 0 check below, requests made through this overload never show the heads-up
     * alert and go straight to the system dialog.
     */
    public void requestPermission(String permission, int rationaleId, PermissionListener listener) {
        requestPermission(permission, -1, rationaleId, listener);
    }

    /**
     * Three outcomes. If the permission is already granted, only a log happens and the listener is
     * not called. If the permission was never asked for, or the system says to show a rationale,
     * the heads-up alert or the system dialog is shown. Otherwise the user is sent toward
     * settings.
     */
    public void requestPermission(String permission, int rationaleId, int turnOnPermissionMessage, PermissionListener listener) {
        mPermissionListener = listener;

        if (PermissionUtil.isPermissionGranted(this, permission)) {
            LogUtil.d(TAG, "Permission already granted!");
        } else {
            // Example: CALL_PHONE requested for the first time leads to the heads-up branch. If it
            // was asked before and denied with "don't ask again",
            // shouldShowRequestPermissionRationale is false, so the settings alert is shown
            // instead.
            if (isPermissionHeadsUpRequired(permission)) {
                if (rationaleId > 0) {
                    LogUtil.d(TAG, "Required to show permission heads up alert");
                    showPermissionHeadsUpAlert(permission, rationaleId);
                } else {
                    makePermissionRequest(permission);
                }
            } else {
                LogUtil.d(TAG, "Permission is denied, show alert to enable it on settings ");
                showNoPermissionAlert(permission, turnOnPermissionMessage);
            }
        }
    }

    /**
     * Before any recorded request it returns true. After one it follows
     * shouldShowRequestPermissionRationale, which is false once the user has blocked further
     * prompts.
     */
    public boolean isPermissionHeadsUpRequired(String permission) {
        if (PermissionUtil.hasPermissionRequestedBefore(permission)) {
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    /**
     * Records the request first, so a later isPermissionHeadsUpRequired can tell a never-asked
     * permission from a blocked one, and then opens the system dialog for this single permission.
     */
    public void makePermissionRequest(String permission) {
        PermissionUtil.persistRequestedPermission(permission);
        if(StringUtil.equalsIgnoreCase(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Analytics.trackPageView("Location Permission Request - OS Dialog");
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    /**
     * Opens this app's page in system settings so the user can turn on a blocked permission. If no
     * activity can handle the intent, the exception is caught and the user stays on this screen.
     */
    public void navigateToApplicationDetailSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_PERMISSION);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Inflates with no parent, and the returned view is then added to the child container by
     * setContentView.
     */
    public View inflateLayout(int layoutResId) {
        return LayoutInflater.from(this).inflate(layoutResId, null);
    }

    /**
     * The setContentView overloads replace whatever is in the child container, so the toolbar from
     * activity_base stays in place and only the screen body changes.
     */
    @Override
    public void setContentView(int layoutResId) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(inflateLayout(layoutResId));
    }

    @Override
    public void setContentView(View view) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(view);
    }

    /**
     * Titles go to the custom toolbar, not to the window or action bar title.
     */
    @Override
    public void setTitle(CharSequence title) {
        getToolbarView().setTitle(title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        getToolbarView().setTitle(getText(titleId).toString());
    }

    @Override
    public <T extends View> T getViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Looks up the session from the app manager on each call, while mSession holds the instance
     * captured in onBaseAfterInject.
     */
    public MobileAppSession getSession() {
        return Factory.INSTANCE.getAppManager().getSession();
    }

    /**
     * Override and return true for screens that must open before the application configuration has
     * been loaded, such as the first launch screens; otherwise onCreate restarts the app.
     */
    public boolean canThisActivityStartWithoutAppConfiguration() {
        return false;
    }

    /**
     * When the calorie view is shown, adds an extra bottom margin to the given view so its content
     * is not hidden behind it. For example, a bottom margin of 8px plus a dimension of 40px
     * becomes 48px.
     */
    public void displayGeneralCalorieInformationListView(View view) {
        if (displayGeneralCalorieInformation()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin + (int) getResources().getDimension(R.dimen.menu_list_additional_bottom_margin));
        }
    }

    /**
     * Looks for the calorie guideline view in this screen's layout; screens without it get false
     * and nothing changes.
     */
    public boolean displayGeneralCalorieInformation() {
        View calorieInformationView = getViewById(R.id.include_calorie_guidelineline);
        return displayGeneralCalorieInformation(calorieInformationView);
    }

    /**
     * Shows or hides the given view and returns whether it is now visible; a null view returns
     * false.
     */
    public boolean displayGeneralCalorieInformation(View view) {
        if (view == null) {
            return false;
        }
        if (shouldDisplayCalorieInformation()) {
            view.setVisibility(View.VISIBLE);
            return true;
        }
        view.setVisibility(View.GONE);
        return false;
    }

    /**
     * True only when the store profile's region is exactly "ON"; the comparison is case-sensitive.
     */
    public boolean shouldDisplayCalorieInformation() {
        return mSession.getStoreProfile().getRegion().equals("ON");
    }

    /**
     * Subclasses return false to stop onPostResume from showing the no-network alert.
     */
    public boolean canShowNoNetworkAlert() {
        return true;
    }

    public void setToolBar(String title, int viewType, boolean resetHome) {
        getToolbarView().setToolbar(title, viewType, resetHome);
    }

    /**
     * The child container that setContentView and the fragment helpers all fill.
     */
    public FrameLayout getChildContainer() {
        return getViewById(R.id.activity_base_child_container);
    }

    public ToolBarView getToolbarView() {
        return getViewById(R.id.activity_base_toolbar);
    }

    /**
     * Subclasses return true after handling the toolbar home click themselves, which stops the
     * default navigation to the landing screen.
     */
    public boolean handleHomeButtonClicked() {
        return false;
    }

    /**
     * The default path opens the landing screen with a slide-back animation, the reverse of the
     * one startActivity uses.
     */
    public void onHomeButtonClick() {
        if (!handleHomeButtonClicked()) {
            navigateToLanding();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mVisible = true;
    }

    /**
     * Called from onRequestPermissionsResult with the first permission in the result array.
     */
    public interface PermissionListener {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }

    /**
     * Return true to let back continue to the next handler, or false to consume it.
     */
    public interface BackPressListener {
        boolean onHandleBackPress();
    }

    /**
     * This activity registers for session timeout only while resumed, and onPause clears it, so
     * only the foreground screen gets onSessionTimeOut.
     */
    @Override
    public void onResume() {
        super.onResume();
        mVisible = true;
        SessionTimeOutHandler.getInstance().setTimeOutInterface(this);
    }

    /**
     * Every touch on this screen restarts the session timer before the event is dispatched as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SessionTimeOutHandler.getInstance().updateSessionTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        SessionTimeOutHandler.getInstance().clearTimeOutInterface();
        super.onPause();
    }

    @Override
    public void onStop() {
        mVisible = false;
        super.onStop();
    }

    /**
     * Dismisses the progress dialog before the window goes away, so it is not left attached to a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        mVisible = false;
        this.release();
        super.onDestroy();
    }

    /**
     * Marks the activity as not visible once state is saved, because fragment commits after this
     * point would throw.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mVisible = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        mVisible = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The Kotlin helper handles the timeout using the session and then calls back through
     * notifySessionTimedOut, which reaches the onSessionTimedOut hook below.
     */
    @Override
    public void onSessionTimeOut() {
        ActivityHelperKt.handleOnSessionTimeOut(this, mSession, this::notifySessionTimedOut);
    }

    /**
     * Empty hook that subclasses override to react after a session timeout has been handled.
     */
    public void onSessionTimedOut() {
    }

    /**
     * With shouldFinish, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
     * OrderTimingActivity in the task. Request code 51 is the one that onActivityResult watches
     * for result 1.
     */
    public void navigateToOrderTiming(boolean shouldFinish, boolean shouldFetchStoreProfile) {
        Intent orderTimerIntent = new Intent(this, OrderTimingActivity.class);
        if (shouldFinish) {
            orderTimerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        orderTimerIntent.putExtra("mFetchStoreProfile", shouldFetchStoreProfile);
        startActivityForResult(orderTimerIntent, 51);
    }

    /**
     * Sets result 1 when asked to, so a caller that started this screen through
     * navigateToOrderTiming with code 51 also finishes when it gets the result. Then it opens the
     * cart with clear-top and closes this screen.
     */
    public void orderCreatedNavigateToCart(boolean shouldSetResult) {
        if (shouldSetResult) {
            setResult(1);
        }
        CartMainActivity.Companion.openWithClearTop(this);
        finish();
    }

    /**
     * Every startActivity through this class, including the calls made from its own helpers, marks
     * a navigation and applies the slide-in-from-right animation.
     */
    @Override
    public void startActivity(Intent intent) {

        mTransitionDueNavigation = true;

        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void navigateToLanding() {
        HomeActivity.openActivity(this);
    }

    public void navigateToDeviceSettingsForResult() {
        final Intent intent = ActivityUtilKt.navigateToDeviceSettingsIntent(this);
        startActivityForResult(intent, 67);
    }

    /**
     * Runs after onResume completes, so the navigation flag set by startActivity or
     * applyActivityTransition is reset once this screen is back in front.
     */
    @Override
    public void onPostResume() {

        super.onPostResume();

        mTransitionDueNavigation = false;

        // Shows the no-network alert only when there is no network and no dialog with the
        // "SimpleAlertDialog" tag, the tag that showSimpleAlertDialog uses, is already showing.
        // This keeps alerts from stacking on each resume.
        if (canShowNoNetworkAlert() && !ConnectionUtilProvider.getInstance().getConnectionUtil().isNetworkAvailable(this) && (SimpleAlertDialog) getSupportFragmentManager().findFragmentByTag("SimpleAlertDialog") == null) {
            showAlert(AlertType.NO_NETWORK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result 1 from order timing is passed on to the caller
        if (requestCode == 51 && resultCode == 1) {
            setResult(1);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The service method defaults to an empty string when there is no order helper or service
     * method, so the analytics call always gets a value.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String serviceMethod = "";
        if(mOrderHelper != null && mOrderHelper.getServiceMethod() != null)
            serviceMethod = mOrderHelper.getServiceMethod().name();

        LogUtil.i(TAG, "Received response for permission request.");
        // Reads permissions[0] because makePermissionRequest always asks for one permission at a
        // time.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            if(StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)){
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // Above API 28 the location grant is split into always and while-in-use, so
                // analytics checks ACCESS_BACKGROUND_LOCATION to tell which one the user chose. On
                // older versions it records a plain acceptance.
                if (currentapiVersion > Build.VERSION_CODES.P) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Analytics.trackEvent("Location Permission Request - OS Dialog", "Allow all the time");

                    } else {
                        Analytics.trackEvent("Location Permission Request - OS Dialog", " Allow only while using the app");
                    }

                } else {
                    Analytics.trackEvent("Location Permission Request - OS Dialog", "Accepted");
                }
            }
            LogUtil.i(TAG, "Permission Granted!");
            AnalyticsUtil.postPermissionRequested(permissions[0], serviceMethod, "Accepted");
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted(permissions[0]);
            }
        } else if (permissions.length > 0) {
            LogUtil.i(TAG, "Permission Denied!");
            if(StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)){
                Analytics.trackEvent("Location Permission Request - OS Dialog", "DENIED");
            }
            AnalyticsUtil.postPermissionRequested(permissions[0], serviceMethod, "DENIED");
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionDenied(permissions[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * finish also dismisses the progress dialog and clears mVisible, so fragment commits and
     * alerts stop at once instead of waiting for onStop.
     */
    @Override
    public void finish() {
        mVisible = false;
        this.release();
        super.finish();
    }

    /**
     * The add and replace helpers all target the base child container, and all return without
     * doing anything when isFragmentCommitAllowed is false. The WithBackStack variants use the tag
     * as the back stack entry name, so popBackStack(tag) can find the entry later.
     */
    public void addContentFragment(BaseFragment fragment, String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.activity_base_child_container, fragment, tag);
        fragmentTransaction.commit();
    }

    public void addContentFragmentWithBackStack(BaseFragment fragment, String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.activity_base_child_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Returns null when no fragment has the tag or when the fragment found is not a BaseFragment.
     */
    public BaseFragment getContentFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }

        return null;
    }

    /**
     * With flags 0, this pops the entries above the one named tag but leaves that entry on the
     * stack. The pop is asynchronous.
     */
    public void popBackStack(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(tag, 0);
    }

    public void replaceContentFragmentNoBackstack(BaseFragment fragment, String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_base_child_container, fragment, tag);
        fragmentTransaction.commit();
    }

    public void replaceContentFragmentWithBackStack(BaseFragment fragment, String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_base_child_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Runs on the UI thread; with two or more back stack entries it pops one, otherwise it
     * finishes the screen.
     */
    public void popBackStackImmediate() {
        runOnUiThread(this::popFragmentOrFinish);
    }

    /**
     * popBackStack only queues a pop, so the count read in the loop condition does not drop during
     * the loop. With 3 entries it queues 3 pops, and executePendingTransactions then runs them all
     * at once.
     */
    public void removeContentFragment() {
        for (int index = 0; index < getSupportFragmentManager().getBackStackEntryCount(); ++index) {
            getSupportFragmentManager().popBackStack();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
    }

    public void showHtmlText(String html) {
        TextWebActivity.openActivity(this, html);
    }

    /**
     * Gates fragment commits, the loading dialog and alerts. The activity must be visible and
     * neither finishing nor destroyed.
     */
    public boolean isFragmentCommitAllowed() {

        if (!mVisible) {
            LogUtil.i(TAG, "Activity is not mVisible to commit Fragment");

            return false;
        }

        if (!isActivityAlive()) {
            LogUtil.d(TAG, "Unable to commit Fragment. Activity is finished/finishing");

            return false;
        }

        return true;
    }

    private boolean isActivityAlive() {
        if (isFinishing()) {
            LogUtil.i(TAG, "Activity is finishing!");
            return false;
        }
        if (isDestroyed()) {
            LogUtil.i(TAG, "Activity is destroyed!");
            return false;
        }
        return true;
    }

    /**
     * Shared by finish and onDestroy; dismissing a dialog that is not showing is harmless.
     */
    private void release() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Result callback from onCreate's registration; it records a navigation and applies the same
     * animation as startActivity.
     */
    private void applyActivityTransition(final ActivityResult result) {
        mTransitionDueNavigation = true;
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Always builds and returns the dialog so callers can attach data and a listener, but shows it
     * only when a commit is allowed; otherwise the returned dialog is never displayed.
     */
    private SimpleAlertDialog showSimpleAlert(AlertInfo alertInfo, AlertType alertType) {
        SimpleAlertDialog alertFragment = SimpleAlertDialog.newInstance(alertInfo, alertType, null);

        if (isFragmentCommitAllowed()) {
            postSimpleAlertOnUiThread(alertFragment);
        }
        return alertFragment;
    }

    /**
     * Creates the progress dialog lazily and reuses it, so repeated showLoading calls show the
     * same single dialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new CircularProgressDialog(this);
        }
        mProgressDialog.show();
    }

    /**
     * Cancels the previous toast so a new message replaces it right away instead of queueing
     * behind it.
     */
    private void showToast(String message, int durationLength) {
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(this, message, durationLength);
        mToast.show();
    }

    private void postSimpleAlertOnUiThread(SimpleAlertDialog alertFragment) {
        runOnUiThread(() -> showSimpleAlertDialog(alertFragment));
    }

    public void applyFont() {
        FontUtil.applyDominosFont(this);
    }

    /**
     * Uses the focused view's window token to hide the soft keyboard; nothing happens when no view
     * has focus.
     */
    public void dismissKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
        }
    };

    /**
     * Used when the permission can no longer be asked for in-app. The permission is stored as the
     * dialog's data so the button handlers can read it back without relying on mPermission.
     */
    private void showNoPermissionAlert(String permission, int rationaleId) {

        if (StringUtil.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION,permission)) {
            Analytics.trackPageView("Location Permission Request - Returning Denied Dialog");
        }

        String message = getString(rationaleId);
        AlertType alertType = AlertType.NO_PERMISSION_GRANTED;

        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, message, this);
        SimpleAlertDialog simpleAlertDialog = showAlert(alertType, alertInfo);
        simpleAlertDialog.setData(permission);
        simpleAlertDialog.setOnAlertDialogListener(this);
    }

    /**
     * Stores the permission in mPermission before showing the alert, because the positive button
     * handler reads it to make the system request.
     */
    private void showPermissionHeadsUpAlert(String permission, int rationaleId) {

        if (StringUtil.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION,permission)) {
            Analytics.trackPageView("Location Permission Request Dialog");
        }

        mPermission = permission;
        String message = getString(rationaleId);
        AlertType alertType = AlertType.PERMISSION_REQUIRED;
        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, message, this);
        SimpleAlertDialog simpleAlertDialog = showAlert(alertType, alertInfo);
        simpleAlertDialog.setOnAlertDialogListener(this);
    }

    /**
     * Adds a back callback tied to this activity's lifecycle; each call adds another one. When the
     * listener returns true, the callback disables itself and dispatches back again, so the next
     * handler or the default finish runs. When it returns false, the press is consumed.
     */
    public void onBackPresOverride(final BackPressListener gBackPressListener) {

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (gBackPressListener.onHandleBackPress()) {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    /**
     * Finishes at one entry rather than popping it, so the screen never stays open with an empty
     * container. For example, with a count of 2 one fragment is popped, and with a count of 1 the
     * activity finishes.
     */
    private void popFragmentOrFinish() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        if (backStackEntryCount > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {

            finish();
        }
    }

    /**
     * Bridges the Kotlin callback to the onSessionTimedOut hook; the callback's result is null.
     */
    private Unit notifySessionTimedOut() {
        onSessionTimedOut();
        return null;
    }

    /**
     * The fixed tag is the one onPostResume looks up to avoid opening a second alert.
     */
    private void showSimpleAlertDialog(SimpleAlertDialog alertFragment) {
        alertFragment.show(getSupportFragmentManager(), "SimpleAlertDialog");
    }

    /**
     * The menu, order and product helpers all share the session read here.
     */
    private void onBaseAfterInject() {
        mSession = Factory.INSTANCE.getAppManager().getSession();
        mMenuHelper = new MenuHelper(mSession);
        mOrderHelper = new OrderHelper(mSession);
        mDeepLinkManager = DeepLinkManager.getInstance();
        mNinaHelper = new DomProductHelper(mSession);
    }
}
