package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a request can pass between Android components in a Bundle; files may be null.
 */
@Parcelize
data class RequestBean(
    val files: FilesBean?
) : Parcelable
