package com.zennoria.videodownloader.utils

import android.util.Log

// analytics stand-in: the event is logged, nothing is sent
fun logEvent(event: String, param: String) {
    // Written to logcat at info level under the tag "Analytics".
    Log.i("Analytics", "$event: $param")
}

/**
 * Same as logEvent.
 */
fun trackEvent(event: String, param: String) = logEvent(event, param)
