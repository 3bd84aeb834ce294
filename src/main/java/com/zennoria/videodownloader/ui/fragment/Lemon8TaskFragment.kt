package com.zennoria.videodownloader.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.download.target.GroupNormalTarget
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.task.DownloadGroupTask
import com.google.gson.JsonSyntaxException
import com.welralia.ext.gson
import com.welralia.ext.hide
import com.welralia.ext.setOnClick
import com.welralia.ext.show
import com.welralia.utils.LogUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.FragmentLemon8TaskBinding
import com.zennoria.videodownloader.ui.activity.Lemon8Activity
import com.zennoria.videodownloader.ui.activity.Lemon8HowToUseActivity
import com.zennoria.videodownloader.ui.adapter.Lemon8TaskAdapter
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.isSelect
import com.zennoria.videodownloader.viewmodel.TaskVideModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Lemon8TaskFragment : BaseFragment<TaskVideModel, FragmentLemon8TaskBinding>(
    TaskVideModel::class.java,
    R.layout.fragment_lemon8_task

) {


    val isFromBrowser by lazy { requireArguments().getBoolean("isFromBrowser") }


    val taskAdapter by lazy { Lemon8TaskAdapter(this) }


    override fun createObserve() {
        super.createObserve()
        App.instance.appViewModel.selectMode.observe(this) { show ->
            if (!show) {
                taskAdapter.items.forEach { it.isSelect = false }
            }
            // Payload 2 refreshes only the selection look of every row; leaving select mode clears
            // each flag first.
            taskAdapter.notifyItemRangeChanged(0, taskAdapter.itemCount, 2)
        }
    }

    override fun initView() {
        // Registers this fragment for Aria callbacks; onDestroy unregisters it to match.
        Aria.download(this).register()
        binding.run {
            rvInstagram.adapter = taskAdapter
            tvHowToUse.setOnClick {
                Lemon8HowToUseActivity.start(requireContext())
            }
            pbLoading.show()
            llEmpty.hide()
            tvFeedback.hide()
            rvInstagram.hide()
        }
        fetchDownloadList()
    }

    fun fetchDownloadList() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Loads on IO, then submits on Main. Newest tasks come first because the stored list
            // is reversed; from the browser only the two newest are shown.
            val lemon8Tasks = withContext(Dispatchers.IO) {
                val allTasks = Aria.download(this)
                    .getGroupTaskList(1, 99999999)?.filter { ToolUtil.isLemon8Task(it) }
                    ?.reversed()?.toMutableList() ?: mutableListOf()
                if (isFromBrowser) allTasks.take(2).toMutableList() else allTasks
            }
            taskAdapter.submitList(lemon8Tasks)
            updateViewState()
        }
    }


    fun onRunning(task: DownloadGroupTask?) {
        if (task == null) return
        if (!ToolUtil.isLemon8Task(task.entity)) return
        // Events whose state is 7 are ignored, so such a task keeps its last shown values.
        if (task.state == IEntity.STATE_CANCEL) return
        val position =
            taskAdapter.items.indexOfFirst { it.key != null && it.key == task.key }
        if (position > -1) {
            taskAdapter.getItem(position)?.apply {
                state = task.state
                percent = task.percent
                speed = task.speed
                currentProgress = task.currentProgress
            }
            lifecycleScope.launch(Dispatchers.Main) {
                // Payload 0 lets the adapter rebind only the progress part of this one row.
                taskAdapter.notifyItemRangeChanged(position, 1, 0)
            }
        }
    }


    fun pauseAll() {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.IO) {
            // Completed tasks are skipped, since stopping a finished group is pointless.
            taskAdapter.items.filter { it.state != IEntity.STATE_COMPLETE }.forEach {
                Aria.download(this@Lemon8TaskFragment).loadGroup(it.id).stop()
            }
        }
    }

    fun removeTask(task: DownloadGroupEntity?) {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.Main) {
            // From the browser the adapter holds at most two tasks, so the full list is reloaded;
            // otherwise removing from the adapter's rows would leave the third task hidden.
            val allTasks = if (!isFromBrowser) {
                taskAdapter.items.toMutableList()
            } else {
                withContext(Dispatchers.IO) {
                    Aria.download(this)
                        .getGroupTaskList(1, 99999999)?.filter { ToolUtil.isLemon8Task(it) }
                        ?.reversed()?.toMutableList() ?: mutableListOf()
                }
            }
            val position = allTasks.indexOfFirst { it.key == task?.key }
            // An unknown or null task leaves the list as it is.
            if (position < 0) return@launch
            allTasks.removeAt(position)
            // Cutting back to two after removal lets the next older task move into view.
            val updatedList = if (isFromBrowser) allTasks.take(2).toMutableList() else allTasks
            taskAdapter.submitList(updatedList)
            updateViewState()
        }
    }

    fun resumeAll() {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.IO) {
            // Only tasks that are neither complete nor running are resumed, so a running task is
            // not restarted.
            taskAdapter.items.filter { it.state != IEntity.STATE_COMPLETE && it.state != IEntity.STATE_RUNNING }
                .forEach {
                    Aria.download(this@Lemon8TaskFragment).loadGroup(it.id).resume()
                }
        }
    }

    fun setSelectNum() {
        if (!isAdded) return
        // The work runs only when the activity is absent or is a Lemon8Activity; the safe cast
        // then skips a null activity.
        if (activity == null || activity is Lemon8Activity) {
            lifecycleScope.launch {
                val selectNum = withContext(Dispatchers.Default) {
                    // Only tasks with sub-entities count as selected. Zero dims and disables the
                    // download and delete buttons.
                    taskAdapter.items.filter {
                        !it.subEntities.isNullOrEmpty()
                    }.count {
                        it.isSelect
                    }
                }
                (activity as Lemon8Activity?)?.let { lemon8Activity ->
                    lemon8Activity.binding.run {
                        tvSelectNum.text =
                            String.format(lemon8Activity.getString(R.string.num_selects), selectNum)
                        downloadButton.apply {
                            alpha = if (selectNum > 0) 1f else 0.5f
                            isEnabled = selectNum > 0
                        }
                        deleteButton.apply {
                            alpha = if (selectNum > 0) 1f else 0.5f
                            isEnabled = selectNum > 0
                        }
                    }
                    lemon8Activity.refreshSelectState()
                }
            }
        }
    }

    // the names the rows' click handlers call
    fun updateSelectState() = setSelectNum()

    fun updateSelectNum() = setSelectNum()

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }

    fun updateViewState() {
        if (!isAdded) return
        binding.run {
            pbLoading.hide()
            rvInstagram.isVisible = taskAdapter.items.isNotEmpty()
            // The empty view counts only tasks with sub-entities, so rows without them still show
            // it. It is never shown when opened from the browser, and feedback follows its
            // visibility.
            llEmpty.isVisible =
                taskAdapter.items.filter { !it.subEntities.isNullOrEmpty() }.isEmpty() && isFromBrowser.not()
            tvFeedback.visibility = llEmpty.visibility
        }
        if (activity == null || activity is Lemon8Activity) {
            (activity as Lemon8Activity?)?.browserFragment?.refresh()
        }

        // Tells other observers that the Lemon8 list changed.
        App.instance.appViewModel.taskRefresh.value = "Lemon8"
        setSelectNum()
    }

    companion object

    fun taskHighLight(alias: String) {
        lifecycleScope.launch {
            val position = withContext(Dispatchers.Default) {

                // Each row's extra JSON is parsed off the main thread; rows with malformed JSON
                // never match.
                taskAdapter.items.indexOfFirst { it.str.parseExtraBean()?.alias == alias }
            }
            if (position > -1) {
                taskAdapter.highlightAlias = alias
                // Payload 3 redraws this row in its highlighted form before it is scrolled into
                // view.
                taskAdapter.notifyItemRangeChanged(position, 1, 3)
                binding.rvInstagram.scrollToPosition(position)
            }
        }
    }
}

// Parses a task's extra JSON; malformed JSON yields null.
internal fun String?.parseExtraBean(): ExtraBean? =
    try {
        gson.fromJson(this, ExtraBean::class.java)
    } catch (e: JsonSyntaxException) {
        LogUtil.log("jsonError:${e.message}")
        null
    }
