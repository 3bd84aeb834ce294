package com.zennoria.videodownloader.ui.fragment

import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.WhatsAppBean
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.customview.PermissionForWhatsAppDialog
import com.zennoria.videodownloader.ui.customview.WhatsAppPermissionGuideDialog
import com.zennoria.videodownloader.ui.idle
import com.zennoria.videodownloader.ui.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WhatsAppFragmentTest {

    @Test
    fun grantAsksForTheStatusFolderAndALongPressSelects() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = WhatsAppFragment()
        // commitNow attaches the fragment at once, so its binding exists before the clicks.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // no folder yet: the sheet asks, the system picker opens, a wrong folder shows the guide
        page.binding.tvGrant.performClick()
        (ShadowDialog.getLatestDialog() as PermissionForWhatsAppDialog).binding.btnDone.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        // A Download tree is the wrong folder here and must bring up the guide dialog.
        val wrong = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download")
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(wrong))
        // Runs the posted handling of the picker result before the dialog check.
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is WhatsAppPermissionGuideDialog)
        // listed statuses: a long press picks one and opens select mode, then a tap picks another
        page.whatsAppAdapter.submitList(listOf(WhatsAppBean("content://s/1", "1.jpg", false), WhatsAppBean("content://s/2", "2.mp4", true)))
        page.binding.rvWhatsApp.row(0).performLongClick()
        idle()
        assertTrue(App.instance.appViewModel.isEditMode.value == true)
        page.binding.rvWhatsApp.row(1).performClick()
        // The count covers both the long-pressed row and the tapped one.
        assertEquals("2 selected", page.binding.tvSelectNum.text.toString())
    }
}
