package com.welralia.ext

import android.os.SystemClock
import android.view.View

private const val CLICK_INTERVAL = 500L

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

fun View.hide() = gone()

@Suppress("UNCHECKED_CAST")
infix fun <T : View> T.click(action: (T) -> Unit) {
    setOnClickListener { action(it as T) }
}

fun <T : View> T.onClick(action: (T) -> Unit) = click(action)

fun <T : View> T.setOnClick(action: (T) -> Unit) = click(action)

// ignores a click that follows the last accepted one within `interval` ms
@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickNoRepeat(interval: Long = CLICK_INTERVAL, action: (T) -> Unit) {
    // Each listener keeps its own time, and 0 means no click accepted yet.
    var last = 0L
    setOnClickListener {
        // elapsedRealtime ignores changes to the wall clock, so a clock change cannot block or let
        // through clicks.
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            action(it as T)
        }
    }
}

fun <T : View> T.setDebouncedClickListener(action: (T) -> Unit) = clickNoRepeat(action = action)
