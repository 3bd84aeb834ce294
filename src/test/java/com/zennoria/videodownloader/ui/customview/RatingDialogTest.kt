package com.zennoria.videodownloader.ui.customview

import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.FeedbackActivity
import com.zennoria.videodownloader.ui.activity.SetActivity
import com.zennoria.videodownloader.ui.clickRow
import com.zennoria.videodownloader.ui.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    private val activity = Robolectric.buildActivity(SetActivity::class.java).setup().get()

    /**
     * Stars are 1-based, so the star row index is stars - 1.
     */
    private fun rate(stars: Int): RatingDialog {
        activity.showRatingDialog()
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        dialog.binding.rvStar.clickRow(stars - 1)
        dialog.binding.tvConfirm.performClick()
        // Runs the work posted after confirm before the caller checks the result.
        idle()
        return dialog
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        val dialog = rate(5)
        assertFalse(dialog.isShowing)
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun threeStarsOpenFeedback() {
        // Three stars change the label to FEEDBACK and open FeedbackActivity.
        assertEquals("FEEDBACK", rate(3).binding.tvRate.text.toString())
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun shownOnceAndNoStarConfirmsNothing() {
        activity.showRatingDialog()
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        // With no star picked, confirm does nothing and the dialog stays open.
        dialog.binding.tvConfirm.performClick()
        assertTrue(dialog.isShowing)
        // The dialog counts as shown once it opens, even without a rating.
        assertTrue(CacheManager.isRatingDialogShown())
        dialog.dismiss()
        // A second call shows no new dialog, so the latest dialog is still the first, and nothing
        // was started.
        activity.showRatingDialog()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
