package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean
import org.jsoup.nodes.Document

/**
 * Always yields no sources, because TikTok links are dispatched by URL before any parser runs.
 */
class TiktokParser : VideoSourceParser {
    override fun parse(doc: Document, headers: Map<String, String>): List<SourceBean> {
        return emptyList()
    }
}
