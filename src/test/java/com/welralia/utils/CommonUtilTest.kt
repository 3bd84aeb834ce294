package com.welralia.utils

import com.welralia.utils.CommonUtil.isM3u8
import com.welralia.utils.CommonUtil.isVideo
import com.welralia.utils.CommonUtil.toResolution
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommonUtilTest {

    @Test
    fun urlChecksLookAtThePathNotTheQuery() {
        assertTrue("https://a.com/v/clip.MP4?token=1".isVideo())
        // An extension inside the query does not count; only the end of the path does.
        assertFalse("https://a.com/watch?file=clip.mp4".isVideo())
        assertFalse((null as String?).isVideo())
        assertTrue("https://a.com/live/index.m3u8?x=1".isM3u8())
        assertTrue(CommonUtil.isM3u8("https://a.com/master.m3u8"))
        assertFalse(CommonUtil.isM3u8(null))
        assertTrue(CommonUtil.isDirectMedia("https://a.com/song.mp3"))
        // m3u8 is not direct media. isDirectUrl checks it separately.
        assertFalse(CommonUtil.isDirectMedia("https://a.com/index.m3u8"))
        assertFalse(CommonUtil.isDirectMedia("https://a.com/page.html"))
    }

    @Test
    fun resolutionLabelsAreHeightWithP() {
        assertEquals("720P", CommonUtil.formatP(720))
        assertEquals("1080P", 1080.toResolution())
    }

    @Test
    fun formatNameDropsCharactersFileSystemsRefuse() {
        // Outer spaces are trimmed, and / and : become _.
        assertEquals("a_b_c", CommonUtil.formatName(" a/b:c "))
        // Long names are cut to 80 characters.
        assertEquals(80, CommonUtil.formatName("x".repeat(200)).length)
        // A blank name becomes digits only.
        assertTrue(CommonUtil.formatName("  ").all { it.isDigit() })
    }

    @Test
    fun titleFromUrlIsTheHostWithoutWww() {
        assertEquals("example.com", CommonUtil.getTitleFromUrl("https://www.example.com:8080/v/1?a=b"))
        assertEquals("video", CommonUtil.getTitleFromUrl(null))
        assertEquals("video", CommonUtil.getTitleFromUrl("not a url"))
    }

    @Test
    fun formatSizePicksTheUnitAndRounds() {
        // Negative sizes show as 0B. 1536000 / 1024² = 1.4648, shown as 1.46MB.
        assertEquals("0B", CacheUtil.formatSize(2, -5))
        assertEquals("1023B", CacheUtil.formatSize(2, 1023))
        assertEquals("1.46MB", CacheUtil.formatSize(2, 1536000))
        assertEquals("2.00GB", CacheUtil.formatSize(2, 2L * 1024 * 1024 * 1024))
    }
}
