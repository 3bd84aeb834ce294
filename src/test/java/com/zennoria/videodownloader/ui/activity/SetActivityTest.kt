package com.zennoria.videodownloader.ui.activity

import android.view.View
import android.widget.TextView
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.clickRow
import com.zennoria.videodownloader.ui.customview.LanguageDialog
import com.zennoria.videodownloader.ui.customview.SavePathDialog
import com.zennoria.videodownloader.ui.row
import com.zennoria.videodownloader.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SetActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(SetActivity::class.java).setup().get()
    private val rows get() = activity.binding.rvSet

    private fun text(pos: Int, id: Int) = rows.row(pos).findViewById<TextView>(id)!!.text.toString()

    @Test
    fun pickedLanguageShowsInItsRow() {
        // Row 0 is the language row, which starts at English.
        assertEquals("English", text(0, R.id.tvTopTitle))
        rows.clickRow(0)
        val dialog = ShadowDialog.getLatestDialog() as LanguageDialog
        // The row is found by its tag's index, so a reordered language list does not break the
        // test.
        dialog.binding.rvLanguage.clickRow(LanguageDialog.tags.indexOf("de"))
        assertFalse(dialog.isShowing)
        assertEquals("Deutsch", text(0, R.id.tvTopTitle))
        assertEquals("de", LanguageDialog.currentTag())
    }

    @Test
    fun blockAdsRowTogglesTheSwitch() {
        // Row 2 is block ads. Each click flips the stored flag and the switch's selected state.
        rows.clickRow(2)
        assertTrue(CacheManager.isBlockAdsEnabled())
        assertTrue(rows.row(2).findViewById<View>(R.id.blockSwitch)!!.isSelected)
        rows.clickRow(2)
        assertFalse(CacheManager.isBlockAdsEnabled())
    }

    @Test
    fun chosenSavePathIsStoredAndUsedForDownloads() {
        // Row 3 is the save path, which starts at the first save path.
        assertEquals(FileUtil.getFirstSavePath(), text(3, R.id.tvDesc))
        rows.clickRow(3)
        val dialog = ShadowDialog.getLatestDialog() as SavePathDialog
        // cl2 picks the public path. Confirm stores it as both the save path and the download
        // path.
        dialog.binding.cl2.performClick()
        dialog.binding.btnConfirm.performClick()
        assertEquals(FileUtil.getPublicPath(), CacheManager.getSavePath())
        assertEquals(FileUtil.getPublicPath(), CacheManager.getDownloadPath())
        assertEquals(FileUtil.getPublicPath(), text(3, R.id.tvDesc))
        assertFalse(dialog.isShowing)
    }
}
