package com.zennoria.parselib.utils

import android.util.Base64
import com.zennoria.parselib.utils.TestServer.Companion.M3U8
import com.zennoria.parselib.utils.TestServer.Companion.MASTER
import com.zennoria.parselib.utils.TestServer.Companion.body
import com.zennoria.parselib.utils.TestServer.Companion.media
import com.zennoria.parselib.utils.TestServer.Companion.redirect
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperUtilTest {
    /**
     * Local server with canned answers per path. /r1 and /r2 redirect to each other.
     */
    private val srv = TestServer(
        mapOf(
            "/master" to { _ -> body(MASTER, M3U8) },
            "/vod" to { _ -> media("#EXT-X-ENDLIST") },
            "/event" to { _ -> media("#EXT-X-PLAYLIST-TYPE:EVENT") },
            "/audio" to { _ -> body("#EXTM3U\n#EXT-X-MAP:URI=\"i-a1.mp4\"\n#EXTINF:4,\ns-a1.m4s\n#EXT-X-ENDLIST", M3U8) },
            "/page" to { _ -> body("<html></html>", "text/html") },
            "/audiomaster" to { _ -> body("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\naudio", M3U8) },
            "/v/480.m3u8" to { _ -> media() },
            "/r1" to { _ -> redirect("/r2") },
            "/r2" to { _ -> redirect("/r1") },
        )
    )

    @After
    fun stop() = srv.server.shutdown()

    @Test
    fun playlistKinds() {
        // Both playlist checks must give the same code for each path.
        val kinds = mapOf("/master" to 1, "/vod" to 2, "/event" to 0, "/audio" to 3, "/page" to -1)
        for ((path, kind) in kinds) {
            assertEquals(path, kind, HelperUtil.isMasterOrMediaPlaylist(srv.url(path), null))
            assertEquals(path, kind, HelperUtil.isMasterOrMediaPlaylist1(srv.url(path), null))
        }
        // An unmapped segment path counts as no playlist.
        assertEquals(-1, HelperUtil.isMasterOrMediaPlaylist(srv.url("/x.m4s"), null))
    }

    @Test
    fun masterListReadsVariantsAndDropsAudioOnly() {
        val list = HelperUtil.getM3U8MasterList(srv.url("/master"), mapOf("Referer" to "r"))
        // Two variants, in the master's order, as full addresses.
        assertEquals(listOf(srv.url("/v/480.m3u8"), srv.url("/v/1080.m3u8")), list.map { it.url })
        with(list[0]) {
            assertEquals(listOf("854x480", 800000, "avc1.4d401e,mp4a.40.2", "aac"), listOf(resolution, bandwidth, codecs, audioGroupId))
        }
        // Request headers are carried onto each variant.
        assertEquals("r", list[1].headers!!["Referer"])
        // A master with only an audio entry gives no variants.
        assertTrue(HelperUtil.getM3U8MasterList(srv.url("/audiomaster"), null).isEmpty())
    }

    @Test
    fun redirectCyclesEnd() {
        // A redirect loop stops with an address and no type.
        assertEquals(srv.url("/r1") to null, HelperUtil.getUrlInfo(srv.url("/r1")))
        var list: List<SourceBean>? = null
        // A daemon thread with a 10 s limit: an endless loop leaves list null, so the test fails
        // instead of hanging.
        thread(isDaemon = true) { list = HelperUtil.getM3U8MasterList(srv.url("/r1"), null) }.join(10000)
        assertEquals(emptyList<SourceBean>(), list)
    }

    @Test
    fun videoRulesByMimeAndUrl() {
        // binary/octet-stream passes only with a video extension, in any case.
        assertTrue(HelperUtil.maybeVideo("http://h/a.MP4?x=1", "binary/octet-stream"))
        assertFalse(HelperUtil.maybeVideo("http://h/a.jpg", "binary/octet-stream"))
        assertTrue(HelperUtil.maybeVideo("https://hls2.vcdnx.com/s/1", "text/plain;charset=UTF-8"))
        assertTrue(HelperUtil.maybeVideo("http://h/i.m3u8?t=1", "text/plain"))
        assertTrue(HelperUtil.maybeVideo("http://h/i", "Application/X-MpegURL"))
        // No MIME type means no, even for an .m3u8 address.
        assertFalse(HelperUtil.maybeVideo("http://h/i.m3u8", null))
        assertFalse(HelperUtil.maybeVideo("http://h/", "text/html"))
        // isMP4 accepts video/webm in any case but not video/MP2T.
        assertTrue(HelperUtil.isMP4("VIDEO/webm"))
        assertFalse(HelperUtil.isMP4("video/MP2T"))
    }

    @Test
    fun jsonResponseUnpacksGzipAndBase64() {
        val json = """{"availabities":[{"id":"1"}]}"""
        val gz = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(json.toByteArray()) } }
        assertEquals(json, HelperUtil.parseJsonResponse(gz.toByteArray()))
        // Gzip, Base64 and plain bodies all yield the same JSON.
        assertEquals(json, HelperUtil.parseJsonResponse(Base64.encode(json.toByteArray(), Base64.DEFAULT)))
        assertEquals(json, HelperUtil.parseJsonResponse(json.toByteArray()))
    }
}
