package com.welralia.ext

import org.junit.Assert.assertEquals
import org.junit.Test

class StringExtTest {

    @Test
    fun decodeUndoesJsonAndHtmlEscapes() {
        assertEquals(
            "https://v.com/a/b.mp4?x=1&y=2",
            "https:\\/\\/v.com\\/a\\/b.mp4?x=1\\u0026y=2".decode()
        )
        assertEquals("a&b", "a&amp;b".decode())
        assertEquals("plain", "plain".decode())
    }
}
