/*
 * Maps each push preference, tracker or marketing, to its attribute name.
 */
package com.bralenor.notification

enum class PushPref (val attributeName: String){
    TRACKER ("TrackerPush"),
    MARKETING("MarketingPush")
}
