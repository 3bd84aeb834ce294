package com.zennoria.videodownloader.data.http

import com.welralia.data.bean.FBBean
import com.welralia.ext.gson
import com.welralia.http.RetrofitManager
import com.welralia.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * The app's server requests.
 */
object DataRepository {
    // the parse server; the address of the real service is not known here
    var baseUrl = "http://127.0.0.1:8080/"

    // the formats of a Facebook video as the parse server finds them; error on any failure
    suspend fun parseFbVideo(url: String): FBBean<Any> = withContext(Dispatchers.IO) {
        try {
            // HttpUrl encodes the query, so the post URL passes intact. A malformed baseUrl throws
            // and ends in the catch below.
            val request = Request.Builder()
                .url(baseUrl.toHttpUrl().newBuilder().addPathSegments("api/facebook").addQueryParameter("url", url).build())
                .build()
            // use closes the response. The body can be read only once.
            RetrofitManager.client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                // A non-2xx status or an empty body counts as an error, like an exception.
                if (!response.isSuccessful || body.isNullOrBlank()) FBBean(error = true)
                else gson.fromJson<FBBean<Any>>(body, FBBean::class.java)
            }
        } catch (e: Exception) {
            LogUtil.log("parseFbVideo:${e.message}")
            FBBean(error = true)
        }
    }
}
