package com.zennoria.videodownloader.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.welralia.BaseApp
import com.welralia.ext.gson
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import java.io.File

/**
 * The app's settings, kept in SharedPreferences.
 */
object CacheManager {
    private const val KEY_SAVE_PATH = "save_path"
    private const val KEY_BLOCK_ADS = "block_ads"
    private const val KEY_RATING_SHOWN = "rating_dialog_shown"
    private const val KEY_LEMON8_DOWNLOADING = "lemon8_downloading"
    private const val KEY_TABS = "tabs"
    private const val KEY_VIP = "is_vip"

    private val sp: SharedPreferences
        get() = BaseApp.getContext().getSharedPreferences("cache_manager", Context.MODE_PRIVATE)

    // user agents for page fetches; the first is a desktop browser
    val userAgentList = listOf(
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
        "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36",
    )

    // the folder the user chose; "" until one is chosen
    fun getSavePath(): String = sp.getString(KEY_SAVE_PATH, "") ?: ""

    /**
     * apply writes in the background, but the next read already sees the new value.
     */
    fun setSavePath(path: String) = sp.edit().putString(KEY_SAVE_PATH, path).apply()

    // the folder downloads go to: the chosen one, else the default of the save-path dialog
    fun getDownloadPath(): String = getSavePath().takeIf(String::isNotBlank)
        ?: if (ToolUtil.preferFirstSavePath()) FileUtil.getFirstSavePath() else FileUtil.getSecondSavePath()

    fun isBlockAdsEnabled(): Boolean = sp.getBoolean(KEY_BLOCK_ADS, false)

    fun setBlockAdsEnabled(enabled: Boolean) = sp.edit().putBoolean(KEY_BLOCK_ADS, enabled).apply()

    fun isRatingDialogShown(): Boolean = sp.getBoolean(KEY_RATING_SHOWN, false)

    fun setRatingDialogShown(shown: Boolean) = sp.edit().putBoolean(KEY_RATING_SHOWN, shown).apply()

    fun setLemon8Downloading(downloading: Boolean) = sp.edit().putBoolean(KEY_LEMON8_DOWNLOADING, downloading).apply()

    // the open browser tabs
    fun getTabs(): MutableList<WebInfoBean> {
        // Nothing stored yet gives an empty list.
        val json = sp.getString(KEY_TABS, null) ?: return mutableListOf()
        return try {
            // Gson returns null for a stored "null", and corrupt JSON throws. Both give an empty
            // list instead of a crash.
            gson.fromJson(json, object : TypeToken<MutableList<WebInfoBean>>() {}.type) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * The whole list is rewritten on every call.
     */
    fun setTabs(tabs: List<WebInfoBean>) = sp.edit().putString(KEY_TABS, tabs.toJsonString()).apply()

    // premium flag: nothing in the app sets it
    fun isVip(): Boolean = sp.getBoolean(KEY_VIP, false)

    // removes empty files left in the folder by downloads that never got a byte, so new names
    // are not numbered after them
    fun clear(path: String) {
        // Nothing happens when the path is missing or not a folder. Only files directly in the
        // folder are checked, not subfolders.
        File(path).listFiles()?.filter { it.isFile && it.length() == 0L }?.forEach { it.delete() }
    }
}
