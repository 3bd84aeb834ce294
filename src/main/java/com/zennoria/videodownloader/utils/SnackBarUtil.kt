package com.zennoria.videodownloader.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.zennoria.videodownloader.R

object SnackBarUtil {
    // shows [message] on [view], raised by paddingBottom px; with [click] it gets a "View" action
    fun show(message: String, view: View, paddingBottom: Int = 0, click: (() -> Unit)? = null) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // A negative translation lifts the bar without changing its layout. 0 leaves it in place.
        snackbar.view.translationY = -paddingBottom.toFloat()
        if (click != null) snackbar.setAction(R.string.view) { click() }
        snackbar.show()
    }
}
