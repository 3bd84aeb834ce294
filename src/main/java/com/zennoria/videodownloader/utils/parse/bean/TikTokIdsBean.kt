package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The list defaults to null, so callers must handle its absence.
 */
@Parcelize
data class TikTokIdsBean(val availabities: List<TikTokIdsItemBean>? = null) : Parcelable
