package com.zennoria.videodownloader.ui.activity

import com.zennoria.videodownloader.ui.clickRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportTaskActivityTest {
    private val activity = Robolectric.buildActivity(ReportTaskActivity::class.java).setup().get()
    private val submit get() = activity.binding.tvSubmit

    @Test
    fun submitNeedsFourCharactersOrACheckedType() {
        // 3 characters keep submit disabled and dimmed to half alpha. The 5 characters below
        // enable it.
        activity.binding.etContent.setText("ab ")
        assertFalse(submit.isEnabled)
        assertEquals(0.5f, submit.alpha)
        activity.binding.etContent.setText("ab  c")
        assertTrue(submit.isEnabled)
        activity.binding.etContent.setText("")
        // A checked type row enables submit with empty text. A second click unchecks it.
        activity.binding.rvType.clickRow(1)
        assertTrue(submit.isEnabled)
        activity.binding.rvType.clickRow(1)
        assertFalse(submit.isEnabled)
    }
}
