package com.zennoria.videodownloader.ui.adapter

import com.applovin.impl.h8
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.target.HttpNormalTarget
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.customview.DialogExtKt
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.trackEvent
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlin.io.FilesKt
import kotlin.jvm.internal.Ref
import kotlin.text.StringsKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RenameDownloadedFile(
    private val exists: Boolean,
    private val adapter: TaskAdapter,
    private val fileRef: Ref.ObjectRef<File>,
    private val binding: AdapterTaskBinding,
    private val entity: DownloadEntity
) : () -> Unit {
    override fun invoke() {
        if (!this.exists) {
            ToastUtil.show(this.adapter.context.getString(R.string.file_not_exit))
        } else {
            DialogExtKt.q(
                this.adapter.context,
                FilesKt.b(this.fileRef.element),
                { newName: String ->
                    val currentFile: File? = this.fileRef.element
                    // The new path swaps the current base name inside the absolute path for the
                    // chosen name, keeping the directory and extension.
                    this.fileRef.element = File(
                        StringsKt.A(
                            this.fileRef.element.absolutePath,
                            FilesKt.b(this.fileRef.element),
                            newName
                        )
                    )
                    // The label and entity are updated at once, before the disk rename runs, so
                    // the UI shows the new name even if the rename fails.
                    this.binding.r.text = this.fileRef.element.name
                    this.entity.filePath = this.fileRef.element.absolutePath
                    this.adapter.fragment.lifecycleScope.launch(Dispatchers.IO) label@ {
                        // Rename on disk, then point the download record at the new path
                        val oldFile: File? = currentFile
                        val newFile: File = fileRef.element
                        if (oldFile != null && oldFile.exists()) {
                            // The rename result is not checked; the download record is repointed
                            // regardless.
                            oldFile.renameTo(newFile)
                        }
                        ((h8.e(
                            entity,
                            Aria.download(this)
                        ) as HttpNormalTarget)
                            .modifyFilePath(fileRef.element.absolutePath)
                            .save())
                        // The browser list refreshes after a short pause so it reads the saved
                        // record.
                        delay(800)
                        MainActivity.instance?.browserFragment?.refresh()
                        trackEvent("Click_DownloadedTask", "More_Rename")
                        trackEvent("Video_Rename", newName)
                        trackEvent("Click_TaskPageDownloaded", "Rename")
                        return@label
                    }
                }
            )
        }
    }
}
