package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The id is nullable and may be missing in an entry.
 */
@Parcelize
data class TikTokIdsItemBean(val id: String?) : Parcelable
