package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields may be null, so callers must check poster and download separately.
 */
@Parcelize
data class TuKifFeatures(
    val poster: TikifPosterBean? = null,
    val download: TukifDownloadBean? = null
) : Parcelable
