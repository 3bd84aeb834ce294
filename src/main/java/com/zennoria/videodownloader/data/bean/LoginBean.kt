package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields default to null, so a response missing either key still parses without failing.
 */
@Parcelize
data class LoginBean(val access_token : String? = null, val token_type: String? = null): Parcelable
