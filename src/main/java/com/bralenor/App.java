/*
 * Sets up the app when its process starts: preference helpers, connectivity, deep linking, in-app
 * messages and a light-only theme, followed by the legacy SDK setup and push registration. The
 * legacy setup installs the app manager, the SDK configuration, an in-memory customer store,
 * lifecycle callbacks and analytics, and a flag makes repeat calls return at once. The push token
 * moves from the Firebase token task into the app manager and Braze. A lazily built session
 * carries the Canada market and the phone locale, and the cached menu response stays tied to the
 * current store id.
 */
package com.bralenor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.braze.Braze;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.bralenor.analytics.CCPAHelperKt;
import com.bralenor.analytics.PushAnalyticsProcessor;
import com.bralenor.analytics.crashlytics.CrashlyticsHandler;
import com.bralenor.android.sdk.common.ConnectionUtil;
import com.bralenor.android.sdk.common.ConnectionUtilProvider;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.data.http.power.PowerRestClient;
import com.bralenor.config.CanadaRemoteConfiguration;
import com.bralenor.deeplink.BranchDeeplinkHelper;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.PersistableDataSource;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.factory.Factory;
import com.bralenor.factory.impl.AppManagerImpl;
import com.bralenor.helper.ConfigPreferenceHelper;
import com.bralenor.helper.DebugPreferenceHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.helper.SharedPreferencesHelper;
import com.bralenor.launcher.LoaderTaskHelperKt;
import com.bralenor.utils.CanadaBrazeUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.ApplicationInitTimeBytecodeEntrypoint;

import java.io.File;
import java.util.HashMap;


public class App extends Application {

	/**
	 * Assigned in onCreate, and getInstance throws until then.
	 */
	private static App instance;

	/**
	 * Holds the latest push token, and stays null until a Firebase token task succeeds.
	 */
	private String mToken;

	public String currentStoreId;

	public boolean isLegacyInitialized;

	public static final String TAG = App.class.getSimpleName();

	/**
	 * Backing field for the customer data source installed in setupLegacy; it lives only in
	 * memory, so it is gone when the process ends.
	 */
	private Customer mCustomer;
	private MobileAppSession mSession;

	private static final String PROPERTY_ID_DEV = "UA-00000000-2";
	private static final String PROPERTY_ID_PROD = "UA-00000000-1";

	public JsonObject menuResponse;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * Builds the session on first use with the Canada market and phone locale; reinitialize nulls
	 * the field to force a fresh build.
	 */
	public MobileAppSession getSession() {
		if (mSession == null) {
			mSession = new MobileAppSession();
			initSessionWithMarket(mSession);
		}

		return mSession;
	}

	public enum TrackerName {
		APP_TRACKER_PROD, APP_TRACKER_DEV
	}

	public static App getInstance() {
		if (instance == null) {
			throw new NullPointerException("Application instance is null");
		}
		return instance;
	}

	/**
	 * Holds one tracker per enum value, each created on first request and reused afterwards.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so concurrent first calls for the same key cannot create two trackers.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;

			// Only APP_TRACKER_DEV selects the dev property id; any other value, null included,
			// gets the production id.
			t = analytics.newTracker(trackerId == TrackerName.APP_TRACKER_DEV ? PROPERTY_ID_DEV : PROPERTY_ID_PROD);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	public void initializeAppSecondaryTasks() {
		LoaderTaskHelperKt.loadSecondaryLoadTasks(getSession(), this);
	}

	@Override
	public void onCreate() {
		ApplicationInitTimeBytecodeEntrypoint.applicationInitStart();
		super.onCreate();

		// Assigned before the setup steps so that anything they reach through getInstance finds
		// the application.
		instance = this;

		// The main and config helpers share one preferences file, while debug settings use a
		// separate file.
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);
		PreferenceProvider.setSharedPreferencesHelper(new SharedPreferencesHelper(sharedPreferences));
		PreferenceProvider.setConfigPreferenceHelper(new ConfigPreferenceHelper(sharedPreferences));
		PreferenceProvider.setDebugPreferenceHelper(new DebugPreferenceHelper(getSharedPreferences("DebugPreferences",
				MODE_PRIVATE)));

		ConnectionUtilProvider.getInstance().setConnectionUtil(new ConnectionUtil());

		BranchDeeplinkHelper.getInstance().initializeBranch(this);
		BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(this);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		setupLegacy();
		registerForPush();
		CrashlyticsHandler.start();

		ApplicationInitTimeBytecodeEntrypoint.applicationInitEnd();
	}

	private void initSessionWithMarket(final Session session) {
		session.setMarket(Market.CANADA);
		session.setLocale(LocalizationUtil.getPhoneLocale());
	}

	/**
	 * Drops the current session and builds a new one, which picks up the phone locale as it is
	 * now, then resets the standard REST service.
	 */
	public void reinitialize() {
		mSession = null;
		getSession();
		PowerRestClient.getInstance().setupStandardService();
	}

	/**
	 * A null or different current id is replaced. Re-selecting the same store keeps the
	 * cached menu.
	 */
	public void setCurrentStoreId(String newId){
		// Example: with "12" current, selecting "12" keeps the menu, while "15" or null clears it
		// and replaces the id.
		if(currentStoreId != null){
			if(!currentStoreId.equals(newId)){
				setMenuResponse(null);
				currentStoreId = newId;
			}
		}else{
			setMenuResponse(null);
			currentStoreId = newId;
		}
	}

	// Deletes cached Google Maps data files once, remembered through a preference flag
	private void googleMapBugFix() {
		try {
			SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
			// Once the flag exists, the deletions are skipped on later launches.
			if (!prefs.contains("fixed")) {
				File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
				File corruptedSavedClientParams = new File(getFilesDir(), "SavedClientParameters.data.cs");
				File vendingMachine1 = new File(getFilesDir(),
						"DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
				File vendingMachine2 = new File(getFilesDir(),
						"DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
				corruptedZoomTables.delete();
				corruptedSavedClientParams.delete();
				vendingMachine1.delete();
				vendingMachine2.delete();
				// The flag is written whatever the deletes return, so the cleanup runs once per
				// install unless these preferences are cleared.
				prefs.edit().putBoolean("fixed", true).apply();
			}
		} catch (Exception e) {
		}
	}

	public void setupLegacy() {
		// Set before any setup work, so a call made while setup is running also returns early.
		if (isLegacyInitialized) {
			return;
		}

		isLegacyInitialized = true;

		Factory.INSTANCE.setAppManager(new AppManagerImpl(this));

		// Passes whatever token is held right now, possibly null; handlePushToken forwards the
		// real token once the fetch completes.
		Factory.INSTANCE.getAppManager().setPushToken(mToken);
		SDKSetup.preInitialize();
		try {
			ProviderInstaller.installIfNeeded(this);
		} catch (Exception e) {
		}

		// Customer persistence is a plain field on the application, so reads return the last
		// customer written in this process.
		DataProvider.setCustomerDataSource(new PersistableDataSource<Customer>() {
			@Override
			public void persistEntity(Customer data) {
				App.this.mCustomer = data;
			}

			@Override
			public Customer getPersistedEntity() {
				return App.this.mCustomer;
			}
		});

		SDKSetup.initialize();
		Factory.INSTANCE.setRemoteConfiguration(new CanadaRemoteConfiguration());

		DominosSDK.getConfiguration().setLocale(LocalizationUtil.getPhoneLocale());

		DominosSDK.getConfiguration().setFilterDeliveryHotspot(false);

		CrashlyticsHandler.start();
		registerLifecycleHandler();

		PushAnalyticsProcessor.getInstance().setup(this);
		CCPAHelperKt.ccpaAppLevelAnalyticsSetUp(this);
		registerForPush();
		googleMapBugFix();
	}

	private void registerLifecycleHandler() {
		AppLifecycleHandler appLifecycleHandler = new AppLifecycleHandler();
		registerActivityLifecycleCallbacks(appLifecycleHandler);
		registerComponentCallbacks(appLifecycleHandler);
	}

	private void registerForPush(){
		FirebaseMessaging firebaseInstance = FirebaseMessaging.getInstance();
		// The listener runs asynchronously after the token fetch finishes, success or failure.
		firebaseInstance.getToken().addOnCompleteListener(task -> {
			handlePushToken(task);
		});

		CanadaBrazeUtils.Companion.subscribeToPushEvents(this);
	}

	private void handlePushToken(Task<String> task) {
		// On failure the error is logged and any previously held token is kept unchanged.
		if(!task.isSuccessful()){
			LogUtil.e(TAG, "Exception while registering FCM token with SalesForce", task.getException());
			return;
		}

		mToken = task.getResult();

		LogUtil.d("SF-PUSH", "TOKEN: %s", mToken);
		// The same token goes to both the app manager and Braze, so the two stay in step.
		Factory.INSTANCE.getAppManager().setPushToken(mToken);

		Braze brazeInstance = Braze.getInstance(this);
		brazeInstance.setRegisteredPushToken(mToken);
	}

	/**
	 * Passing null clears the cache, which setCurrentStoreId does whenever the store changes.
	 */
	public void setMenuResponse(JsonObject jsonObject) {
		menuResponse = jsonObject;
	}
}
