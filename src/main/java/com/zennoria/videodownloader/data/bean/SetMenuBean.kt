package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor properties only; desc and
 * subTitle are var, so they can change after creation.
 */
@Parcelize
data class SetMenuBean( // 图标
    val icon: Int, // 标题
    val title: String,
    var desc:String = "",// 描述
    // 右侧文字描述
    var subTitle: String = "",
    // 是否显示顶部分隔线
    val showTopLine: Boolean = false
): Parcelable
