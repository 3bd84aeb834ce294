package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.inf.IEntity
import com.welralia.ext.toJsonString
import com.welralia.utils.CommonUtil.isVideo
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.activity.ReportTaskActivity
import com.zennoria.videodownloader.ui.activity.SocialActivity
import com.zennoria.videodownloader.ui.customview.showConfirmDialog
import com.zennoria.videodownloader.ui.customview.showRenameDialog
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.ToastUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// What the rows and "more" menus of the social download lists do with one group (one post).

// a tap on an unfinished group: a running one stops, any other resumes
fun toggleGroup(receiver: Any, group: DownloadGroupEntity) {
    // receiver is the object the Aria calls are made for.
    val target = Aria.download(receiver).loadGroup(group.id)
    // Any state but running resumes, including failed and stopped.
    if (group.state == IEntity.STATE_RUNNING) target.stop() else target.resume()
}

// shares the group's files that exist; what isFacebookOrInstagram changed is not known, so it changes nothing
fun shareGroup(context: Context, group: DownloadGroupEntity, isFacebookOrInstagram: Boolean) {
    // Files that no longer exist on disk are skipped.
    val files = group.subEntities.orEmpty().map { File(it.filePath) }.filter { it.exists() }
    if (files.isEmpty()) {
        ToastUtil.show(context.getString(R.string.file_not_exit))
        return
    }
    val builder = ShareCompat.IntentBuilder(context)
        .setType(if (files.any { it.name.isVideo() }) "video/*" else "image/*")
        .setChooserTitle(context.getString(R.string.share))
    // The authority is the package name plus ".fileprovider". A provider with that authority must
    // be declared, or getUriForFile throws.
    files.forEach { builder.addStream(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it)) }
    builder.startChooser()
}

// renames the post (its alias, the row's title) and saves it into the group's extra
fun renameGroup(context: Context, row: View, item: ExtraBean, group: DownloadGroupEntity) {
    showRenameDialog(context, item.alias.orEmpty()) { newName ->
        item.alias = newName
        group.str = item.toJsonString()
        row.findViewById<TextView>(R.id.tvName)?.text = newName
        Aria.download(context).loadGroup(group.id).setExtendField(group.str).save()
    }
}

// opens the post in the browser tab of the main screen
fun openGroupSource(context: Context, item: ExtraBean) {
    // Without a webUrl, or without a running main screen, nothing opens.
    val webUrl = item.webUrl ?: return
    MainActivity.instance?.let {
        it.browserFragment.loadUrl(webUrl)
        MainActivity.start(context, 0)
    }
}

// the report names the post's address
fun reportGroup(context: Context, group: DownloadGroupEntity) {
    // A group without a readable extra sends a null url.
    context.startActivity(Intent(context, ReportTaskActivity::class.java).putExtra("url", group.str.parseExtraBean()?.webUrl))
}

// asks, then drops the group's record and files, then its rows in the screen's lists
fun deleteGroup(context: Context, group: DownloadGroupEntity) {
    // Any other context returns without asking.
    val activity = context as? SocialActivity<*> ?: return
    showConfirmDialog(context) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // cancel(true) runs off the main thread; the rows are dropped only after it, on the
            // main thread.
            Aria.download(this).loadGroup(group.id).cancel(true)
            withContext(Dispatchers.Main) { activity.removeTask(group) }
        }
    }
}
