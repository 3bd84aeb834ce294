package com.zennoria.videodownloader.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zennoria.videodownloader.ui.customview.PermissionForDownloadDialog
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives each request its own registry key, so two pending requests never share one callback.
 */
private val requestSeq = AtomicInteger()

// the storage permissions downloads to public folders need on this Android version
private fun storagePermissions(): Array<String> = when {
    // From Android 13 the media permissions take the place of the storage ones.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
    else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/**
 * Asks for the storage permissions, then runs [granted] or [denied]. With [explain] the
 * permission sheet is shown first and the request follows its button.
 */
fun FragmentActivity.actionGrantPermissions(explain: Boolean, granted: () -> Unit, denied: () -> Unit) {
    val permissions = storagePermissions()
    // When everything is already granted, granted runs at once, with no sheet and no system
    // dialog.
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        granted()
        return
    }
    val request = {
        // registered by key, so it can be asked at any point of the lifecycle; dropped after use
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activityResultRegistry.register(
            "grant_permissions_${requestSeq.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // An empty result counts as a refusal. Every asked permission must be granted for
            // granted to run.
            if (result.isNotEmpty() && result.values.all { it }) granted() else denied()
        }
        launcher.launch(permissions)
    }
    if (explain) PermissionForDownloadDialog(this, request).show() else request()
}
