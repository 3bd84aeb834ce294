package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable wrapper for one entry of availabities; id may be null.
 */
@Parcelize
data class TikTokIdsItemBean(
    val id: String?
) : Parcelable
