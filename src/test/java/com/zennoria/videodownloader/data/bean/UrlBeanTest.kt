package com.zennoria.videodownloader.data.bean

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlBeanTest {
    @Test
    fun blobLinksSkippedAndAdVideosDropped() {
        // A blob: src is not a fetchable address, so the plain url is used.
        assertEquals("http://h/b.mp4", UrlBean(src = "blob:http://h/1", url = "http://h/b.mp4").getRealUrl())
        // With an empty src, the first of sources is taken.
        assertEquals("http://h/c.mp4", UrlBean(src = "", sources = listOf("http://h/c.mp4")).getRealUrl())
        // This src yields no URL at all.
        assertEquals(null, UrlBean(src = "http://h/preview.mp4").getRealUrl())
    }
}
