package com.zennoria.videodownloader.utils

import android.os.Environment
import com.welralia.BaseApp
import java.io.File

object FileUtil {
    private const val FOLDER = "DownloadX"

    // the app's own storage root
    fun appDir(): File {
        val context = BaseApp.getContext()
        // Falls back to internal files when external storage is not available.
        return context.getExternalFilesDir(null) ?: context.filesDir
    }

    // public Download/<name> folder
    fun getDownloadDir(name: String): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)

    fun getPublicPath(): String = getDownloadDir(FOLDER).absolutePath

    // <name> in the app's folder on the device's own storage
    fun getInternalDir(name: String): String = File(appDir(), name).absolutePath

    // <name> in the app's folder on a removable card, else on the device's own storage
    fun getExternalDir(name: String): String {
        val dirs = BaseApp.getContext().getExternalFilesDirs(null)
        // Index 0 is the primary storage, and index 1 exists only with a second volume such as a
        // card. A null entry, for an unmounted volume, also falls back.
        val card = dirs.getOrNull(1) ?: appDir()
        return File(card, name).absolutePath
    }

    // the save-path dialog's two choices: the app's folder, then the public one
    fun getFirstSavePath(): String = getInternalDir(FOLDER)

    fun getSecondSavePath(): String = getPublicPath()
}
