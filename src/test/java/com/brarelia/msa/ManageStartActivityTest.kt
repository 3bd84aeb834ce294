package com.brarelia.msa

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageStartActivityTest {

    class Host : ComponentActivity() {
        /**
         * Built while the activity is constructed, before setup() moves it through its lifecycle.
         */
        val msa = ManageStartActivity(this)
    }

    @Test
    fun resultGoesToTheCallbackOfTheLaunch() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val intent = Intent("test.PICK")
        var got: Pair<Int, String?>? = null
        host.msa.startForResult(intent) { code, data -> got = code to data?.getStringExtra("v") }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals("test.PICK", started.intent.action)
        // No result yet: the callback runs only once a result arrives.
        assertNull(got)
        // Delivers a result for the started intent, as the system would.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("v", "42"))
        assertEquals(Activity.RESULT_OK to "42", got)
    }

    @Test
    fun startIsAPlainStart() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.msa.start(Intent("test.VIEW"))
        assertEquals("test.VIEW", shadowOf(host).nextStartedActivity.action)
    }
}
