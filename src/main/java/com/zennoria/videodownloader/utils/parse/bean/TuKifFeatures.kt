package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both poster and download default to null when their data is missing.
 */
@Parcelize
data class TuKifFeatures(
    val poster: TikifPosterBean? = null,
    val download: TukifDownloadBean? = null,
): Parcelable
