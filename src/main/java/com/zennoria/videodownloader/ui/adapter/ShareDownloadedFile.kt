package com.zennoria.videodownloader.ui.adapter

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.trackEvent
import java.io.File
import kotlin.jvm.internal.Ref

internal class ShareDownloadedFile(
    private val exists: Boolean,
    private val adapter: TaskAdapter,
    private val fileRef: Ref.ObjectRef<File>
) : () -> Unit {
    override fun invoke() {
        if (!this.exists) {
            ToastUtil.show(this.adapter.context.getString(R.string.file_not_exit))
        } else {
            // The file is read from the shared ref at click time, so a rename made earlier is
            // picked up.
            val shareFile: File = fileRef.element
            // The authority must match the provider declared as package name plus ".fileprovider",
            // or this call throws.
            val contentUri = FileProvider.getUriForFile(
                this.adapter.context,
                this.adapter.context.packageName + ".fileprovider",
                shareFile
            )
            val addStream = ShareCompat.IntentBuilder(this.adapter.context)
                .setType("video/*")
                .addStream(contentUri)
            val format = String.format(
                this.adapter.context.getString(R.string.share_title),
                "https://link.example/share"
            )
            addStream.setSubject(format)
                .setText("")
                .setChooserTitle(this.adapter.context.getString(R.string.share))
                .startChooser()
            // Events are tracked only when a share chooser was actually started.
            trackEvent("Click_DownloadedTask", "More_Share")
            trackEvent("Click_TaskPageDownloaded", "Share")
        }
    }
}
