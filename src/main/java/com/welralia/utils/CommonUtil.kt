package com.welralia.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.welralia.BaseApp

object CommonUtil {
    private val videoExtensions = listOf("mp4", "webm", "mov", "mkv", "flv", "avi", "3gp", "m4v")
    private val audioExtensions = listOf("mp3", "m4a", "aac", "wav", "ogg", "flac")
    /**
     * A run of these characters becomes one "_", e.g. "a/:b" -> "a_b".
     */
    private val illegalNameChars = Regex("[\\\\/:*?\"<>|\\r\\n\\t]+")
    /**
     * Needs a scheme: "example.com/x" yields no host. The port and path are cut off.
     */
    private val hostRegex = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://([^/?#:@]+)")

    // lower-case extension of the URL's path, "" when there is none
    private fun String.urlExtension(): String =
        substringBefore('#').substringBefore('?').substringAfterLast('/')
            .substringAfterLast('.', "").lowercase()

    fun String?.isVideo(): Boolean = this != null && urlExtension() in videoExtensions

    /**
     * Matches ".m3u8" anywhere in the text, the query string included.
     */
    fun String?.isM3u8(): Boolean = this != null && lowercase().contains(".m3u8")

    @JvmName("isM3u8Url")
    fun isM3u8(url: String?): Boolean = url.isM3u8()

    // a progressive media file (video or audio), not a playlist or a page
    fun isDirectMedia(url: String?): Boolean =
        url != null && (url.isVideo() || url.urlExtension() in audioExtensions)

    fun Int.toResolution(): String = formatP(this)

    // height label: 720 -> "720P"
    fun formatP(height: Int): String = "${height}P"

    // a file-name stem without characters file systems refuse
    fun formatName(name: String): String {
        // Trimmed again after the 80-character cut, which can leave a space at the end.
        val clean = name.replace(illegalNameChars, "_").trim().take(80).trim()
        // A name that is blank after cleaning becomes the current time in milliseconds.
        return clean.ifBlank { System.currentTimeMillis().toString() }
    }

    // fallback title from a page URL: its host without "www."
    fun getTitleFromUrl(url: String?): String {
        val host = url?.let { hostRegex.find(it.trim())?.groupValues?.get(1) }
        return host?.removePrefix("www.")?.takeIf { it.isNotBlank() } ?: "video"
    }

    fun openAppStore(pkgName: String) {
        val context = BaseApp.getContext()
        try {
            // The application context is not an activity, so the launch needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            // Falls back to the store's web page when nothing handles the market scheme.
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkgName"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
                LogUtil.log("No app to open the store for $pkgName")
            }
        }
    }

    fun openAppMarket(pkgName: String) = openAppStore(pkgName)

    // asks the user to let the app run downloads without battery limits
    fun requestIgnoreBatteryOptimizations(context: Context) {
        // isIgnoringBatteryOptimizations and the settings action exist only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (pm.isIgnoringBatteryOptimizations(context.packageName)) return
        try {
            context.startActivity(
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            // Any failure to open the settings screen is only logged.
            LogUtil.log("Battery optimization request failed: ${e.message}")
        }
    }
}
