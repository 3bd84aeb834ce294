package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.welralia.utils.CacheUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.fragment.WebTaskFragment
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.isSelect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.buildSpannableString

/**
 * Rows of the single web downloads. Payload 0 redraws the progress part of a row, 1 the whole row
 * (positions and listeners after a removal), 2 its selection look.
 */
class TaskAdapter(val fragment: WebTaskFragment) :
    BaseQuickAdapter<DownloadEntity, DataBindingHolder<AdapterTaskBinding>>() {

    // shown above the first row once an ad fills
    var nativeAd: NativeAd? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterTaskBinding>(R.layout.adapter_task, parent)

    override fun onBindViewHolder(holder: DataBindingHolder<AdapterTaskBinding>, position: Int, item: DownloadEntity?) {
        val entity = item ?: return
        val binding = holder.binding
        // When parseExtraBean gives null, a default ExtraBean stands in, so the listeners below
        // always get one.
        val bean = entity.str.parseExtraBean() ?: ExtraBean()
        binding.tvName.text = entity.fileName
        // Only position 0 carries the ad, so a recycled view at any other position must hide it
        // again.
        binding.nativeAdView.isVisible = position == 0 && nativeAd != null
        // The ad body span is built only while the ad view shows.
        if (binding.nativeAdView.isVisible) binding.tvAdDesc.buildSpannableString(AdBodySpanBuilder(this))
        bindProgress(binding, entity)
        bindSelect(binding, entity)
        // Listeners are set on every full bind, which is why payload 1 rebinds the whole row after
        // a removal.
        binding.ivMore.setOnClickListener(TaskItemClickListener(this, entity, binding, bean, holder, 1))
        binding.root.setOnClickListener(TaskItemClickListener(entity, binding, this, entity, bean))
        binding.root.setOnLongClickListener(ItemLongClickListener(entity, 3, binding, this))
        // the download button stops a running task and resumes any other
        binding.ivDownload.setOnClickListener {
            // The state check and the call both run on the IO dispatcher, tied to the fragment's
            // lifecycle.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // The state is read when the coroutine runs, not when the button was tapped.
                if (entity.state == IEntity.STATE_RUNNING) StopDownload(this@TaskAdapter, entity)()
                else ResumeDownload(entity, bean, this@TaskAdapter)(this)
            }
        }
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterTaskBinding>,
        position: Int,
        item: DownloadEntity?,
        payloads: List<Any>
    ) {
        val entity = item ?: return
        // Payload 1 wins over 0 and 2, since a full bind redraws progress and selection too.
        if (payloads.isEmpty() || 1 in payloads) return onBindViewHolder(holder, position, item)
        // 0 and 2 may arrive together; each redraws only its own part of the row.
        if (0 in payloads) bindProgress(holder.binding, entity)
        if (2 in payloads) bindSelect(holder.binding, entity)
    }

    private fun bindProgress(binding: AdapterTaskBinding, entity: DownloadEntity) {
        val context = binding.root.context
        val state = entity.state
        val done = state == IEntity.STATE_COMPLETE
        // A finished task hides both the bar and the download button.
        binding.progressBar.isVisible = !done
        binding.progressBar.progress = entity.percent
        binding.ivDownload.isVisible = !done
        // Every state but running shows play, failed and stopped included.
        binding.ivDownload.setImageResource(
            if (state == IEntity.STATE_RUNNING) R.mipmap.notification_pause else R.mipmap.notication_play
        )
        // Any state other than these four shows connecting.
        binding.tvState.text = when (state) {
            IEntity.STATE_COMPLETE -> context.getString(R.string.download_completed)
            // Speed uses the same formatter and first argument 2 as the sizes below.
            IEntity.STATE_RUNNING -> "${CacheUtil.formatSize(2, entity.speed)}/s"
            IEntity.STATE_STOP -> context.getString(R.string.paused)
            IEntity.STATE_FAIL -> context.getString(R.string.failed)
            else -> context.getString(R.string.connecting)
        }
        // A finished row shows the total only; others show downloaded/total, such as 1.5 MB/10 MB.
        binding.tvSize.text = if (done) CacheUtil.formatSize(2, entity.fileSize)
        else "${CacheUtil.formatSize(2, entity.currentProgress)}/${CacheUtil.formatSize(2, entity.fileSize)}"
    }

    private fun bindSelect(binding: AdapterTaskBinding, entity: DownloadEntity) {
        // A null edit-mode value counts as off.
        val editMode = App.instance.appViewModel.isEditMode.value == true
        binding.ivSelect.isVisible = editMode
        binding.ivSelect.isSelected = entity.isSelect
        binding.selectView.isSelected = entity.isSelect
        // The more button and the check never show at the same time.
        binding.ivMore.isVisible = !editMode
    }
}
