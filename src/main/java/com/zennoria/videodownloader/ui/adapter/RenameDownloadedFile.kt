package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.target.HttpNormalTarget
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.customview.showRenameDialog
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.trackEvent
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
            showRenameDialog(
                this.adapter.context,
                this.fileRef.element.nameWithoutExtension,
                { newName: String ->
                    val currentFile: File? = this.fileRef.element
                    // The new path swaps only the base name for the chosen name, keeping the
                    // directory and extension.
                    val newFile = File(
                        currentFile?.parentFile,
                        newName + "." + currentFile?.extension
                    )
                    this.adapter.fragment.lifecycleScope.launch(Dispatchers.IO) label@ {
                        // Rename on disk, then point the label, the entity and the download record
                        // at the new path; a taken name or a failed rename changes none of them.
                        if (currentFile == null || newFile.exists() || !currentFile.renameTo(newFile)) return@label
                        fileRef.element = newFile
                        withContext(Dispatchers.Main) {
                            binding.tvName.text = newFile.name
                            entity.filePath = newFile.absolutePath
                        }
                        Aria.download(this).load(entity.id)
                            .modifyFilePath(fileRef.element.absolutePath)
                            .save()
                        // The browser list refreshes after a short pause so it reads the saved
                        // record.
                        delay(800)
                        MainActivity.instance?.browserFragment?.refresh()
                        trackEvent("Click_DownloadedTask", "More_Rename")
                        trackEvent("Video_Rename", newName)
                        trackEvent("Click_TaskPageDownloaded", "Rename")
                    }
                }
            )
        }
    }
}
