package com.zennoria.videodownloader.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.view.isVisible
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.welralia.ext.gson
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.clearAria
import com.zennoria.videodownloader.data.bean.ExtraBean
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivateZoneActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clears Aria's records after each test so they do not carry into other tests.
     */
    @After
    fun stop() = clearAria()

    @Test
    fun lockedDownloadIsListedInTheZone() {
        // Storage permissions are granted up front so no permission request breaks into the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a finished download: its file and its Aria record
        val file = File(app.filesDir, "clip.mp4").apply { writeText("video") }
        // insert() writes the record into Aria's database, where the picker finds it.
        DownloadEntity().apply {
            url = "http://127.0.0.1/clip.mp4"
            filePath = file.absolutePath
            fileName = file.name
            state = IEntity.STATE_COMPLETE
            isComplete = true
            str = ExtraBean(webUrl = "http://127.0.0.1/page").toJsonString()
        }.insert()

        // the zone's entry opens lock mode
        val zone = Robolectric.buildActivity(PrivateZoneActivity::class.java, Intent(app, PrivateZoneActivity::class.java)).setup().get()
        // Nothing is locked yet, so the zone starts empty.
        assertEquals(0, zone.getAdapter().itemCount)
        zone.binding.tvLockFiles.performClick()
        val request = shadowOf(zone).nextStartedActivity
        // The picker is the same activity class; lock mode comes from the started intent.
        val picker = Robolectric.buildActivity(PrivateZoneActivity::class.java, request).setup().get()
        assertTrue(picker.isLockMode())
        assertFalse(picker.binding.tvLockFiles.isVisible)
        assertEquals(1, picker.getAdapter().itemCount)
        // Lock stays disabled until something is picked.
        assertFalse(picker.binding.tvLock.isEnabled)
        picker.binding.tvSelectAll.performClick()
        assertEquals(app.getString(R.string.lock_num).format(1), picker.binding.tvLockNum.text.toString())
        assertTrue(picker.binding.tvLock.isEnabled)
        picker.binding.tvLock.performClick()
        assertEquals(0, picker.getAdapter().itemCount)
        // Locking moves the file, so the original path no longer exists.
        assertFalse(file.exists())

        // back in the zone the locked file is listed
        shadowOf(zone).receiveResult(request, Activity.RESULT_CANCELED, null)
        val locked = zone.getAdapter().items.single()
        // The locked copy's path is stored as lockPath in the entity's extra JSON.
        val lockPath = gson.fromJson(locked.str, ExtraBean::class.java).lockPath!!
        assertTrue(File(lockPath).exists())
        // a tap plays the locked copy, once the list has laid out its row
        assertTrue(await { zone.binding.rvZone.findViewHolderForAdapterPosition(0) != null })
        zone.binding.rvZone.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(lockPath, shadowOf(zone).nextStartedActivity.getStringExtra("path"))

        // outside lock mode select-all shows the bar, whose button unlocks
        assertFalse(zone.binding.layoutBottom.isVisible)
        zone.binding.tvSelectAll.performClick()
        assertTrue(zone.binding.layoutBottom.isVisible)
        zone.binding.tvLock.performClick()
        assertEquals(0, zone.getAdapter().itemCount)
        // Unlocking puts the file back at its original path.
        assertTrue(file.exists())
    }
}
