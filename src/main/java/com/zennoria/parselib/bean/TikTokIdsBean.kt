package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Null when the list is absent; the property name is kept as spelled here.
 */
@Parcelize
data class TikTokIdsBean(
    val availabities: List<TikTokIdsItemBean>? = null
) : Parcelable
