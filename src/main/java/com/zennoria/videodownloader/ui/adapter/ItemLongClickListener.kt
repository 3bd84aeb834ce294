package com.zennoria.videodownloader.ui.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.WhatsAppBean
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding
import com.zennoria.videodownloader.databinding.AdapterWhatsappBinding
import com.zennoria.videodownloader.ui.activity.FacebookActivity
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.utils.isSelect

/**
 * 任务适配器长按监听
 */
class ItemLongClickListener : View.OnLongClickListener {
    /**
     * The four fields are typed Any because the two constructors store different objects in them.
     * Each branch of onLongClick casts them back according to type.
     */
    val binding: Any
    val item: Any
    val adapter: Any
    val type: Int

    /**
     * 分组任务适配器监听：binding 存入 adapter 字段，adapter 存入 binding 字段
     */
    constructor(item: DownloadGroupEntity, binding: ViewDataBinding, adapter: BaseQuickAdapter<*, *>, type: Int) {
        this.type = type
        this.item = item
        this.adapter = binding
        this.binding = adapter
    }

    /**
     * 其他任务适配器监听
     */
    constructor(adapter: Any, type: Int, item: Any, binding: Any) {
        this.type = type
        this.adapter = adapter
        this.item = item
        this.binding = binding
    }

    /**
     * 0 --> facebook 长按监听
     * 1 --> instagram 长按监听
     * 2 --> lemon8 长按监听
     * 3 --> 任务适配器长按监听
     * 4 --> threads 长按监听
     * 其他 --> whatsapp 长按监听
     */
    override fun onLongClick(v: View): Boolean {
        when (type) {
            0 -> {
                // Unlike types 1, 2 and 4, this branch casts the adapter field straight to the
                // adapter and the binding field to the binding. It only works when the caller
                // placed them that way.
                val adapter = adapter as FacebookTaskAdapter
                val binding = binding as AdapterFacebookTaskBinding
                val fragment = adapter.fragment
                val activity: FragmentActivity? = fragment.activity
                // Selection starts only inside FacebookActivity, or when the fragment is no longer
                // attached to any activity. Under another host activity, nothing happens, but the
                // press is still consumed.
                if (activity != null) {
                    if (activity is FacebookActivity) {
                        (item as DownloadGroupEntity).isSelect = true
                        binding.selectView.isSelected = true
                        fragment.updateSelectState()
                        // This signals the rest of the app that select mode is active.
                        App.instance.eventViewModel.showTopVerify.value = true
                    }
                } else {
                    (item as DownloadGroupEntity).isSelect = true
                    binding.selectView.isSelected = true
                    fragment.updateSelectState()
                    App.instance.eventViewModel.showTopVerify.value = true
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }

            1 -> {
                val binding = adapter as AdapterInstagramTaskBinding
                val adapter = this.binding as InstagramTaskAdapter
                (item as DownloadGroupEntity).isSelect = true
                binding.selectView.isSelected = true
                adapter.fragment.updateSelectState()
                App.instance.eventViewModel.showTopVerify.value = true
                return true
            }

            2 -> {
                val binding = adapter as AdapterLemon8TaskBinding
                val adapter = this.binding as Lemon8TaskAdapter
                (item as DownloadGroupEntity).isSelect = true
                binding.selectView.isSelected = true
                adapter.fragment.updateSelectState()
                App.instance.eventViewModel.showTopVerify.value = true
                return true
            }

            3 -> {
                // This branch takes the binding from item, the adapter from binding and the
                // DownloadEntity from adapter.
                val binding = item as AdapterTaskBinding
                val adapter = this.binding as TaskAdapter
                val item = this.adapter as DownloadEntity
                item.isSelect = true
                // The view's state is read back from the entity, so the row and the model stay in
                // agreement.
                binding.selectView.isSelected = item.isSelect
                adapter.fragment.updateSelectState()
                // MainActivity.instance may be null, and the task fragment may not exist yet. Each
                // is checked so the notice is simply skipped when either is missing.
                val instance = MainActivity.instance
                if (instance != null) {
                    val taskFragment = instance.taskFragment
                    if (taskFragment != null) {
                        taskFragment.onSelectModeChanged()
                    }
                }
                App.instance.eventViewModel.showTopVerify.value = true
                return true
            }

            4 -> {
                val binding = adapter as AdapterThreadsTaskBinding
                val adapter = this.binding as ThreadsTaskAdapter
                (item as DownloadGroupEntity).isSelect = true
                binding.selectView.isSelected = true
                adapter.fragment.updateSelectState()
                App.instance.eventViewModel.showTopVerify.value = true
                return true
            }

            else -> {
                val adapter = adapter as WhatsAppAdapter
                // When the fragment refuses selection, nothing changes, but the press is still
                // consumed by the return below.
                if (adapter.fragment.canSelect()) {
                    val fragment = adapter.fragment
                    val activity: FragmentActivity? = fragment.activity
                    if (activity != null) {
                        // When attached, selection proceeds only if the host is MainActivity. A
                        // detached fragment takes the same path unconditionally.
                        if (activity is MainActivity) {
                            val item = item as WhatsAppBean
                            item.isSelect = true
                            val binding = binding as AdapterWhatsappBinding
                            binding.selectView.isSelected = item.isSelect
                            fragment.updateSelectState()
                            val instance = MainActivity.instance
                            if (instance != null) {
                                val taskFragment = instance.taskFragment
                                if (taskFragment != null) {
                                    taskFragment.onSelectModeChanged()
                                }
                            }
                            App.instance.eventViewModel.showTopVerify.value = true
                        }
                    } else {
                        val item=item as WhatsAppBean
                        item.isSelect = true
                        val binding=binding as AdapterWhatsappBinding
                        binding.selectView.isSelected = item.isSelect
                        fragment.updateSelectState()
                        val instance = MainActivity.instance
                        if (instance != null) {
                            val taskFragment = instance.taskFragment
                            if (taskFragment != null) {
                                taskFragment.onSelectModeChanged()
                            }
                        }
                        App.instance.eventViewModel.showTopVerify.value = true
                    }
                }
                // True is returned even when canSelect is false or the host activity does not
                // match.
                return true
            }
        }
    }
}
