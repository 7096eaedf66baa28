package com.bralenor.analytics

import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The bus AnalyticsManager posts events on: Otto, delivering on the posting thread (events are
 * tracked from any thread).
 */
class ApplicationEventBus : Bus(ThreadEnforcer.ANY)
