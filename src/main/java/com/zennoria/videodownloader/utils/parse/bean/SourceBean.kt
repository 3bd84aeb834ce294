package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import com.welralia.ext.decode
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.local.CacheManager
import kotlinx.parcelize.Parcelize

@Parcelize
data class SourceBean(
    /**
     * 0x0
     */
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
    var formatId: String? = null,
    var firstTsUrl: String? = null,
    var headers: Map<String, String>? = null,
    var mediaType: Int = -1,
) : Parcelable {


    val decodeUrl get() = url?.decode()
    /**
     * Takes the part after "x", so "1920x1080" gives 1080; a missing or non-numeric part gives 0.
     */
    val height: Int
        get() = try {
            resolution.split("x")[1].toInt()
        } catch (e: Exception) {
            0
        }
    val resolutionP
        get() = if (resolution.contains("P")) resolution else {
            try {
                // Parses the width only so that a non-numeric width also falls back to "0P".
                resolution.split("x")[0].toInt()
                CommonUtil.formatP(resolution.split("x")[1].toInt())
            } catch (e: Exception) {
                "0P"
            }
        }

    /**
     * Every source is free for VIP users. Otherwise only heights below 1080 are free, so an
     * unparsable resolution (height 0) counts as free.
     */
    val isFree: Boolean get() {
        val vip = CacheManager.isVip()
        return if (vip) true else this.height < 1080
    }

}
