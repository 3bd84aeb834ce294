package com.zennoria.videodownloader.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.nio.file.Files

class ToolUtilTest {

    @Test
    fun uniqueNameNumbersClashesBeforeTheExtension() {
        val dir = Files.createTempDirectory("names").toFile()
        // A free name comes back unchanged.
        assertEquals("a.mp4", ToolUtil.uniqueName(dir, "a.mp4").name)
        File(dir, "a.mp4").createNewFile()
        File(dir, "a(1).mp4").createNewFile()
        // Numbering skips taken numbers: with a.mp4 and a(1).mp4 present, the result is a(2).mp4.
        assertEquals("a(2).mp4", ToolUtil.uniqueName(dir, "a.mp4").name)
        File(dir, "clip").createNewFile()
        // With no extension, the number goes at the end.
        assertEquals("clip(1)", ToolUtil.uniqueName(dir, "clip").name)
    }
}
