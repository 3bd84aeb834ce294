package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterHomeTaskBinding
import com.zennoria.videodownloader.ui.fragment.parseExtraBean

/**
 * Recent web downloads on the home page: name, progress and the more icon, whose menu is the
 * downloads list's (TaskItemClickListener action 0).
 */
class HomeTaskAdapter(val fragment: Fragment) :
    BaseQuickAdapter<DownloadEntity, DataBindingHolder<AdapterHomeTaskBinding>>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterHomeTaskBinding>(R.layout.adapter_home_task, parent)

    override fun onBindViewHolder(holder: DataBindingHolder<AdapterHomeTaskBinding>, position: Int, item: DownloadEntity?) {
        // A null item leaves the row as it is.
        val entity = item ?: return
        val binding = holder.binding
        binding.tvName.text = entity.fileName
        // percent runs from 0 to 100.
        binding.progressBar.progress = entity.percent
        // A missing extra gives a blank ExtraBean.
        val bean = entity.str.parseExtraBean() ?: ExtraBean()
        // The listener is set on each bind, so it holds this row's entity.
        binding.ivMore.setOnClickListener(TaskItemClickListener(this, entity, binding, bean, holder, 0))
    }
}
