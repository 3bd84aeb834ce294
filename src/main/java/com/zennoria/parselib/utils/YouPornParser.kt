package com.zennoria.parselib.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welralia.ext.a
import com.welralia.utils.LogUtil
import com.zennoria.parselib.bean.SourceBean
import com.zennoria.parselib.bean.YouPornBean
import org.jsoup.nodes.Document

/**
 * 策略1：通用靶标解析 youporn.com
 */
class YouPornParser : VideoSourceParser {
    override fun parse(doc: Document, headers: Map<String, String>): List<SourceBean> {
        // Only the first script with this id is read. Without it, this parser yields nothing.
        val scriptContent = doc.select("script#tm_pc_player_setup").firstOrNull() ?: return listOf()
        try {
            val variablesJson = scriptContent.data().extractScriptData()
            val videoUrl = variablesJson.extractVideoUrl() ?: return listOf()
            return videoUrl.getVideoSources(headers)
        } catch (e: Exception) {
            LogUtil.log("YouPorn parse error", e.message.toString())
            return listOf()
        }
    }

    private fun String.extractScriptData(): String {
        val decodedContent = removeHtmlEntities(this)
        val jsonStart = "playervars:"
        val jsonEnd = "\"}"
        // jsonEnd is appended again because substringBetween cuts it off. The result spans from
        // the first "playervars:" to the last "\"}".
        return (substringBetween(decodedContent, jsonStart, jsonEnd) + jsonEnd).a()
    }

    private fun String.extractVideoUrl(): String? {
        // Captures only http or https URLs whose path contains "/mp4".
        return Regex("\"videoUrl\":\"(https?://[^\"]*/mp4[^\"]*)\"").find(this)?.groupValues?.get(1)
    }

    private fun String.getVideoSources(headers: Map<String, String>): List<SourceBean> {
        val jsonText = executeRequest(this, headers) ?: return emptyList()
        // A parameterized type keeps the element type at runtime, so Gson builds YouPornBean
        // items.
        val type = TypeToken.getParameterized(ArrayList::class.java, YouPornBean::class.java).type
        val beans = Gson().fromJson<List<YouPornBean>>(jsonText, type)
        // Only mp4 entries are kept, and a null parse result gives an empty list. Example: quality
        // 720 becomes "0x720".
        return beans?.filter { it.format == "mp4" }?.map {
            SourceBean(quality = "0x${it.quality}", url = it.videoUrl)
        } ?: emptyList()
    }
}
