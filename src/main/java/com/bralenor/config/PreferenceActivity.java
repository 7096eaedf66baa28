package com.bralenor.config;

import android.app.Activity;
import android.os.Bundle;

/**
 * Developer settings screen: hosts PreferenceFragment, which edits the "DebugPreferences" file
 * (server roots, environments, test switches) and opens the analytics-log viewer.
 */
public class PreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PreferenceFragment())
                    .commit();
        }
    }
}
