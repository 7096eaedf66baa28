/*
 * Builds a debug settings screen over the "DebugPreferences" shared-preferences file. Fixed
 * entries come from the XML resource; further switch, text and list entries are created in code,
 * including one for each top-level boolean, string or integer value of the stored application
 * config JSON. That JSON is parsed into mJsonObject. While the fragment is resumed, each
 * preference change is mirrored into that object and into the entry's summary, and tapping the
 * save entry writes it back through the preferences helper. Other taps reset debug values, clear
 * the OAuth refresh token, open the logs screen, or log out and restart the app.
 */
package com.bralenor.config;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import ca.vallerel.R;

import com.bralenor.App;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.kt.ActivityHelperKt;
import com.bralenor.config.networklogs.activities.NetworkLogsActivity;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.DebugPreferenceHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.CustomSwitchPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceFragment extends android.preference.PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = PreferenceFragment.class.getSimpleName();

    /**
     * The category that receives new entries. Each section setup replaces it, and every add helper
     * appends to whatever it holds at that moment, so a section's entries must be added after its
     * category is created.
     */
    private PreferenceCategory mPreferenceCategory;
    /**
     * Must be set on the preference manager before the XML is inflated, so that every entry on
     * this screen reads and writes this file.
     */
    private static final String PREF_NAME ="DebugPreferences";
    /**
     * Integer config key that gets a fixed list picker instead of a free-text field.
     */
    private static final String INACTIVE_TIME_LIMIT = "inactiveTimeLimit";

    /**
     * Parsed copy of the stored application config. It stays null when nothing is stored or
     * parsing fails. Edits are mirrored into it and it is persisted only when the save entry is
     * tapped.
     */
    private JSONObject mJsonObject;

    /**
     * Static bridge used by the reset dialog's positive-button lambda.
     */
    public static void onResetConfirmed(PreferenceFragment fragment, DialogInterface dialog, int which) {
        fragment.resetDebugPreferences(dialog, which);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the file name must be set first, the XML entries must exist before
        // setDefaultViews looks them up, and each setUp call replaces mPreferenceCategory for the
        // entries that follow it.
        getPreferenceManager().setSharedPreferencesName(PREF_NAME);
        addPreferencesFromResource(R.xml.preference);
        setDefaultViews();

        setUpABTestScreen();

        setUpFutureOrderBlackout();

        setUpNetworkLogs();

        // A config parse failure is only logged. The sections built so far stay on screen, and
        // mJsonObject may already be set if the failure happened after parsing.
        try {
            loadConfigJson();
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }

        // The save entry lands in whichever category was created last. That is the config section
        // when one was made; otherwise it is the logs section.
        Preference reset = new Preference(getPreferenceScreen().getContext());
        reset.setKey(getString(R.string.prefs_key_save));
        reset.setTitle(getString(R.string.prefs_save));
        mPreferenceCategory.addPreference(reset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so edits made while paused are not
        // mirrored into mJsonObject or the summaries.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The two text entries are created with a null value. Their summaries are then filled from the
     * stored strings, and stay empty when nothing is stored.
     */
    private void setUpFutureOrderBlackout(){
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle(getString(R.string.prefs_fo_blackout_delayed_title));
        getPreferenceScreen().addPreference(mPreferenceCategory);

        addEditTextPref(getString(R.string.prefs_key_fo_blackout_delayed), null);
        addEditTextPref(getString(R.string.prefs_key_fo_blackout_date), null);

        findPreference(getString(R.string.prefs_key_fo_blackout_delayed)).setSummary(getPreferenceScreen().getSharedPreferences().getString((getString(R.string.prefs_key_fo_blackout_delayed)),null));
        findPreference(getString(R.string.prefs_key_fo_blackout_date)).setSummary(getPreferenceScreen().getSharedPreferences().getString((getString(R.string.prefs_key_fo_blackout_date)),null));

    }

    /**
     * Each switch starts from the boolean currently stored under its key. The "show logs" entry
     * added at the end is handled in onPreferenceTreeClick, which opens NetworkLogsActivity.
     */
    private void setUpNetworkLogs(){
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle("SAVE LOGS/EVENTS");
        getPreferenceScreen().addPreference(mPreferenceCategory);

        addSwitchPref("Force-Redesign","Force Redesign",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("Force-Redesign", false));

        addSwitchPref(getString(R.string.prefs_key_logs_analytics_Calls), "Analytics Logs",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean(getString(R.string.prefs_key_logs_analytics_Calls), false));

        addSwitchPref(getString(R.string.prefs_key_logs_network_Calls), "Network Logs",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean(getString(R.string.prefs_key_logs_network_Calls), false));

        addSwitchPref("Use-Fake-Token","Use Fake Token",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("Use-Fake-Token", false));

        addSwitchPref("Branch-io-Debug","Branch IO Turn off Debug",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("Use-Fake-Token", true));

        addSwitchPref("prefs_key_debug_cash_app_sandbox","Cash App QA",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("prefs_key_debug_cash_app_sandbox", false));

        Preference reset = new Preference(getPreferenceScreen().getContext());
        reset.setKey(getString(R.string.prefs_key_show_logs));
        reset.setTitle(getString(R.string.prefs_show_log));
        mPreferenceCategory.addPreference(reset);
    }

    /**
     * The experience list falls back to ABExperiences.A's value when nothing is stored. The same
     * array supplies both labels and stored values, so what is shown equals what is saved.
     */
    private void setUpABTestScreen(){

        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle(getString(R.string.prefs_ab_test_title));
        getPreferenceScreen().addPreference(mPreferenceCategory);

        addSwitchPref("Use-Launch-Darkly-Debug",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("Use-Launch-Darkly-Debug", false));

        addListPref("Launch-Darkly-Debug-Experience",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getString("Launch-Darkly-Debug-Experience", ABExperiences.A.getValue()),
                R.array.abTestNineExperiencesArray,
                R.array.abTestNineExperiencesArray);

        addSwitchPref("First-Time-User",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("First-Time-User", false));

        addSwitchPref("NGSS_Store",
                ((PreferenceScreen)getPreferenceScreen()).getSharedPreferences().getBoolean("NGSS_Store", false));
    }

    /**
     * Every key looked up here must exist in R.xml.preference, because findPreference returns null
     * for an unknown key and the following setSummary or setChecked call would then throw.
     * Summaries show the debug helper's current values, and the image CDN switch defaults to
     * unchecked.
     */
    private void setDefaultViews() {
        Preference checkBoxPreference = findPreference(getString(R.string.prefs_key_application_version));
        checkBoxPreference.setSummary(BuildConfigUtil.getBuildNumber());

        Preference checkedPowerUrlPreference = findPreference("prefs_power_url");
        checkedPowerUrlPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getPowerUrl());

        Preference checkedConfigUrlPreference = findPreference("prefs_config_url");
        checkedConfigUrlPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getConfigUrl());

        Preference checkedApiUrlPreference = findPreference("prefs_api_server_url");
        checkedApiUrlPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getApiUrl());

        Preference checkedTrackerUrlPreference = findPreference("prefs_tracker_server_url");
        checkedTrackerUrlPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getTrackerUrl());

        Preference launchDarklyEnvPref = findPreference("prefs_key_launch_darkly_env");
        launchDarklyEnvPref.setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_launch_darkly_env"));

        Preference preference = findPreference("prefs_key_launch_darkly_ab_test_env");
        preference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_launch_darkly_ab_test_env"));

        Preference sfEnvPref = findPreference("prefs_key_sf_env");
        sfEnvPref.setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_sf_env"));

        Preference checkedAuthProxyServerUrlPreference = findPreference("prefs_auth_proxy_server_url");
        checkedAuthProxyServerUrlPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getAuthProxyUrl());

        Preference checkedCreditCardExpiredPreference = findPreference("prefs_credit_card_expired");
        checkedCreditCardExpiredPreference.setSummary(PreferenceProvider.getDebugPreferenceHelper().getCreditCardExpired());

        Preference checkedCreditNotAcceptedPreference = findPreference("prefs_credit_not_accepted");
        checkedCreditNotAcceptedPreference.setSummary(
                PreferenceProvider.getDebugPreferenceHelper().getCreditCardNotAccepted());

        CustomSwitchPreference pref = (CustomSwitchPreference) findPreference("prefs_key_debug_image_cdn");
        pref.setChecked(PreferenceProvider.getDebugPreferenceHelper()
                .getBooleanValue("prefs_key_debug_image_cdn", false));
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // A preference without a key is reported as unhandled.
        String key = preference.getKey();
        if (StringUtil.isEmpty(key)) {
            return false;
        }

        // The reset runs only after the dialog's OK button is pressed; Cancel just dismisses the
        // dialog.
        if (StringUtil.equals(preference.getKey(), getString(R.string.prefs_key_reset))) {

            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.common_heads_up_title))
                    .setMessage(getString(R.string.prefs_dialog_message))
                    .setPositiveButton(getString(R.string.prefs_dialog_ok), (dialog, which) -> onResetConfirmed(this, dialog, which))
                    .setNegativeButton(getString(R.string.prefs_dialog_cancel), null).create().show();
            return true;
        }

        if (StringUtil.equals(preference.getKey(), getString(R.string.prefs_key_save))) {

            // With no config loaded, tapping save does nothing but is still reported as handled.
            if (mJsonObject == null) {
                return true;
            }
            String config = mJsonObject.toString();

            // The whole in-memory object is written, including every edit mirrored since the
            // screen opened.
            PreferenceProvider.getPreferencesHelper().setApplicationConfigJson(config);

            Toast.makeText(getActivity(), getString(R.string.prefs_toast_message), Toast.LENGTH_SHORT).show();

            return true;
        }

        // For OAuth keys, the tap only clears the refresh token and is reported as handled.
        if (PreferenceProvider.getPreferencesHelper().isOAuthKey(preference.getKey())) {
            OAuthUtil.setRefreshOAuthToken(null);
            Toast.makeText(getActivity(), getString(R.string.oAuth_cleared_message), Toast.LENGTH_SHORT).show();
            return true;
        }

        // This branch and the logs branch below do not return, so super.onPreferenceTreeClick also
        // runs after them.
        if (StringUtil.equals(preference.getKey(), getString(R.string.prefs_key_save_local_config))) {
            processLocalConfigChange();
        }

        if(StringUtil.equals(preference.getKey(),getString(R.string.prefs_key_show_logs))){
            Intent intent = new Intent(getActivity(), NetworkLogsActivity.class);
            startActivity(intent);
        }


        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // A blank key refreshes nothing and is not mirrored into the config.
        if (StringUtil.isBlank(key)) {
            return;
        }

        // Refreshes the summary of a known entry from its new stored value. Only the matching
        // branch acts, since each key equals at most one string.
        if(StringUtil.equals(key, getString(R.string.prefs_key_fo_blackout_delayed))){
            findPreference(key).setSummary(sharedPreferences.getString(key, null));
        }
        if(StringUtil.equals(key, getString(R.string.prefs_key_fo_blackout_date))){
            findPreference(key).setSummary(sharedPreferences.getString(key, null));
        }
        if (StringUtil.equals(key, "prefs_power_url")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getPowerUrl());
        }

        if (StringUtil.equals(key, "prefs_config_url")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getConfigUrl());
        }

        if (StringUtil.equals(key, "prefs_api_server_url")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getApiUrl());
        }

        if (StringUtil.equals(key, "prefs_key_sf_env")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_sf_env"));
            // A change to the SF environment also clears the stored first-time SF SDK push-init
            // flag.
            PreferenceProvider.getPreferencesHelper().clearFirstTimeSfSDKPushInit();
        }

        if (StringUtil.equals(key, "prefs_key_launch_darkly_env")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_launch_darkly_env"));
        }
        if (StringUtil.equals(key, "prefs_key_launch_darkly_ab_test_env")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("prefs_key_launch_darkly_ab_test_env"));
        }

        if (StringUtil.equals(key, "Launch-Darkly-Debug-Experience")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getStringValue("Launch-Darkly-Debug-Experience"));
        }

        if (StringUtil.equals(key, "prefs_auth_proxy_server_url")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getAuthProxyUrl());
        }

        if (StringUtil.equals(key, "prefs_credit_card_expired")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getCreditCardExpired());
        }

        if (StringUtil.equals(key, "prefs_credit_not_accepted")) {
            findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper().getCreditCardNotAccepted());
        }

        // Runs for every key. updateConfigValues ignores keys that are not in the loaded config.
        updateConfigValues(mJsonObject, key, sharedPreferences);

    }

    /**
     * Copies the new stored value for a config key into mJsonObject, keeping the JSON type the key
     * had when it was loaded. Numeric or JSON parse errors show a toast and leave the key
     * unchanged.
     */
    private void updateConfigValues(JSONObject jsonObject, String key, SharedPreferences sharedPreferences) {

        try {

            if (jsonObject == null || !jsonObject.has(key)) {
                return;
            }

            Object object = jsonObject.get(key);

            // Switches store booleans, and the JSON's current value is the fallback when nothing
            // is stored.
            if (object instanceof Boolean) {
                boolean value = sharedPreferences.getBoolean(key, (Boolean) object);
                jsonObject.put(key, value);
            } else if (object instanceof String) {
                String value = sharedPreferences.getString(key, (String) object);
                jsonObject.put(key, value);
                findPreference(key).setSummary(value);
            } else if (object instanceof Integer) {
                // Text and list widgets store strings, so the value is parsed back into an int.
                // For example, "45" becomes 45, while "abc" throws NumberFormatException, which is
                // caught below with a toast.
                String value = sharedPreferences.getString(key, String.valueOf((int)object));
                jsonObject.put(key, Integer.valueOf(value));
                findPreference(key).setSummary(value);
            } else if (object instanceof JSONArray) {
                // Empty or missing text leaves the array unchanged. Text that does not parse as a
                // JSON array shows a toast, and the summary is reset to the array that is still
                // held.
                String value = sharedPreferences.getString(key, null);
                if (StringUtil.isNotEmpty(value)) {
                    try {
                        JSONArray newValue = new JSONArray(value);
                        jsonObject.put(key, newValue);
                        findPreference(key).setSummary(value);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Invalid Json Format", Toast.LENGTH_SHORT).show();
                        findPreference(key).setSummary(mJsonObject.get(key).toString());
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            Toast.makeText(getActivity(), "Failed - Exception", Toast.LENGTH_SHORT).show();
            LogUtil.d(TAG, e.getMessage());
        }

    }

    /**
     * Logs the customer out off the main thread. When that finishes, the app is reinitialized and
     * the task is restarted at the initial launch screen. onPostExecute ignores the logout
     * response, so both steps run whatever the result.
     */
    private void processLocalConfigChange() {
        Toast.makeText(getActivity(), getString(R.string.save_local_config_message), Toast.LENGTH_SHORT).show();

        // The activity is captured before the task starts, so onPostExecute uses this reference
        // rather than calling getActivity later.
        final Activity activity = getActivity();
        App application = (App) activity.getApplication();

        AsyncTask<Void, Void, Response<LogoutCustomerCallback>> task = new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            public Response<LogoutCustomerCallback> doInBackground(Void... params) {
                Response<LogoutCustomerCallback> response = CustomerUtil.logOutCustomer(application.getSession());
                return response;
            }

            @Override
            public void onPostExecute(Response<LogoutCustomerCallback> response) {
                application.reinitialize();
                ActivityHelperKt.navigateToInitialLaunchWithClearTask(activity);
            }
        };

        task.execute();
    }

    /**
     * A blank stored config leaves mJsonObject null and adds no config section. Both coupon keys
     * must be present: a missing one throws JSONException after mJsonObject is already set, and
     * onCreate catches it.
     */
    private void loadConfigJson() throws JSONException {

        final String config = PreferenceProvider.getPreferencesHelper().getApplicationConfigJson();

        if (StringUtil.isBlank(config)) {
            return;
        }

        mJsonObject = new JSONObject(config);
        setUpViews(mJsonObject, getString(R.string.cdn));
        addEditTextPref("featuredCoupon", mJsonObject.get("featuredCoupon").toString());
        addEditTextPref("nationalCoupons", mJsonObject.get("nationalCoupons").toString());
    }

    private void setUpViews(JSONObject jsonObject, String preferenceSectionHeaderTitle)
            throws JSONException {

        // Insertion-ordered maps keep the alphabetical order produced by the sort below.
        Map<String, Boolean> bMap = new LinkedHashMap<>();
        Map<String, String> sMap = new LinkedHashMap<>();
        Map<String, Integer> iMap = new LinkedHashMap<>();

        Iterator it = jsonObject.keys();
        ArrayList<String> keys = new ArrayList<>();

        while (it.hasNext()) {
            String key = (String) it.next();
            keys.add(key);
        }

        // sort the list so settings are displayed alphabetically
        if (CollectionUtil.isEmpty(keys)) {
            return;
        }

        Collections.sort(keys);

        for (String key : keys) {
            Object value = jsonObject.get(key);
            // Clears any value the debug helper holds under each key, including keys whose type
            // gets no entry below.
            clearExistingPreference(key);
            if (value instanceof Boolean) {
                bMap.put(key, (Boolean) value);
            } else if (value instanceof String) {
                sMap.put(key, (String) value);
            } else if (value instanceof Integer) {
                iMap.put(key, (Integer) value);
            }
        }

        // With an empty title, no new category is made, and the config entries join the last
        // category created.
        if (StringUtil.isNotEmpty(preferenceSectionHeaderTitle)) {
            mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
            mPreferenceCategory.setTitle(preferenceSectionHeaderTitle);
            getPreferenceScreen().addPreference(mPreferenceCategory);
        }

        // Entries appear grouped as booleans, then strings, then integers, each group in
        // alphabetical key order.
        handleBooleanType(bMap);
        handleStringType(sMap);
        handleIntegerType(iMap);
    }

    private void handleBooleanType(Map<String, Boolean> map) {
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            addSwitchPref(entry.getKey(), entry.getValue());
        }

    }

    private void handleStringType(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addEditTextPref(entry.getKey(), entry.getValue());
        }
    }

    private void handleIntegerType(Map<String, Integer> map) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String key = entry.getKey();
            if (StringUtil.equals(key, INACTIVE_TIME_LIMIT)) {
                // The inactivity limit is shown as a list picker built from a fixed array. Its
                // current value becomes the default and summary.
                addListPref(key, String.valueOf(entry.getValue()),
                        R.array.inactivityTimeoutSettingsArray,
                        R.array.inactivityTimeoutSettingsArray);
            } else {
                addEditTextPref(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private void clearExistingPreference(String key) {
        DebugPreferenceHelper preferenceHelper = PreferenceProvider.getDebugPreferenceHelper();
        if (preferenceHelper.contains(key)) {
            preferenceHelper.remove(key);
        }
    }

    private void addSwitchPref(String key, boolean value) {
        addSwitchPref(key, key, value);
    }

    /**
     * The value becomes both the checked state and the default, so a key with no stored value
     * starts from the given state.
     */
    private void addSwitchPref(String key, String title, boolean value) {
        CustomSwitchPreference pref = new CustomSwitchPreference(getPreferenceScreen().getContext());
        pref.setKey(key);
        pref.setTitle(title);
        pref.setChecked(value);
        pref.setDefaultValue(value);
        mPreferenceCategory.addPreference(pref);
    }

    /**
     * The key doubles as the title. A null value leaves the summary and text empty.
     */
    private void addEditTextPref(String key, String value) {
        EditTextPreference pref = new EditTextPreference(getPreferenceScreen().getContext());
        pref.setKey(key);
        pref.setTitle(key);
        pref.setSummary(value);
        pref.setText(value);
        pref.setDefaultValue(value);
        mPreferenceCategory.addPreference(pref);
    }

    /**
     * The two parameters are array resource ids for labels and stored values. Every call in this
     * file passes the same array for both.
     */
    private void addListPref(String key, String value, final int finalEntries,
                             final int finalEntriesValues) {
        ListPreference pref = new ListPreference(getPreferenceScreen().getContext());
        pref.setKey(key);
        pref.setTitle(key);
        pref.setSummary(value);
        pref.setDefaultValue(value);
        pref.setEntries(finalEntries);
        pref.setEntryValues(finalEntriesValues);
        mPreferenceCategory.addPreference(pref);
    }

    /**
     * Clears the OAuth refresh token and every value held by the debug helper. The dialog and
     * button index are accepted only to match the click callback.
     */
    private void resetDebugPreferences(DialogInterface dialog, int which){
        OAuthUtil.setRefreshOAuthToken(null);
        PreferenceProvider.getDebugPreferenceHelper().clear();
        Toast.makeText(getActivity(), getString(R.string.prefs_toast_message), Toast.LENGTH_SHORT).show();
    }

}
