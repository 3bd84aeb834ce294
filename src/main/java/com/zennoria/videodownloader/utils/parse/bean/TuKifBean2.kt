package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds only the src list, and it stays null when absent.
 */
@Parcelize
data class TuKifBean2(
    val src: List<TuKifItemBean3>? = null
): Parcelable
