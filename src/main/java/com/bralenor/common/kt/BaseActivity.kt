/*
 * Base for app screens that ties shared behaviour to the activity lifecycle. onCreate sets up
 * edge-to-edge insets on Android R and later and asks the subclass for an application
 * configuration; if there is none, it restarts through the initial launch screen. It then attaches
 * a view model whose LiveData drives a single loading dialog, and only then calls onAfterViews.
 * Touches reset the session timer, and only the resumed activity is registered for session
 * timeouts. Permission results and the return from the settings screen go to the optional
 * permission object, and every activity start adds a slide transition.
 */
package com.bralenor.common.kt

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.App
import com.bralenor.activities.OrderTimingActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.permission.ActivityPermission
import com.bralenor.common.kt.permission.Permission
import com.bralenor.dialogs.CircularProgressDialog
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.handlers.SessionTimeOutInterface
import com.bralenor.utils.AlertType
import com.bralenor.utils.PermissionUtil
import com.bralenor.views.custom.FontUtil


abstract class BaseActivity : AppCompatActivity(), SessionTimeOutInterface, ActivityPermission,
    BaseInterface {

    /**
     * Receives permission and settings-screen results; while null, those results are dropped.
     */
    var permission: Permission?=null
    /**
     * Set in onCreate before onAfterViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appConfiguration: ApplicationConfiguration
    private lateinit var baseViewModel: BaseActivityViewModel

    /**
     * Created on the first SHOW and reused after that, so at most one progress dialog exists per
     * activity.
     */
    private var loadingDialog: CircularProgressDialog? = null

    companion object {
        /**
         * Request code that onActivityResult uses to recognise the return from the settings screen
         * opened for permissions.
         */
        private const val ACTIVITY_REQUEST_PERMISSION_SETTING = 1404
    }

    val session: MobileAppSession by lazy { (applicationContext as App).session }

    /**
     * Subclasses return false to skip the no-network alert in onPostResume.
     */
    open fun autoCheckNetworkConnection(): Boolean = true

    /**
     * Every touch restarts the session timer before normal dispatch, so user activity keeps the
     * session alive.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SessionTimeOutHandler.getInstance().updateSessionTimer()
        return super.dispatchTouchEvent(ev)
    }


    open fun displayGeneralCalorieInformation(): Boolean {
        // Returns false when the current layout has no included calorie guideline view.
        val calorieGuideline = findViewById<View>(R.id.include_calorie_guidelineline)
        return displayGeneralCalorieInformation(calorieGuideline)
    }

    /**
     * The method displays the main Calorie Information
     */
    open fun displayGeneralCalorieInformation(cal: View?): Boolean {
        // A missing view changes nothing and reports false; otherwise the view's visibility
        // follows shouldDisplayCalorieInformation.
        if (cal == null) return false
        if (shouldDisplayCalorieInformation()) {
            cal.visibility = View.VISIBLE
            return true
        }
        cal.visibility = View.GONE
        return false
    }

    /**
     * The method increases the bottom margin of the list on the top of the calorie information
     * banner linear view if it is visible.
     *
     * @param v the menu list View
     */
    open fun displayGeneralCalorieInformationListView(v: View) {
        if (displayGeneralCalorieInformation()) {
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // Adds the dimension to the current bottom margin, so each call while the banner is
            // visible adds it again.
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin +
                        resources.getDimension(R.dimen.menu_list_additional_bottom_margin).toInt()
            )
        }
    }

    /**
     * The method decides whether the calorie information is necessary to be displayed.
     */
    open fun shouldDisplayCalorieInformation(): Boolean {
        return Factory.appManager.session.storeProfile.region.equals("ON")
    }

    /**
     * These overloads fill in a null extra or title and this activity as context, then call the
     * top-level builder.
     */
    override fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog {
        return generateSimpleAlertDialog(alertType, null)
    }

    override fun generateSimpleAlertDialog(
        alertType: AlertType,
        infoExtra: String?
    ) = generateSimpleAlertDialog(this, alertType, infoExtra)

    override fun generateSimpleAlertDialog(
        alertType: AlertType,
        infoExtra: String?,
        title: String?
    ) = generateSimpleAlertDialog(
        this,
        alertType, infoExtra,
        title
    )

    override fun showLoading() {
        // Only posts SHOW to the view model; the dialog itself appears in the observer set up in
        // setUpBaseViewModel.
        baseViewModel.showLoading()
    }

    override fun hideLoading() {
        baseViewModel.hideLoading()
    }

    /**
     * Returning null makes onCreate restart the app from the initial launch screen and end the
     * process.
     */
    abstract fun getApplicationConfiguration(): ApplicationConfiguration?

    override fun onCreate(savedInstanceState: Bundle?) {

        // Edge-to-edge is enabled before super.onCreate and only on Android R and later, matching
        // the inset listeners below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            enableEdgeToEdge()
        }

        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Pads the decor view by the status bar height and paints colorPrimaryDark behind it;
            // returning the insets unconsumed lets the content view still receive them.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val systemBars = insets.getInsets(WindowInsets.Type.statusBars())
                v.setBackgroundColor(this@BaseActivity.getColor(R.color.colorPrimaryDark))
                v.setPadding(0, systemBars.top, 0, 0)
                insets
            }

            val activityRoot = window.decorView.findViewById<View>(android.R.id.content)
            // Left, right and bottom insets become content-view margins, and CONSUMED stops them
            // reaching its children; the top is already handled by the decor padding.
            ViewCompat.setOnApplyWindowInsetsListener(activityRoot) { v, windowInsets ->
                // inset type mask
                val inset = windowInsets.getInsets(519)

                // Requires the content view's layout params to be MarginLayoutParams, or this cast
                // throws.
                val params = v.layoutParams as ViewGroup.MarginLayoutParams


                params.leftMargin = inset.left
                params.bottomMargin = inset.bottom
                params.rightMargin = inset.right

                v.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }

        if (this !is InitialLaunchActivity) {
            (application as App).setupLegacy()
        }

        val appConfig = getApplicationConfiguration()
        // Without a configuration the activity cannot run, so it relaunches the initial screen
        // with a cleared task and exits the process instead of continuing.
        if (appConfig == null) {
            LogUtil.e("App-Memory", "application - will crash due to memory - so restarting it")
            navigateToInitialLaunchWithClearTask(this)
            Runtime.getRuntime().exit(0)
            return
        } else {
            appConfiguration = appConfig
        }
        // The view model must exist before onAfterViews, since subclasses may call showLoading
        // there and baseViewModel is lateinit.
        setUpBaseViewModel()
        onAfterViews()
        FontUtil.applyDominosFont(this)
    }

    private fun setUpBaseViewModel() {
       baseViewModel=ViewModelProvider(this)[BaseActivityViewModel::class.java]
        // Because the values are posted, several quick calls may reach this observer as only the
        // latest status; it runs only while the activity is at least started.
        baseViewModel.loadingStatusData.observe(this) { status ->
            if (status == LoadingDialogStatus.SHOW) {
                if (loadingDialog == null) {
                    loadingDialog = CircularProgressDialog(this)
                }
                loadingDialog!!.show()
            } else if (status == LoadingDialogStatus.HIDE) {
                loadingDialog?.dismiss()
            }
        }
    }

    open fun onSessionTimedOut() {

    }

    abstract fun onAfterViews()

    /**
     * The positive button opens the settings screen; its result comes back through
     * onActivityResult with ACTIVITY_REQUEST_PERMISSION_SETTING.
     */
    override fun onOpenSettingsScreenForPermission(alertMessage: String) {
        generateSimpleAlertDialog(AlertType.NO_PERMISSION_GRANTED, alertMessage)
            .setPositiveButtonListener { openSettingsScreenForPermission(ACTIVITY_REQUEST_PERMISSION_SETTING) }
            .show(this.supportFragmentManager, "NO_PERMISSION_GRANTED")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Settings returns go only to the permission object (RESULT_OK means granted, any other
        // code denied) and skip super; other request codes go to super.
        if(requestCode== ACTIVITY_REQUEST_PERMISSION_SETTING){
            permission?.let { perm ->
                if(resultCode == RESULT_OK){
                    perm.onSettingsPermissionsGranted()
                }else{
                    perm.onSettingsPermissionDenied()
                }
            }
        }else
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home or up button closes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Unregistering here and registering in onResume means only the foreground activity
        // handles session timeouts.
        SessionTimeOutHandler.getInstance().clearTimeOutInterface()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // The tag lookup stops a second no-network dialog from stacking when an earlier one is
        // still showing on a later resume.
        if (autoCheckNetworkConnection() && !isDeviceConnectedToActiveNetwork(this)&&
            supportFragmentManager.findFragmentByTag("NO_NETWORK")==null){
            generateSimpleAlertDialog(AlertType.NO_NETWORK).show(supportFragmentManager, "NO_NETWORK")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Every permission result, whatever its request code, is judged by
        // PermissionUtil.verifyPermissions and sent to the permission object if set; super is
        // always called afterwards.
        permission?.let { perm ->

            if (PermissionUtil.verifyPermissions(grantResults)) {
                // PERMISSION GRANTED
                perm.onRequestPermissionsGranted()
            } else {
                // PERMISSION DENIED
                perm.onRequestPermissionDenied()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        SessionTimeOutHandler.getInstance().setTimeOutInterface(this)
    }

    override fun onSessionTimeOut() {
        // Passes onSessionTimedOut, which subclasses may override, as the callback to the shared
        // timeout handler.
        handleOnSessionTimeOut(this, session) { onSessionTimedOut() }
    }



    /**
     * this method configure the toolbar icons and titles
     * @param res the drawable of the nav icon
     * @param titleString string that will be shown on the action bar
     */
    fun setUpToolBar(res: Int, titleString: String? = null) {

        val toolbar = findViewById<Toolbar>(R.id.app_toolbar)

        // Clears the built-in title because the text goes into the app_toolbar_title view instead.
        toolbar.title = ""
        // Only the white back arrow gets the back description; any other value, including -1, gets
        // the home description.
        if (res == R.drawable.ic_back_arrow_white) {
            toolbar.navigationContentDescription = getString(R.string.back)
        } else {
            toolbar.navigationContentDescription = getString(R.string.main_home_description)
        }

        setSupportActionBar(toolbar)

        // A res of -1 hides the navigation icon; any other value is used as the up indicator
        // drawable.
        if (res != -1) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)

            supportActionBar!!.setHomeAsUpIndicator(res)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        }
        // A null title leaves the current text in the title view unchanged.
        titleString?.let { (findViewById<TextView>(R.id.app_toolbar_title)).text = it }
    }

    /**
     * Override this method to launch intent with the right-in and left-out animation.
     */

    override fun startActivity(intent: Intent) {
        // All three start overrides add the same right-in, left-out slide after launching.
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Override this method to launch intent with the right-in and left-out animation.
     */

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Override this method to launch intent with the right-in and left-out animation.
     */

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }


    /**
     * Returns null when no view has the id; the cast to T is not checked here.
     */
    fun <T : View> getViewById(id: Int): T? {
        return findViewById<T>(id)
    }

    /**
     * Goes through the overridden startActivity, so the slide transition applies; clear-top is
     * added only on request.
     */
    fun navigateToOrderTiming(isClearTop: Boolean, fetchStoreProfile: Boolean) {
        val intent = Intent(this, OrderTimingActivity::class.java)
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        intent.putExtra("mFetchStoreProfile", fetchStoreProfile)
        startActivity(intent)
    }

    /**
     * Override onBackPresse to catch onBack press event even in Fragments,
     * if there is a fragment enabled the super onBackPress will not be called
     *
     * @param doWhenBackIsPressed lambda expression which will do if the back press event was
     * called check if it returned true or not to ignore any further code
     */
    fun onBackPresOverride(doWhenBackIsPressed: () -> Boolean){
        // The callback starts enabled and is tied to this activity's lifecycle, so it is removed
        // when the activity is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                if (doWhenBackIsPressed.invoke()) {
                    // Remove the current one to let any upper layer handle it
                    isEnabled = false
                    // After disabling itself the callback re-dispatches the press, so the next
                    // callback or the default handling acts on it; it stays disabled for later
                    // presses, and while the lambda returns false each press is consumed here.
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // Add the callback to the dispatcher
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }
}
