package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * <p>
 * Instagram实体类
 * </p>
 */
@Parcelize
data class InstagramBean(val thumbnail: String? = null,
                         val url: String? = null,
                         var suffix: String? = null,
                         var fileSize: Long = 0,
                         var fileName: String = ""): Parcelable
