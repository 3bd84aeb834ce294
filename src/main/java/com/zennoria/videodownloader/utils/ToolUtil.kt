package com.zennoria.videodownloader.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welralia.BaseApp
import com.welralia.utils.CommonUtil
import com.zennoria.parselib.utils.BlockHosts
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import java.io.File
import java.util.Locale

object ToolUtil {
    /**
     * Compared with the lowercased path, so entries must stay in lower case.
     */
    private val imageExtensions = listOf("jpg", "jpeg", "png", "webp", "gif", "heic")

    // unfinished download tasks
    fun getTaskCount(context: Context): Int = Aria.download(context).allNotCompleteTask?.size ?: 0

    // a file in [dir] named like [fileName] that does not exist yet: "a.mp4" -> "a(1).mp4"
    fun uniqueName(dir: File, fileName: String): File {
        var file = File(dir, fileName)
        // dot > 0 keeps a leading dot in the stem: ".nomedia" becomes ".nomedia(1)", not
        // "(1).nomedia".
        val dot = fileName.lastIndexOf('.')
        val stem = if (dot > 0) fileName.substring(0, dot) else fileName
        val ext = if (dot > 0) fileName.substring(dot) else ""
        var n = 1
        // Counts up until a name is free: with a.mp4 and a(1).mp4 taken, it returns a(2).mp4.
        while (file.exists()) file = File(dir, "$stem(${n++})$ext")
        return file
    }

    // the destination of a file moved into [dir]
    fun resolveTarget(dir: File, name: String): File = uniqueName(dir, name)

    // index of the first excluded (ad video) pattern in url, -1 for none
    fun indexOfExcludedUrl(url: String): Int = BlockHosts.adVideoList.indexOfFirst { url.contains(it) }

    // an image file or a Facebook photo page
    fun isValidImage(url: String): Boolean {
        val path = url.substringBefore('?').lowercase()
        // The query is cut off first, so "x.jpg?w=1" counts and "x?f=a.jpg" does not.
        return path.substringAfterLast('.', "") in imageExtensions || path.contains("facebook.com/photo")
    }

    // the name of a language in that language; takes "zh-rTW" and "pt-BR" forms
    fun getLanguageDisplayName(tag: String?): String {
        if (tag.isNullOrBlank()) return ""
        // "zh-rTW" becomes "zh-TW", then [zh, TW]. Only the first two parts are used.
        val parts = tag.replace("-r", "-").split('-', '_')
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        // Capitalised with the language's own rules, since some languages give their names in
        // lower case.
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }

    /**
     * Only a missing package gives false; other exceptions propagate. From Android 11 a package
     * this app cannot see also reads as missing.
     */
    fun isAppInstalled(pkgName: String): Boolean = try {
        BaseApp.getContext().packageManager.getPackageInfo(pkgName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * These checks match the text anywhere in the address, including inside a query parameter.
     */
    fun isL8Url(url: String): Boolean = url.contains("lemon8-app.com") || url.contains("lemon8.com")

    fun isTsUrl(url: String): Boolean = url.contains("threads.net") || url.contains("threads.com")

    fun isFbUrl(url: String): Boolean =
        url.contains("facebook.com") || url.contains("fb.watch") || url.contains("fb.com")

    fun isLtr(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR

    // a media file address rather than a page
    fun isDirectUrl(url: String): Boolean = CommonUtil.isDirectMedia(url) || CommonUtil.isM3u8(url)

    // opens a media address in an app that plays it
    fun handleDirectUrl(url: String) {
        try {
            // NEW_TASK lets the start work from a context that is not an activity.
            BaseApp.getContext().startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            ToastUtil.show(BaseApp.getContext().getString(R.string.no_app_to_open))
        }
    }

    // a download group started from a Lemon8 page
    fun isLemon8Task(entity: DownloadGroupEntity): Boolean {
        // No extra or no webUrl gives false.
        val webUrl = entity.str.parseExtraBean()?.webUrl
        return webUrl != null && isL8Url(webUrl)
    }

    // lets the gallery see a finished file
    fun scanFile(path: String) {
        // No MIME type and no completion callback are passed.
        MediaScannerConnection.scanFile(BaseApp.getContext(), arrayOf(path), null, null)
    }

    // public folders need the storage permission before Android 10
    fun needStoragePermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
        ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED

    // from Android 10 on the default is the app's own folder
    fun preferFirstSavePath(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
