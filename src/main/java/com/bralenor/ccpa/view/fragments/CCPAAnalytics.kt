package com.bralenor.ccpa.view.fragments

import com.bralenor.analytics.Analytics

/**
 * Logs a tap on one of the opt-out screens: the screen's page name and the button's name.
 */
fun trackCCPAAnalyticsEvent(pageName: String, buttonName: String) =
    Analytics.trackButton(pageName, buttonName)
