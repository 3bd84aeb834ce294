package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean
import org.jsoup.nodes.Document

/**
 * 策略3：通用脚本解析策略
 */
class ScriptParser : VideoSourceParser {
    /**
     * Always returns an empty list, so this parser never wins the first-non-empty pick in
     * WebVideoParser.
     */
    override fun parse(doc: Document, headers: Map<String, String>): List<SourceBean> {
        doc.select("script")
        // 暂未从脚本中提取视频源
        return ArrayList()
    }
}
