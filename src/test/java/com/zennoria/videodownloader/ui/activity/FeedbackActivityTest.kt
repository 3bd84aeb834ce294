package com.zennoria.videodownloader.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zennoria.videodownloader.ui.adapter.FeedbackPicAdapter
import com.zennoria.videodownloader.ui.clickRow
import com.zennoria.videodownloader.ui.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * JUnit makes a new instance per test, so every test starts from a fresh screen.
     */
    private val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    private val pics get() = activity.binding.rvPic.adapter as FeedbackPicAdapter

    // taps the add cell and answers the gallery with one picture
    private fun pick(uri: String) {
        // The add cell is always the last item while it shows.
        activity.binding.rvPic.clickRow(pics.itemCount - 1)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
        idle()
    }

    @Test
    fun pickedPictureEnablesSubmit() {
        assertFalse(activity.binding.tvSubmit.isEnabled)
        pick("content://media/1")
        // The picked picture comes before the "" entry, the add cell.
        assertEquals(listOf("content://media/1", ""), pics.items)
        assertTrue(activity.binding.tvSubmit.isEnabled)
        // Full opacity goes with the enabled state.
        assertEquals(1.0f, activity.binding.tvSubmit.alpha)
    }

    @Test
    fun addCellLeavesAtThreePictures() {
        (1..3).forEach { pick("content://media/$it") }
        assertEquals(3, pics.itemCount)
        assertTrue(pics.items.none { it.isBlank() })
    }

    @Test
    fun checkedTypeEnablesSubmit() {
        activity.binding.rvType.clickRow(0)
        assertTrue(activity.binding.tvSubmit.isEnabled)
    }
}
