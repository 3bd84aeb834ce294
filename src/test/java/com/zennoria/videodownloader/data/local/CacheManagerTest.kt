package com.zennoria.videodownloader.data.local

import com.zennoria.videodownloader.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {

    @Test
    fun defaultsOfAFreshInstall() {
        // No saved folder reads as an empty string.
        assertEquals("", CacheManager.getSavePath())
        // no folder chosen: the app's own folder on Android 10 and later
        assertEquals(FileUtil.getFirstSavePath(), CacheManager.getDownloadPath())
        assertFalse(CacheManager.isVip())
        assertFalse(CacheManager.isBlockAdsEnabled())
        assertTrue(CacheManager.getTabs().isEmpty())
        assertTrue(CacheManager.userAgentList.isNotEmpty())
    }

    @Test
    fun chosenFolderIsTheDownloadPath() {
        // A chosen path is returned as set, without checking that it exists.
        CacheManager.setSavePath("/sdcard/Movies")
        assertEquals("/sdcard/Movies", CacheManager.getDownloadPath())
    }

    @Test
    fun clearRemovesOnlyEmptyFiles() {
        val dir = Files.createTempDirectory("save").toFile()
        val empty = File(dir, "a.mp4").apply { createNewFile() }
        val full = File(dir, "b.mp4").apply { writeText("data") }
        // Only zero-length files go. b.mp4 holds 4 bytes and stays.
        CacheManager.clear(dir.absolutePath)
        assertFalse(empty.exists())
        assertTrue(full.exists())
    }
}
