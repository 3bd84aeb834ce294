package com.zennoria.videodownloader.ui.customview

import android.Manifest
import android.app.NotificationManager
import android.provider.Settings
import com.zennoria.videodownloader.ui.activity.SetActivity
import com.zennoria.videodownloader.ui.idle
import com.zennoria.videodownloader.utils.actionGrantPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuidesTest {
    private val activity = Robolectric.buildActivity(SetActivity::class.java).setup().get()

    @Test
    fun downloadPermissionSheetAsksForThePermission() {
        // The sheet is shown first; its done button is what sends the permission request.
        activity.actionGrantPermissions(true, {}, {})
        val dialog = ShadowDialog.getLatestDialog() as PermissionForDownloadDialog
        dialog.binding.btnDone.performClick()
        assertFalse(dialog.isShowing)
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // The request includes READ_MEDIA_VIDEO.
        assertTrue(Manifest.permission.READ_MEDIA_VIDEO in asked)
    }

    @Test
    fun downloadPermissionGuideOpensAppSettings() {
        activity.showDownloadPermissionGuide()
        (ShadowDialog.getLatestDialog() as PermissionGuideForDownloadDialog).binding.btnDone.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // App details settings open for this package through a "package:" URI.
        assertEquals("package:${activity.packageName}", intent.dataString)
    }

    @Test
    fun notificationGuideOpensNotificationSettings() {
        // Notifications are turned off first; the guide is then expected to open notification
        // settings.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        activity.showNotificationGuide()
        val dialog = ShadowDialog.getLatestDialog() as NotificationGuideDialog
        dialog.binding.btnEnable.performClick()
        // Runs the work posted by the click before the dialog and the started intent are checked.
        idle()
        assertFalse(dialog.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
