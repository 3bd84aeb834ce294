package com.zennoria.videodownloader.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.ui.clickRow
import com.zennoria.videodownloader.ui.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreAppActivityTest {
    /**
     * The app the first row offers.
     */
    private val pkg = "cast.screenmirroring.screen.mirroring"

    private fun tapApp(): Pair<String, Intent> {
        val activity = Robolectric.buildActivity(MoreAppActivity::class.java).setup().get()
        val label = activity.binding.rvApp.row(0).findViewById<TextView>(R.id.button)!!.text.toString()
        activity.binding.rvApp.clickRow(0)
        // The label is read before the tap, which starts the app or its store page.
        return label to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun installedAppIsOpened() {
        val main = ComponentName(pkg, "$pkg.Main")
        // Registering a launcher activity makes the package manager see the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val (label, intent) = tapApp()
        // An installed app is offered as OPEN and launched by its main component.
        assertEquals("OPEN", label)
        assertEquals(main, intent.component)
    }

    @Test
    fun missingAppOpensItsStorePage() {
        val (label, intent) = tapApp()
        assertEquals("TRY", label)
        assertEquals("market://details?id=$pkg", intent.dataString)
    }
}
