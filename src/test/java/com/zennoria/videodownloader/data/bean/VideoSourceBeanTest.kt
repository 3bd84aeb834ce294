package com.zennoria.videodownloader.data.bean

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoSourceBeanTest {
    private fun formats(site: String, vararg list: VideoResourceBean) =
        VideoSourceBean(videoInfo = VideoInfoBean("v", 0.0, null, list.toList(), "https://$site/v", site))
            .videoFormatList?.map { it.resources_url }

    @Test
    fun formatListsBySite() {
        val hd = VideoResourceBean("http://h/hd.mp4", 720, format_id = "hd")
        val hd2 = VideoResourceBean("http://h/hd2.mp4", 720)
        val page = VideoResourceBean("http://h/page", 480, format_id = "x")
        val low = VideoResourceBean("http://h/i.m3u8", 240)
        // This site gets no format list.
        assertEquals(null, formats("bilibili.com", hd))
        // For this site only hd is kept, and the page link is dropped.
        assertEquals(listOf("http://h/hd.mp4"), formats("facebook.com", hd, page))
        // Expected: one entry per height, so hd2 repeating 720 is dropped. The page link is
        // dropped while media links exist, and the 240 m3u8 is kept.
        assertEquals(listOf("http://h/hd.mp4", "http://h/i.m3u8"), formats("example.com", hd, hd2, page, low))
        // A page link on its own is kept.
        assertEquals(listOf("http://h/page"), formats("example.com", page))
    }
}
