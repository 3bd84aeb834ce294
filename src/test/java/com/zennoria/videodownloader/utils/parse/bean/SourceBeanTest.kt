package com.zennoria.videodownloader.utils.parse.bean

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SourceBeanTest {
    /**
     * "720" has no 'x' part and yields 0P.
     */
    private val sources = listOf("1920x1080", "1280x720", "720").map { SourceBean(resolution = it) }

    @Test
    fun below1080IsFreeUnlessVip() {
        // Only the 1080 source is not free.
        assertEquals(listOf(false, true, true), sources.map { it.isFree })
        assertEquals(listOf("1080P", "720P", "0P"), sources.map { it.resolutionP })
        // The VIP flag in the cache_manager preferences makes every source free.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache_manager", 0).edit()
            .putBoolean("is_vip", true).commit()
        assertEquals(listOf(true, true, true), sources.map { it.isFree })
    }
}
