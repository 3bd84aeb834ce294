package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds both raw byte counts and preformatted strings, so the receiver can display usage without
 * reformatting; usagePercent is carried as given.
 */
@Parcelize
data class StorageStateBean(
    val totalSize: Long,
    val usedSize: Long,
    val formattedTotal: String,
    val formattedUsed: String,
    val usagePercent: Float
) : Parcelable
