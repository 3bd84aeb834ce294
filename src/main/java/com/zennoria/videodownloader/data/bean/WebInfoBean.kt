package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//这个是输入网址 以及 历史和 收藏等 地址列表实体
@Parcelize
data class WebInfoBean(//网站名称
        var title: String? = null,//网站地址
        var url: String? = null,//网站 logo
        var logoUrl: String? = null,
        //是否作为 section 左侧文本
        var sectionTitle: String = "",
        //是否为 历史  历史为true  书签为false
        var isHistory: Boolean = false,
) : Parcelable {
    /**
     * A title of only whitespace does not make a section row.
     */
    fun isSection(): Boolean {
        return sectionTitle.isNotBlank()
    }
}
