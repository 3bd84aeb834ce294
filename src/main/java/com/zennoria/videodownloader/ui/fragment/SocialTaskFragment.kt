package com.zennoria.videodownloader.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.task.DownloadGroupTask
import com.welralia.ext.hide
import com.welralia.ext.show
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.databinding.FragmentSocialTaskBinding
import com.zennoria.videodownloader.ui.activity.SocialActivity
import com.zennoria.videodownloader.ui.adapter.GroupTaskAdapter
import com.zennoria.videodownloader.utils.isSelect
import com.zennoria.videodownloader.viewmodel.TaskVideModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A platform's download list, as Lemon8TaskFragment is Lemon8's: newest first (only the two newest
 * on the link page, argument "isFromBrowser"), live progress, pause/resume all, removal, highlight
 * by alias and the host's selection counter. Aria finds the listener proxy by the class name, so
 * each platform's subclass has its own `<class>$$DownloadGroupListenerProxy`.
 */
abstract class SocialTaskFragment(val platform: Int) : BaseFragment<TaskVideModel, FragmentSocialTaskBinding>(
    TaskVideModel::class.java,
    R.layout.fragment_social_task
) {

    val isFromBrowser by lazy { requireArguments().getBoolean("isFromBrowser") }

    abstract val taskAdapter: GroupTaskAdapter<*>

    override fun createObserve() {
        App.instance.appViewModel.selectMode.observe(this) { show ->
            if (!show) taskAdapter.items.forEach { it.isSelect = false }
            // payload 2 redraws the selection look of every row
            taskAdapter.notifyItemRangeChanged(0, taskAdapter.itemCount, 2)
        }
    }

    override fun initView() {
        Aria.download(this).register()
        binding.run {
            rvTask.adapter = taskAdapter
            pbLoading.show()
            llEmpty.hide()
            rvTask.hide()
        }
        fetchDownloadList()
    }

    fun fetchDownloadList() {
        lifecycleScope.launch(Dispatchers.Main) {
            val tasks = withContext(Dispatchers.IO) {
                val all = socialGroups(this, platform)
                if (isFromBrowser) all.take(2).toMutableList() else all
            }
            taskAdapter.submitList(tasks)
            updateViewState()
        }
    }

    fun onRunning(task: DownloadGroupTask?) {
        if (task == null || task.entity.socialPlatform() != platform || task.state == IEntity.STATE_CANCEL) return
        val position = taskAdapter.items.indexOfFirst { it.key != null && it.key == task.key }
        if (position > -1) {
            taskAdapter.getItem(position)?.apply {
                state = task.state
                percent = task.percent
                speed = task.speed
                currentProgress = task.currentProgress
            }
            lifecycleScope.launch(Dispatchers.Main) { taskAdapter.notifyItemRangeChanged(position, 1, 0) }
        }
    }

    fun pauseAll() {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.IO) {
            taskAdapter.items.filter { it.state != IEntity.STATE_COMPLETE }.forEach {
                Aria.download(this@SocialTaskFragment).loadGroup(it.id).stop()
            }
        }
    }

    fun resumeAll() {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.IO) {
            taskAdapter.items.filter { it.state != IEntity.STATE_COMPLETE && it.state != IEntity.STATE_RUNNING }.forEach {
                Aria.download(this@SocialTaskFragment).loadGroup(it.id).resume()
            }
        }
    }

    fun removeTask(task: DownloadGroupEntity?) {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.Main) {
            // the link page reloads, so the next older task moves into its two rows
            val all = if (!isFromBrowser) taskAdapter.items.toMutableList()
            else withContext(Dispatchers.IO) { socialGroups(this, platform) }
            val position = all.indexOfFirst { it.key == task?.key }
            if (position < 0) return@launch
            all.removeAt(position)
            taskAdapter.submitList(if (isFromBrowser) all.take(2).toMutableList() else all)
            updateViewState()
        }
    }

    // recounts the picked posts for the host's select bar
    fun updateSelectState() {
        if (!isAdded) return
        val selectNum = taskAdapter.items.filter { !it.subEntities.isNullOrEmpty() }.count { it.isSelect }
        (activity as? SocialActivity<*>)?.showSelectNum(selectNum)
    }

    fun updateSelectNum() = updateSelectState()

    fun updateViewState() {
        if (!isAdded) return
        binding.run {
            pbLoading.hide()
            rvTask.isVisible = taskAdapter.items.isNotEmpty()
            llEmpty.isVisible = taskAdapter.items.none { !it.subEntities.isNullOrEmpty() } && !isFromBrowser
        }
        (activity as? SocialActivity<*>)?.browserFragment?.refresh()
        App.instance.appViewModel.taskRefresh.value = SOCIAL_NAMES[platform]
        updateSelectState()
    }

    fun taskHighLight(alias: String) {
        lifecycleScope.launch {
            val position = withContext(Dispatchers.Default) {
                taskAdapter.items.indexOfFirst { it.str.parseExtraBean()?.alias == alias }
            }
            if (position > -1) {
                taskAdapter.highlightAlias = alias
                taskAdapter.notifyItemRangeChanged(position, 1, 3)
                binding.rvTask.scrollToPosition(position)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }
}
