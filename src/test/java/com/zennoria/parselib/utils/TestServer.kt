package com.zennoria.parselib.utils

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** A mockwebserver on 127.0.0.1 answering by path; HEAD gets the headers only. */
class TestServer(private val routes: Map<String, (RecordedRequest) -> MockResponse>) {
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Routes are keyed by the encoded path without the query, so "/a?x=1" is served by
                // the "/a" route. A path with no route gets 404.
                val path = request.requestUrl!!.encodedPath
                val response = routes[path]?.invoke(request) ?: MockResponse().setResponseCode(404)
                if (request.method != "HEAD") return response
                // The status line splits on spaces, and the code is the second field: "HTTP/1.1
                // 302 Found" gives 302. HEAD keeps the route's code and headers but drops its
                // body.
                return MockResponse().setResponseCode(response.status.split(" ")[1].toInt())
                    .setHeaders(response.headers)
            }
        }
        // Port 0 takes any free port. url() reports the port that was chosen.
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }

    fun url(path: String) = server.url(path).toString()

    companion object {
        const val M3U8 = "application/vnd.apple.mpegurl"

        fun body(text: String, type: String) = MockResponse().setBody(text).setHeader("Content-Type", type)

        fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)

        // Builds a one-segment media playlist with the given tags placed after the target
        // duration.
        fun media(vararg tags: String) =
            body((listOf("#EXTM3U", "#EXT-X-TARGETDURATION:4") + tags + listOf("#EXTINF:4,", "s0.ts")).joinToString("\n"), M3U8)

        const val MASTER = """#EXTM3U
#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=854x480,CODECS="avc1.4d401e,mp4a.40.2",AUDIO="audio-aac"
v/480.m3u8
#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080,CODECS="avc1.640028,mp4a.40.2"
/v/1080.m3u8
"""
    }
}
