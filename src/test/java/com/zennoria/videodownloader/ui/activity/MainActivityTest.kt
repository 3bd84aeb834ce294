package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.DialogBatteryGuideBinding
import com.zennoria.videodownloader.databinding.DialogExitAppBinding
import com.zennoria.videodownloader.databinding.DialogTabsBinding
import com.zennoria.videodownloader.ui.customview.EditBookmarkDialog
import com.zennoria.videodownloader.ui.customview.showBatteryGuideDialog
import com.zennoria.videodownloader.ui.customview.showTabsDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setClass points any given intent at MainActivity. The idle lets the screen's posted setup
     * finish.
     */
    private fun controller(intent: Intent = Intent()) = Robolectric.buildActivity(
        MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun launch(intent: Intent = Intent()): MainActivity = controller(intent).get()

    @Test
    fun tabButtonsSwitchBetweenBrowserAndDownloads() {
        val activity = launch()
        activity.binding.tabTask.performClick()
        assertEquals(1, activity.binding.viewPager.currentItem)
        assertTrue(activity.binding.tabTask.isSelected)
        activity.binding.tabBrowser.performClick()
        assertEquals(0, activity.binding.viewPager.currentItem)
        assertTrue(activity.binding.tabBrowser.isSelected)
    }

    @Test
    fun notificationExtrasOpenTheDownloadsTab() {
        // currentPage 1 picks the downloads tab, and taskPage 0 picks the first page inside it.
        val controller = controller(Intent().putExtra("currentPage", 1).putExtra("taskPage", 0).putExtra("downloadUrl", "u"))
        val activity = controller.get()
        assertEquals(1, activity.binding.viewPager.currentItem)
        assertEquals(0, activity.taskFragment!!.binding.viewPager.currentItem)
        // a second notification while open comes through onNewIntent
        activity.selectTab(0)
        controller.newIntent(Intent().putExtra("currentPage", 1))
        assertEquals(1, activity.binding.viewPager.currentItem)
    }

    @Test
    fun menuItemsStartTheirScreens() {
        val activity = launch()
        val menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)!!.menu
        mapOf(
            R.id.menuPrivateZone to PasswordActivity::class.java,
            R.id.menuMoreApps to MoreAppActivity::class.java,
            R.id.menuSettings to SetActivity::class.java,
        ).forEach { (id, screen) ->
            assertTrue(menu.performIdentifierAction(id, 0))
            // nextStartedActivity removes what it returns, so each item is checked against its own
            // start.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun backOnTheHomeAsksBeforeExit() {
        val activity = launch()
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as BaseBindingDialog<*>
        assertTrue(dialog.isShowing)
        (dialog.binding as DialogExitAppBinding).tvExit.performClick()
        // Exit finishes the screen.
        assertTrue(activity.isFinishing)
    }

    // dialogs no screen shows yet: their handlers still run
    @Test
    fun tabsBatteryAndBookmarkDialogsRunTheirHandlers() {
        val activity = launch()
        // 300 ms of looper time lets each dialog's posted handlers run.
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        // Saved before the dialog opens, so it lists both tabs as two rows.
        CacheManager.setTabs(listOf(WebInfoBean(url = "http://127.0.0.1/a"), WebInfoBean(url = "http://127.0.0.1/b")))
        var tabCount = -1
        showTabsDialog(activity) { tabCount = it }
        val tabs = (ShadowDialog.getLatestDialog() as BaseBindingDialog<*>).binding as DialogTabsBinding
        assertEquals(2, tabs.layoutTabs.childCount)
        tabs.tvCloseAll.performClick()
        idle()
        // Closing all reports a count of 0.
        assertEquals(0, tabCount)

        showBatteryGuideDialog(activity)
        ((ShadowDialog.getLatestDialog() as BaseBindingDialog<*>).binding as DialogBatteryGuideBinding).tvOk.performClick()
        idle()
        // OK on the battery guide starts the system screen for ignoring battery optimizations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)

        var saved: WebInfoBean? = null
        val bookmark = EditBookmarkDialog(activity, WebInfoBean(title = "Old", url = "http://127.0.0.1/a")) { saved = it }
        bookmark.show()
        idle()
        // The bookmark dialog opens with the keyboard up.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        bookmark.binding.etTitle.setText("New")
        bookmark.binding.tvSave.performClick()
        // The saved bean keeps the URL and takes the edited title.
        assertEquals(WebInfoBean(title = "New", url = "http://127.0.0.1/a"), saved)
    }
}
