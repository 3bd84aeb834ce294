package com.welralia.data.bean

/**
 * Reply of the Facebook parse service: error is true on failure, data lists the formats.
 */
data class FBBean<T>(
    val error: Boolean = false,
    val data: List<FBDataBean>? = null,
)
