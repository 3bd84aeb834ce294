package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds one image url; Parcelable so it can travel in Intents or Bundles.
 */
@Parcelize
data class ImgBean(
    val url: String,
): Parcelable
