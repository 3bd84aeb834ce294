package com.zennoria.videodownloader.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.inf.IEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.welralia.utils.CacheUtil
import com.welralia.utils.CommonUtil.isVideo
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.GlideLoader
import com.zennoria.videodownloader.utils.isSelect

/**
 * Rows of a social download list, one Aria group (one post) each. Payload 0 redraws the progress
 * part of a row, 2 its selection look, 3 the highlight of the row whose alias is highlightAlias.
 * The platforms' row layouts share their ids, so the drawing is done here by id; each platform
 * adapter wires its listeners with its own binding type.
 */
abstract class GroupTaskAdapter<B : ViewDataBinding> :
    BaseQuickAdapter<DownloadGroupEntity, DataBindingHolder<B>>() {

    // alias of the highlighted row; blank for none
    var highlightAlias: String = ""

    // click (open, pause/resume, pick), long click (select mode) and the "more" menu of a row
    protected abstract fun bindListeners(
        binding: B, group: DownloadGroupEntity, subEntity: DownloadEntity, extra: ExtraBean, playable: Boolean
    )

    override fun onBindViewHolder(holder: DataBindingHolder<B>, position: Int, item: DownloadGroupEntity?) {
        val group = item ?: return
        val row = holder.binding.root
        // A missing or unreadable extra gives a blank ExtraBean, so the row still draws.
        val extra = group.str.parseExtraBean() ?: ExtraBean()
        val subEntity = group.subEntities?.firstOrNull()
        // The extra's alias, which a rename changes, wins over the group's.
        row.part<TextView>(R.id.tvName).text = extra.alias ?: group.alias
        // a finished picture post shows its first picture, any other post its cover
        val cover = if (group.state == IEntity.STATE_COMPLETE && !subEntity?.filePath.isVideo()) subEntity?.filePath else extra.cover
        GlideLoader.loadImage(cover, row.part(R.id.ivCover), 1f, 6)
        bindProgress(row, group)
        bindSelect(row, group)
        bindHighlight(row, extra)
        // Listeners are bound only when the group has a first sub entity. Whether the row is
        // playable comes from that file's name.
        if (subEntity != null) bindListeners(holder.binding, group, subEntity, extra, subEntity.fileName.isVideo())
    }

    override fun onBindViewHolder(holder: DataBindingHolder<B>, position: Int, item: DownloadGroupEntity?, payloads: List<Any>) {
        val group = item ?: return
        // Without payloads this is a full bind.
        if (payloads.isEmpty()) return onBindViewHolder(holder, position, item)
        val row = holder.binding.root
        // Several payloads may come together; each one redraws its own part.
        if (0 in payloads) bindProgress(row, group)
        if (2 in payloads) bindSelect(row, group)
        if (3 in payloads) bindHighlight(row, group.str.parseExtraBean())
    }

    private fun bindProgress(row: View, group: DownloadGroupEntity) {
        val context = row.context
        // A finished group hides its progress bar.
        val done = group.state == IEntity.STATE_COMPLETE
        row.part<ProgressBar>(R.id.progressBar).apply {
            isVisible = !done
            progress = group.percent
        }
        row.part<TextView>(R.id.tvState).text = when (group.state) {
            IEntity.STATE_COMPLETE -> context.getString(R.string.download_completed)
            IEntity.STATE_RUNNING -> "${group.percent}% · ${CacheUtil.formatSize(2, group.speed)}/s"
            IEntity.STATE_STOP -> context.getString(R.string.paused)
            IEntity.STATE_FAIL -> context.getString(R.string.failed)
            else -> context.getString(R.string.connecting)
        }
        // The count of sub files and the group's total size.
        row.part<TextView>(R.id.tvSize).text =
            context.getString(R.string.social_files, group.subEntities?.size ?: 0, CacheUtil.formatSize(2, group.fileSize))
    }

    private fun bindSelect(row: View, group: DownloadGroupEntity) {
        // Select mode is app-wide. In it the check shows and the more icon hides.
        val editMode = App.instance.appViewModel.isEditMode.value == true
        row.part<ImageView>(R.id.ivSelect).apply {
            isVisible = editMode
            isSelected = group.isSelect
        }
        row.part<View>(R.id.selectView).isSelected = group.isSelect
        row.part<View>(R.id.ivMore).isVisible = !editMode
    }

    private fun bindHighlight(row: View, extra: ExtraBean?) {
        // A blank highlightAlias highlights no row, even one whose alias is blank.
        val on = highlightAlias.isNotBlank() && extra?.alias == highlightAlias
        // A colour of 0 is transparent, which clears an earlier highlight.
        row.setBackgroundColor(if (on) ContextCompat.getColor(row.context, R.color.social_highlight) else 0)
    }

    /**
     * Every row layout must carry these ids; a missing one throws here.
     */
    private fun <T : View> View.part(id: Int): T = findViewById<T>(id)!!
}
