package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean
import org.jsoup.nodes.Document

/**
 * 视频源解析策略接口
 * 每个实现的策略都根据一个或多个标签来定位所要的内容直接解析。
 */
interface VideoSourceParser {
    /**
     * An empty list means the strategy found nothing, and the caller moves on to the next
     * strategy.
     */
    fun parse(doc: Document, headers: Map<String, String>): List<SourceBean>
}
