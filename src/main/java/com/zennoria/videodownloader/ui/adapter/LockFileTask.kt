package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.target.HttpNormalTarget
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.customview.showSuccessTip
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.trackEvent
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.lockFile(
    fileRef: Ref.ObjectRef<File>,
    extra: ExtraBean?,
    entity: DownloadEntity,
    adapter: TaskAdapter,
    holder: DataBindingHolder<AdapterTaskBinding>
) {
    // Move the video into the hidden private folder
    val privateDir = File(FileUtil.appDir(), ".private")
    if (!privateDir.exists()) {
        // The dot-prefixed folder is created on first lock.
        privateDir.mkdirs()
    }

    val currentFile = File(fileRef.element.absolutePath)
    // The target name comes from resolveTarget, which picks the destination inside the private
    // folder.
    val newFile = ToolUtil.resolveTarget(privateDir, fileRef.element.nameWithoutExtension)

    // Nothing is recorded or removed unless the move on disk succeeds.
    if (currentFile.renameTo(newFile)) {
        // Lock path and time are stored in the extend field so the entry can later be found in the
        // private zone.
        extra?.apply { lockPath = newFile.absolutePath }
        extra?.apply { lockTime = System.currentTimeMillis() }

        val downloader = Aria.download(this)
        downloader.load(entity.id)
            .setExtendField(extra.toJsonString())
            .save()

        withContext(Dispatchers.Main) {
            trackEvent("PrivateZone", "LockVideoSuccess")
            // The task's row is removed by its id, as the holder may have been recycled by now,
            // then all rows are rebound with payload 1 so their positions stay right.
            adapter.fragment.removeTasks(mutableListOf(entity))
            adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)

            adapter.fragment.refresh()
            adapter.fragment.activity?.let {
                showSuccessTip(it, (it.getString(R.string.locked_successful)))
            }

            // This waits on the main thread context before refreshing the browser list.
            delay(800)
            MainActivity.instance?.browserFragment?.refresh()
        }
    }
}
