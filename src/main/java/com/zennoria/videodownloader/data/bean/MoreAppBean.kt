package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * <p>
 * 其他app实体类
 * </p>
 */
@Parcelize
data class MoreAppBean(val icon: Int, val title: String, val desc: String = "", val pkgName: String = ""): Parcelable
