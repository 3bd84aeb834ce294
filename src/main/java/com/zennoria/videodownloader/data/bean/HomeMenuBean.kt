package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Description:首页菜单Bean
 */
@Parcelize
data class HomeMenuBean(
    val url: String,
    val title: String,
    val res: Int, //资源id
): Parcelable
