package com.welralia.data.bean

/**
 * One format of a Facebook video: format_id is "hd", "sd" or another id, url the media address.
 */
data class FBDataBean(
    val format_id: String? = null,
    val url: String? = null,
)
