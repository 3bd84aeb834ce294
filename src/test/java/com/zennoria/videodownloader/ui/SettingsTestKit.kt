package com.zennoria.videodownloader.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

// the row view at [pos], once the list is laid out
internal fun RecyclerView.row(pos: Int): View {
    // Idling first runs the pending layout. !! fails for a position that was not laid out, such as
    // one off screen.
    idle()
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

internal fun RecyclerView.clickRow(pos: Int) {
    row(pos).performClick()
    // Runs the work the click posted before the caller checks its result.
    idle()
}
