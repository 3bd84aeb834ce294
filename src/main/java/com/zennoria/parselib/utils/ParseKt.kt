@file:JvmName("ParseKt")

package com.zennoria.parselib.utils

import com.welralia.ext.decode
import com.welralia.http.RetrofitManager
import com.welralia.utils.LogUtil
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request

/**
 * Returns the body text only for a successful response. A non-success status, a missing body or
 * any exception gives null.
 */
fun executeRequest(url: String, headers: Map<String, String>): String? {
    return try {
        val response = Request.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .build()
                .run { RetrofitManager.client.newCall(this) }
                .execute()

        // use closes the response on every path, including when reading the body throws.
        response.use { if (it.isSuccessful) it.body?.string() else null }
    } catch (ex: Exception) {
        LogUtil.log("Request failed", ex.message.toString())
        null
    }
}


fun substringBetween(string: String, start: String, end: String): String {
    // Takes the text after the first start and before the last end, so inner occurrences of end
    // stay in the result. Example: ("a[x]y]", "[", "]") gives "x]y".
    return string.substring(string.indexOf(start) + start.length, string.lastIndexOf(end))
}

// Undoes the escapes of a link inside a script's JSON: "\/" and "\uXXXX"
fun String.formatUrl(): String = decode()

// A copy of the headers without User-Agent when the Referer is a site that refuses it
fun Map<String, String>.toUserAgentNull(): MutableMap<String, String> = toMutableMap().apply {
    if (BlockHosts.userAgentNullList.any { this["Referer"]?.contains(it) == true }) remove("User-Agent")
}
