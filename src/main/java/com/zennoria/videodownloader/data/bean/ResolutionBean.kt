package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import com.welralia.ext.decode
import com.welralia.utils.CommonUtil
import kotlinx.parcelize.Parcelize

/**
 * @desc    yt-dlp 映射到 M3u8的分辨率
 */
@Parcelize
data class ResolutionBean(
    // 0x0  YTDLP没有宽高所以可以通过这个判断
    var resolution: String = "0x0",
    var url: String? = "",
    var bandwidth: Int? = null,
    var codecs: String? = null,
    var title: String? = null,
    var ext: String? = null,
    var fileSize: Long = 0,
    var duration: Double = 0.0,
    var cover: String? = null,
    var desc: String? = null,
    var audioGroupId: String? = null,
    var audioName: String? = null,
    var isCheck: Boolean = false,
    // yt-dlp
    var formatId: String? = null,
    var firstTsUrl: String? = null,
    var headers: Map<String, String>? = null,
    var mediaType: Int = -1,
) : Parcelable {
    // 获取解码后的 URL
    val decodeUrl: String?
        get() = url?.decode()

    // 获取分辨率显示
    fun getResolutionP(): String {
        // A value already containing "P" is returned as is, without parsing.
        return if (resolution.contains("P")) {
            resolution
        } else {
            try {
                // The width is parsed only so a non-numeric width throws; a missing "x" part or
                // bad number on either side falls back to "0P".
                resolution.split("x")[0].toInt()
                // Only the height is passed on, so "1920x1080" gives CommonUtil.formatP(1080).
                CommonUtil.formatP(resolution.split("x")[1].toInt())
            } catch (e: Exception) {
                "0P"
            }
        }
    }
}
