package com.bralenor.news.listener

import com.braze.BrazeActivityLifecycleCallbackListener

/**
 * Registered by PushHelper.setup: opens and closes the push SDK's session with each activity and
 * lets its in-app messages (the news feed's content cards among them) show on the resumed one.
 */
class PushActivityLifecycleCallbacks : BrazeActivityLifecycleCallbackListener()
