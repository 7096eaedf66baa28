package com.bralenor.ccpa.view.fragments

import com.bralenor.analytics.Analytics

/** A tap on one of the privacy opt-out screens ([pageName] names the screen, [buttonName] what was tapped). */
fun trackCCPAAnalyticsEvent(pageName: String, buttonName: String) = Analytics.trackButton(pageName, buttonName)
