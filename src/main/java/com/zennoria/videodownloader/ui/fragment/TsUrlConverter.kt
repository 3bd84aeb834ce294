package com.zennoria.videodownloader.ui.fragment

import com.arialyy.aria.core.processor.IVodTsUrlConverter
import java.net.URL

// Segment urls of an M3U8 task, relative ones resolved against the playlist's url.
class TsUrlConverter : IVodTsUrlConverter {
    override fun convert(m3u8Url: String, tsUrls: List<String>): List<String> =
        tsUrls.map { URL(URL(m3u8Url), it).toString() }
}
