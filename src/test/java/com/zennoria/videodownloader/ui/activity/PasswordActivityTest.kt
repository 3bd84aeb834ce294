package com.zennoria.videodownloader.ui.activity

import androidx.core.view.isVisible
import com.zennoria.videodownloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordActivityTest {
    private fun open() = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()

    // keys: 1..9 at 0..8, the blank at 9, 0 at 10, delete ("-1") at 11
    private fun press(pad: PasswordActivity, keys: String) = keys.forEach { key ->
        val position = when (key) {
            '<' -> 11
            '0' -> 10
            else -> key - '1'
        }
        pad.binding.rvKeys.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun opensZone(pad: PasswordActivity) =
        shadowOf(pad).nextStartedActivity?.component?.className == PrivateZoneActivity::class.java.name

    @Test
    fun setsAPinThenAWrongOneFailsAndTheRightOneOpensTheZone() {
        val first = open()
        // With no PIN saved, the title asks to set one.
        assertEquals(first.getString(R.string.pin_set), first.binding.tvTitle.text.toString())
        press(first, "1234")
        assertTrue(opensZone(first))
        // Four digits set the PIN, open the zone and finish the pad.
        assertTrue(first.isFinishing)

        val pad = open()
        // A second pad in the same test sees the saved PIN and asks for it.
        assertEquals(pad.getString(R.string.pin_enter), pad.binding.tvTitle.text.toString())
        press(pad, "1111")
        assertTrue(pad.binding.tvError.isVisible)
        assertNull(shadowOf(pad).nextStartedActivity)
        // A wrong PIN shows the error, opens nothing and vibrates for 50 ms.
        assertEquals(50L, shadowOf(pad.vibrator).milliseconds)
        // a fifth digit is not added, unless an error shows: then it starts over
        press(pad, "2")
        assertEquals("2", pad.binding.etPassword.text.toString())
        assertFalse(pad.binding.tvError.isVisible)
        // '<' deletes the "2", then the right PIN opens the zone.
        press(pad, "<1234")
        assertEquals("1234", pad.binding.etPassword.text.toString())
        assertTrue(opensZone(pad))
    }
}
