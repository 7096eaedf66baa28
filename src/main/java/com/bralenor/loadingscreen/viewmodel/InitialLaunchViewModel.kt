/*
 * Runs the work behind the launch screen on background coroutines (`bgViewModelScope`) and reports
 * each result to the UI through its own LiveData using `postValue`. The work covers fetching the
 * application configuration, starting the primary load tasks (or a LaunchDarkly load when the
 * intent carries tracker info), opening a Branch deeplink session with a timeout, choosing legacy
 * or redesign, and creating carryout or delivery orders. Most operations publish status pairs of
 * `LoadingDataStatus` with an optional payload. One piece of state links two flows:
 * `applicationConfigVersion` is filled in only by the CDN rollout fetch and is later handed to
 * `loadPrimaryLoadTasks`, so it stays null unless that fetch has already succeeded.
 */
package com.bralenor.loadingscreen.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.ConnectionUtilProvider
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.cdn.RetrofitCDNMobileDataSource
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.deeplink.BranchDeeplinkHelper
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.impl.RetrofitHeaderInterceptor
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.SharedPreferencesHelper
import com.bralenor.launcher.PrimaryLoadTaskCallback
import com.bralenor.launcher.launchDarklyLoadTask
import com.bralenor.launcher.loadPrimaryLoadTasks
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.OrderHandler
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

class InitialLaunchViewModel : BaseViewModel() {

    private val _deeplinkFailureLiveData = MutableLiveData<Uri?>()
    private val _fatalConfigStatusLiveData = MutableLiveData<Int?>()
    private val _initSuccessStateLiveData = MutableLiveData<TrackerOrderStatus?>()
    private val _launchDarklyLoadedLiveData = MutableLiveData<Bundle?>()
    private val _onLoadingComplete = MutableLiveData<Boolean>()
    private val _onBranchFinish = MutableLiveData<Boolean>()
    private val _onRedesignExp = MutableLiveData<Boolean>()
    private val  _onRedesignLDInitComplete= MutableLiveData<Boolean>()
    /**
     * Each order status holds a `LoadingDataStatus` and the order response, which is non-null only
     * on SUCCESS.
     */
    private val _createOrderCarryoutStatus = MutableLiveData<Pair<LoadingDataStatus,Response<*>?>>()
    private val _createOrderDeliveryStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()

    /**
     * Set only when `getRedesignRolloutPercentageFromCDN` receives a non-null version, and read by
     * `initializeAppDataInBG`; it stays null until then.
     */
    private var applicationConfigVersion : ApplicationConfigVersion? = null

    private val _appConfig = MutableLiveData<Pair<LoadingDataStatus, ApplicationConfiguration?>>()
    val appConfig : LiveData<Pair<LoadingDataStatus, ApplicationConfiguration?>>
        get() = _appConfig

    private val _linkProperties = MutableLiveData<LinkProperties>()
    /**
     * Posts SUCCESS with the configuration; a null response posts nothing at all, so observers
     * wait, and any exception posts FAILED with null.
     */
    fun getApplicationConfiguration(){
        bgViewModelScope.launch {
            try {
                val response = com.bralenor.launcher.getApplicationConfiguration(BuildConfigUtil.getVersionName(), null)
                response?.let {
                    _appConfig.postValue(LoadingDataStatus.SUCCESS to response)
                }
            } catch (ex:Exception){
                _appConfig.postValue(LoadingDataStatus.FAILED to null)
            }
        }
    }

    /**
     * Adapter that forwards each primary-load callback to its matching LiveData; it is declared
     * `inner` so it can reach the private fields of the enclosing ViewModel.
     */
    inner class PrimaryLoadTask : PrimaryLoadTaskCallback {
        override fun deeplinkFailure(deeplinkUri: Uri) {
            _deeplinkFailureLiveData.postValue(deeplinkUri)
        }

        override fun fatalConfigStatus(configStatusFlag: Int) {
            _fatalConfigStatusLiveData.postValue(configStatusFlag)
        }

        override fun success(orderStatus: TrackerOrderStatus?) {
            _initSuccessStateLiveData.postValue(orderStatus)
        }
    }

    fun getCreateOrderCarryoutStatus(): LiveData<Pair<LoadingDataStatus,Response<*>?>> = _createOrderCarryoutStatus
    fun getCreateOrderDeliveryStatus(): LiveData<Pair<LoadingDataStatus, Response<*>?>> = _createOrderDeliveryStatus

    fun createOrderForCarryout(
        Session: MobileAppSession,
        storeID: String
    ) {
        bgViewModelScope.launch {
            try {
                // IN_PROGRESS goes out before the network call so observers can show progress; an
                // exception anywhere after this point replaces it with FAILED.
                _createOrderCarryoutStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
                val createOrderResponse = OrderHandler.createOrderForCarryout(Session, storeID)

                _createOrderCarryoutStatus.postValue(LoadingDataStatus.SUCCESS to createOrderResponse)

            } catch (e: Exception) {
                _createOrderCarryoutStatus.postValue(LoadingDataStatus.FAILED to null)
            }
        }
    }

    fun createOrderForDelivery(session: MobileAppSession,citySegment: String,streetSegment: String) {
        bgViewModelScope.launch {
            try {
                _createOrderDeliveryStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
                // For example, "123 Main St" becomes number "123" and name "Main St"; input with a
                // single token leaves both empty.
                val (streetNumber,streetName) = splitStreetNumber(streetSegment)
                // Expects "City, ST 12345"; without a comma, `getCityDetails` throws, and the
                // catch below turns that into FAILED.
                val (cityName,stateCode,zipcode) = getCityDetails(citySegment)
                val customerAddress = CustomerAddress().apply {
                    setStreet(streetSegment)
                    setStreetNumber(streetNumber)
                    setStreetName(streetName)
                    setCity(cityName)
                    setAddressType("Other")
                    setPostalCode(zipcode)
                    setRegion(stateCode)
                    setName(zipcode)
                }
                val createOrderResponse = OrderHandler.createOrderForDelivery(session,customerAddress)

                _createOrderDeliveryStatus.postValue(LoadingDataStatus.SUCCESS to createOrderResponse)

            } catch (e: Exception) {
                _createOrderDeliveryStatus.postValue(LoadingDataStatus.FAILED to null)
            }
        }
    }

    fun getDeeplinkFailureData(): LiveData<Uri?> {
        return _deeplinkFailureLiveData
    }

    fun getLinkProperties(): LiveData<LinkProperties> {
        return _linkProperties
    }

    fun getFatalConfigStatusData(): LiveData<Int?> {
        return _fatalConfigStatusLiveData
    }

    fun getInitSuccessStateData(): LiveData<TrackerOrderStatus?> {
        return _initSuccessStateLiveData
    }

    fun getLaunchDarklyLoadedLiveData(): LiveData<Bundle?> {
        return _launchDarklyLoadedLiveData
    }

    fun getOnLoadingComplete(): LiveData<Boolean> {
        return _onLoadingComplete
    }

    fun getOnBranchFinishLiveData(): LiveData<Boolean> {
        return _onBranchFinish
    }

    fun getOnRedesignExpLiveData(): LiveData<Boolean> {
        return _onRedesignExp
    }

    fun getOnRedesignLDInitCompleteLiveData(): LiveData<Boolean> {
        return _onRedesignLDInitComplete
    }

    /**
     * Returns the launched Job and always posts exactly one value to `_onBranchFinish`: false when
     * the intent has no data or no Branch URI, otherwise whether Branch answered before the
     * timeout.
     */
    fun initBranchSession(
        intent: Intent,
        initialLaunchActivity: InitialLaunchActivity
    ) = bgViewModelScope.launch {
        //Don't initBranch if not required
        when {
            intent.data == null -> {
                _onBranchFinish.postValue(false)
                return@launch
            }
            !BranchDeeplinkHelper.isBranchUri(intent.data.toString()) -> {
                _onBranchFinish.postValue(false)
                return@launch
            }
        }
        // Waits up to 7000 ms. On a timeout this yields null, the suspended continuation is
        // cancelled, and `_onBranchFinish` receives false.
        withTimeoutOrNull(7000) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val branch = Branch.sessionBuilder(initialLaunchActivity)
                branch.withCallback(object : Branch.BranchUniversalReferralInitListener {
                    override fun onInitFinished(
                        linkProperties: BranchUniversalObject?,
                        referringParams: LinkProperties?,
                        error: BranchError?
                    ) {
                        if (error != null) {
                            LogUtil.e(
                                TAG,
                                "branch init failed. Caused by -" + error.message
                            )
                            // Retry with a forced new session
                            intent.putExtra(BRANCH_FORCE_NEW_SESSION, true)
                            val branch = Branch.sessionBuilder(initialLaunchActivity)
                            branch.withCallback(Branch.BranchReferralInitListener { referringParams, error ->
                                if (error == null) {
                                    LogUtil.i(
                                        TAG,
                                        referringParams.toString()
                                    )
                                    // Both branches of the retry resume the continuation. Only
                                    // whether it resumed (non-null) reaches `_onBranchFinish`; the
                                    // Boolean value itself is never read.
                                    cont.resume(false)
                                } else {
                                    LogUtil.i(TAG, error.message)
                                    cont.resume(true)
                                }
                            })
                            branch.reInit()
                            // Returning here keeps the first callback from also resuming the
                            // continuation, since a second resume would throw.
                            return
                        }
                        if (linkProperties != null) {
                            val title = linkProperties.title
                            val canonicalIdentifier = linkProperties.canonicalIdentifier
                            val metadataArray = linkProperties.contentMetadata.convertToJson()
                            LogUtil.i(
                                TAG, "title: $title, CanonicalIdentifier: $canonicalIdentifier, metadata: $metadataArray"
                            )
                        }
                        if (referringParams != null) {
                            // `referringParams` (a `LinkProperties`) is what observers of
                            // `getLinkProperties` receive; nothing is posted when it is null.
                            _linkProperties.postValue(referringParams)
                            val channel = referringParams.channel
                            val controlParams = referringParams.controlParams
                            LogUtil.i(
                                TAG, "Channel: " + channel + ", control params: " + controlParams
                            )
                        }
                        cont.resume(true)
                    }
                })
                // The intent's URI is attached before `init()`, so Branch resolves the link that
                // opened the activity.
                val data: Uri? = intent.data
                branch.withData(data)
                branch.init()
            }
        }.also {
            _onBranchFinish.postValue(it != null)
        }
    }

    /**
     * Two exclusive paths. An intent carrying EXTRA_TRACKER_INFO runs only the LaunchDarkly task
     * for that store; any other case, including a null intent, runs the primary load tasks, whose
     * results come back through `PrimaryLoadTask`.
     */
    fun initializeAppDataInBG(activity: Activity, session: MobileAppSession, intent: Intent?) {
        if(intent!=null) {
            if (intent.hasExtra("EXTRA_TRACKER_INFO")) {
                val trackerInfo = if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU) {
                    // The `!!` throws if the extra exists but cannot be read as `TrackerInfo`. The
                    // older branch below does the same when its cast fails.
                    intent.getParcelableExtra("EXTRA_TRACKER_INFO", TrackerInfo::class.java)!!
                } else {
                    @Suppress("DEPRECATION")
                    (intent.getParcelableExtra<Parcelable>("EXTRA_TRACKER_INFO") as? TrackerInfo)!!
                }

                val storeId = trackerInfo.getStoreId()
                bgViewModelScope.launch {
                    launchDarklyLoadTask(
                        activity,
                        session,
                        true,
                        storeId,
                        trackerInfo.getServiceMethod()
                    )
                    // Posted only after `launchDarklyLoadTask` returns, so observers get the
                    // intent extras once flags for that store and service method are loaded.
                    _launchDarklyLoadedLiveData.postValue(intent.extras!!)
                }
                // Skips the primary load tasks entirely for tracker launches.
                return
            }
        }
        // `applicationConfigVersion` is non-null here only if the CDN rollout fetch finished
        // successfully earlier.
        loadPrimaryLoadTasks(
            activity,
            session,
            intent?.data,
            bgViewModelScope,
            applicationConfigVersion,
            PrimaryLoadTask()
        )
    }



    /**
     * Precedence is forced legacy, then forced redesign, then the rollout decision.
     * `_onRedesignExp` is always posted with the result.
     */
    fun initializeRedesignExp(initialLaunchActivity: InitialLaunchActivity) = bgViewModelScope.launch {
        var redesignOn: Boolean
        val preferencesHelper = PreferenceProvider.getPreferencesHelper()
        val debugPreferencesHelper = PreferenceProvider.getDebugPreferenceHelper()
        when {
            preferencesHelper.getForceLegacyExp() -> {
                redesignOn = false
            }
            preferencesHelper.getForceRedesignExp() -> {
                redesignOn = true
            }
            else -> {
                redesignOn = determineRolloutStatus(initialLaunchActivity,preferencesHelper)
            }
        }
        initLDRedesign(redesignOn)
        _onRedesignExp.postValue(redesignOn)
    }

    /**
     * Offline, the last stored assignment is reused. Online, the CDN percentage (up to 5 s)
     * decides, and the user is re-bucketed only when that percentage differs from the saved one.
     */
    private suspend fun determineRolloutStatus(
        activity: InitialLaunchActivity,
        preferencesHelper:SharedPreferencesHelper
    ): Boolean {
        return when {
            !ConnectionUtilProvider.getInstance().connectionUtil.isNetworkAvailable(activity) -> {
                preferencesHelper.getIsOnRedesignExp()
            }
            else -> {
                val newRolloutPercent = withTimeoutOrNull(5000) {
                    getRedesignRolloutPercentageFromCDN()
                }

                when (newRolloutPercent) {
                    // A timeout (null) or an unchanged percentage keeps the earlier assignment, so
                    // a user's experience does not flip on every launch.
                    null, preferencesHelper.getSavedRolloutPercentage() -> {
                        preferencesHelper.getIsOnRedesignExp()
                    }
                    else -> {
                        // The new percentage is saved first, so later launches with the same value
                        // take the unchanged branch above.
                        preferencesHelper.setSavedRolloutPercentage(newRolloutPercent!!)
                        val isUserOnRedesign =
                            getUserRolloutValue() <= newRolloutPercent * 10
                        preferencesHelper.setIsOnRedesignExp(isUserOnRedesign)
                        isUserOnRedesign
                    }

                }
            }
        }
    }

    //CITY,STATE,ZIPCODE
    private fun getCityDetails(cityText:String):Triple<String,String,String>{
        // Example: "Springfield, IL 62704" splits into "Springfield" and " IL 62704", which is
        // trimmed and split into "IL" and "62704". The city is not trimmed, and a part without a
        // space leaves state and zip empty.
        var city = ""
        var stateCode = ""
        var zipcode = ""
        if(cityText.isNotBlank()){
            val cityAndState = cityText.split(",", limit = 2)
            city = cityAndState[0]
            val stateZipList = cityAndState[1].trim().split(" ", limit = 2)
            when(stateZipList.size){
                2-> {
                    stateCode = stateZipList[0]
                    zipcode = stateZipList[1]
                }
                else-> {}
            }

        }
        return Triple(city,stateCode,zipcode)
    }

    /**
     * Splits only at the first space, so "12 B Elm Rd" gives "12" and "B Elm Rd". Blank input or a
     * single token returns two empty strings.
     */
    private fun splitStreetNumber(address:String):Pair<String,String>{
        var streetNumber =""
        var streetName =""

        if(address.isNotBlank()){
            val space = " "
            val tokens = address.split(space, limit = 2)
            if(tokens.size == 2){
                streetNumber = tokens[0]
                streetName = tokens[1]
            }
        }
        return Pair(streetNumber,streetName)

    }
    /**
     * Builds the User-Agent header from the app version, Android release, manufacturer, model and
     * default language code.
     */
    private fun getUserAgent(): String {
        val appVersion: String = BuildConfigUtil.getVersionName()
        val osVersion: String = Build.VERSION.RELEASE
        val deviceMake: String = Build.MANUFACTURER
        val deviceModel: String = Build.MODEL
        val localeCode: String = Locale.getDefault().language
        return String.format(
            "DominosAndroid/%s (Android %s; %s/%s; %s)",
            appVersion,
            osVersion,
            deviceMake,
            deviceModel,
            localeCode
        )
    }

    /**
     * Posts completion only when the user is on the redesign; for legacy,
     * `_onRedesignLDInitComplete` never receives a value.
     */
    private fun initLDRedesign(isOnRedesignExp: Boolean){
        if (!isOnRedesignExp) return
        bgViewModelScope.launch {
            _onRedesignLDInitComplete.postValue(true)
        }
    }

    /**
     * -1 marks "not assigned yet". The random value is drawn once and then persisted, which keeps
     * a user in the same bucket across launches.
     */
    private fun getUserRolloutValue():Int{
        if(PreferenceProvider.getPreferencesHelper().getRolloutValue() == -1){
            PreferenceProvider.getPreferencesHelper().setRolloutValue(Random.nextInt(1,1000))
        }
        return PreferenceProvider.getPreferencesHelper().getRolloutValue()
    }


    /**
     * Builds a new client on every call with fixed market and language headers. Its 20 s call
     * timeout is longer than the 5 s limit the caller wraps around this call.
     */
    private suspend fun getRedesignRolloutPercentageFromCDN(): Int {
        val builder = OkHttpClient.Builder()
        val headers = HashMap<String,String>()
        headers["User-Agent"] = getUserAgent()
        headers["Connection"] = "Close"
        headers["DPZ-Market"] = "US"
        headers["DPZ-Language"] = "EN"

        val okHttpClient = builder
            .addInterceptor(RetrofitHeaderInterceptor(headers, true))
            .callTimeout(20, TimeUnit.SECONDS)
            .build()
        val webService = RetrofitCDNMobileDataSource(ConfigProvider.getCDNMobileBaseURL(), okHttpClient)
        val applicationConfigVersion = webService.getConfigVersion(BuildConfigUtil.getVersionName())
        return if(applicationConfigVersion != null) {
            // Caches the fetched version so `initializeAppDataInBG` can pass it to the primary
            // load tasks.
            this.applicationConfigVersion = applicationConfigVersion
            applicationConfigVersion.redesignRolloutPercentage
        } else{
            // A null version falls back to the saved percentage; the caller sees it as unchanged
            // and keeps the stored assignment.
            PreferenceProvider.getPreferencesHelper().getSavedRolloutPercentage()
        }

    }


    /**
     * Only posts true; nothing in this class resets `_onLoadingComplete` to false.
     */
    fun onLoadingComplete() {
        _onLoadingComplete.postValue(true)
    }

    companion object {
        private const val TAG = "BRANCH-SDK"
        private const val BRANCH_FORCE_NEW_SESSION = "branch_force_new_session"
    }


}
