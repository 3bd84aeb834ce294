package com.welralia.data.bean

/**
 * A server reply. A return_code of 200, 0 or null means success.
 */
open class BaseBean<T>(
    var return_code: Int? = null,
    var message: String? = null,
    var data: T? = null,
) {
    // true when the error was already handled and the screen must not show it
    var notShow: Boolean = false

    /**
     * data is printed through its own toString.
     */
    fun toLogString(): String = "code=$return_code, message=$message, data=$data"
}
