package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describe: 请求参数封装
 */
@Parcelize
data class ParamBean(
    //解析的URL
    val web_url:String? = null,
    //解析URL所在的平台
    val analysis_type:Int? = null,
    // 登录状态
    val login_type:Int? = null,
    //手机标识符
    val phone_imei:String? = null,
    val analysis_platform:Int? = null,
    //解析方式
    val analysis_method:Int? = null,
    //解析的内容
    val video_info:String? = null,
    //解析耗时
    val analysis_time:Double? = null,
    //解析失败的原因
    val fail_reason:String? = null,
    val download_url:String? = null,
    //下载内容的类型
    val download_type:Int? = null,
    val download_platform:Int? = null,
    //视频播放URL
    val url:String? = null,

): Parcelable
