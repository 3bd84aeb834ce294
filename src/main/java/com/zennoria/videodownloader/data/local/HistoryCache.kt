package com.zennoria.videodownloader.data.local

import com.google.gson.reflect.TypeToken
import com.welralia.ext.gson
import com.welralia.ext.toJsonString
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.data.bean.WebInfoBean

/**
 * The browser's visited pages, newest first, one row per URL; the search page lists them.
 */
object HistoryCache {
    private const val KEY_HISTORY = "KEY_WEB_HISTORY"
    private const val MAX = 50

    fun getHistory(): MutableList<WebInfoBean> = try {
        gson.fromJson(SPUtil().get("", KEY_HISTORY) as String, object : TypeToken<MutableList<WebInfoBean>>() {}.type)
            ?: mutableListOf()
    } catch (e: Exception) {
        mutableListOf()
    }

    fun add(bean: WebInfoBean) {
        // Drops the older row of the same URL, so a revisit moves it to the top.
        val list = getHistory().filterNot { it.url == bean.url }
        // The cut follows the prepend, so with 50 rows the oldest one drops.
        SPUtil().put((listOf(bean) + list).take(MAX).toJsonString(), KEY_HISTORY)
    }

    fun remove(url: String?) {
        // A null url removes the rows whose url is null.
        SPUtil().put(getHistory().filterNot { it.url == url }.toJsonString(), KEY_HISTORY)
    }
}
