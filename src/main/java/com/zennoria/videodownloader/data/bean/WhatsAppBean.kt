package com.zennoria.videodownloader.data.bean

/**
 * One status file of WhatsApp's media folder: its document uri, name and whether it is a video.
 * isSelect is the pick of select mode.
 */
data class WhatsAppBean(
    val uri: String,
    val name: String,
    val isVideo: Boolean,
    var isSelect: Boolean = false
)
