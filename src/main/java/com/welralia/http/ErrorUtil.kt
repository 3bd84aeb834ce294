package com.welralia.http

import com.google.gson.JsonParseException
import com.welralia.data.bean.BaseBean
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed request into an error bean for BaseViewModel.responseData.
 */
object ErrorUtil {
    const val UNKNOWN = 1000
    const val NETWORK = 1001
    const val TIMEOUT = 1002
    const val PARSE = 1003

    /**
     * SocketTimeoutException is itself an IOException, so its branch must stay above the network
     * branch.
     */
    fun handleException(e: Throwable): BaseBean<Any> = when (e) {
        is SocketTimeoutException -> BaseBean(TIMEOUT, "Request timed out")
        is UnknownHostException, is IOException -> BaseBean(NETWORK, "Network error")
        is JsonParseException -> BaseBean(PARSE, "Data error")
        else -> BaseBean(UNKNOWN, e.message ?: "Unknown error")
    }
}
