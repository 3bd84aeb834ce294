package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defaults: resolution "0x0", fileSize 0, duration 0.0 and mediaType -1.
 */
@Parcelize
data class SourceBean(
    //417x236
    var resolution: String = "0x0",
    //https://example.com/video2.mp4
    var url: String? = "",
    //1462941
    var bandwidth: Int? = null,
    // "avc1.42e01e"
    var codecs: String? = null,
    var title: String? = null,
    var fileSize: Long = 0L,
    var duration: Double = 0.0,
    var cover: String? = null,
    var desc: String? = null,
    var audioGroupId: String? = null,
    var audioName: String? = null,
    var isCheck: Boolean = false,
    var formatId: String? = null,
    var headers: Map<String, String>? = null,
    var mediaType: Int = -1
) : Parcelable {

    /**
     * Parsed from resolution as "WIDTHxHEIGHT", e.g. "417x236" gives 236; any string without a
     * numeric second part, such as "720", gives 0.
     */
    val height: Int
        get() {
            return try {
                resolution.split("x")[1].toInt()
            } catch (e: Exception) {
                0
            }
        }

}
