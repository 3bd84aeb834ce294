package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All fields default to null, so any missing part leaves that property null.
 */
@Parcelize
data class TuKifBean(
    val features: TuKifFeatures? = null,
    val plugins: TuKifItemBean2? = null,
    val src: List<TuKifItemBean3>? = null
): Parcelable
