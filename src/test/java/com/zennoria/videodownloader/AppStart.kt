package com.zennoria.videodownloader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Start runner, not part of the test run: `mvn -q test -Dtest=AppStart`. Starts the launcher activity by
 * intent as Android does, follows the activity it starts and prints that screen.
 * `-Dactivity=SetActivity` (simple or full name) starts that activity instead, `-Dextras=k=v,n=1` adds
 * intent extras (numbers as Int), `-Dclick=Settings,...` taps options-menu items or views by their text in turn
 * ("back" presses Back) and prints each screen it leads to.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Grants these permissions up front, so the app's checks for them pass without a prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS
        )
        val name = System.getProperty("activity").orEmpty()
        val intent = if (name.isEmpty()) {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // first() throws when the manifest declares no launcher activity.
            val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            main.setClassName(app, info.name)
        } else {
            // A name with a dot is taken as a full class name. Otherwise the name goes under
            // ui.activity, so "SetActivity" becomes
            // "com.zennoria.videodownloader.ui.activity.SetActivity".
            Intent().setClassName(app, if ('.' in name) name else "$PKG.ui.activity.$name")
        }
        System.getProperty("extras").orEmpty().split(',').filter { '=' in it }.forEach {
            // Entries without '=' were dropped above. limit = 2 keeps later '=' in the value, so
            // "u=a=b" gives key "u" and value "a=b".
            val (key, value) = it.split('=', limit = 2)
            // "1" goes in as Int 1. Any value that is not an Int stays a String.
            value.toIntOrNull()?.let { n -> intent.putExtra(key, n) } ?: intent.putExtra(key, value)
        }
        var activity = launch(intent)
        // The launcher may start another screen at once. That one hop is followed, and only when
        // no activity was named.
        if (name.isEmpty()) shadowOf(activity).nextStartedActivity?.let { activity = launch(it) }
        show(activity)
        // -Dclick=Settings: taps an options-menu item or a visible view by its text, in turn, as a user would;
        // "back" presses Back and returns to the screen that started this one, with its result
        val started = ArrayDeque<Pair<Activity, Intent>>()
        System.getProperty("click").orEmpty().split(',').filter { it.isNotEmpty() }.forEach { text ->
            println("Click: $text")
            val menu = optionsMenu(activity)
            // Menu titles must match exactly, and a menu item wins over a view with the same text.
            val item = menu?.let { (0 until it.size()).map(it::getItem).find { i -> i.title == text } }
            if (text == "back") (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            else if (item != null) menu.performIdentifierAction(item.itemId, 0)
            else generateSequence(findText(activity.window.decorView, text)) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
            // One second of main-looper time lets the tap's posted and delayed work run before the
            // next screen is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                // a screen that finishes as it starts the next (the PIN pad) is not returned to
                if (!activity.isFinishing) started.addLast(activity to next)
                activity = launch(next)
            } else if (activity.isFinishing && started.isNotEmpty()) {
                val (previous, request) = started.removeLast()
                // only a screen started for a result has one to receive
                runCatching { shadowOf(previous).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
                activity = previous
            }
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView, "  ")
        optionsMenu(activity)?.takeIf { it.size() > 0 }?.let { menu ->
            println("Menu: " + (0 until menu.size()).joinToString { "${menu.getItem(it).title}" })
        }
        // Only the latest dialog is printed, and only while it shows.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let {
            println("Dialog:")
            printTexts(it.decorView, "  ")
        }
    }

    // the action bar's options menu (AppCompat's bar is a Toolbar)
    private fun optionsMenu(activity: Activity): Menu? =
        (activity.window.decorView.findViewById<View>(androidx.appcompat.R.id.action_bar) as? Toolbar)?.menu

    /**
     * Depth first, so the first visible match wins. Hidden subtrees are skipped, so their text
     * cannot be tapped.
     */
    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // The intent must name an explicit component; otherwise !! throws.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Five seconds of looper time for the new screen's posted work, so the print sees its
        // loaded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return activity
    }

    private fun printTexts(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView) {
            // An empty field prints its hint instead.
            val text = if (view is EditText && view.text.isEmpty()) view.hint else view.text
            // A positive id excludes View.NO_ID (-1). Ids not from resources throw on lookup, and
            // those print without a #name.
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            if (!text.isNullOrBlank()) println("$indent${view.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: $text")
        }
        // Children print at the same indent, so the output is a flat list.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private companion object {
        const val PKG = "com.zennoria.videodownloader"
    }
}
