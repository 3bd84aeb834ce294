package com.zennoria.parselib.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class WebRuleUtilTest {
    @Test
    fun onlyVideoPagesOfListedSitesAreAddable() {
        val cases = mapOf(
            "https://www.xvideos.com/video123/a" to true,
            "https://www.xvideos.com/tags/a" to false,
            "https://japanesebeauties.one/video/1" to true,
            "https://japanesebeauties.one/" to false,
            "https://example.com/anything" to true,
            null to false,
        )
        // The URL is the assertion message, so a failure names its case. A null URL is never
        // addable.
        cases.forEach { (url, addable) -> assertEquals(url, addable, WebRuleUtil.isCanAddPlayList(url)) }
    }
}
