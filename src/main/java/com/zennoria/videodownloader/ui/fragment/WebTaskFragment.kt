package com.zennoria.videodownloader.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.common.HttpOption
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.m3u8.M3U8VodOption
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.task.DownloadTask
import com.welralia.base.BaseViewModel
import com.welralia.utils.CommonUtil
import com.zennoria.parselib.utils.HelperUtil
import com.zennoria.parselib.utils.toUserAgentNull
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.FragmentWebTaskBinding
import com.zennoria.videodownloader.ui.adapter.ResumeDownload
import com.zennoria.videodownloader.ui.adapter.TaskAdapter
import com.zennoria.videodownloader.ui.customview.showNotificationGuide
import com.zennoria.videodownloader.ui.customview.showRatingDialog
import com.zennoria.videodownloader.utils.DownloadService
import com.zennoria.videodownloader.utils.NativeAdManager
import com.zennoria.videodownloader.utils.isSelect
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The downloads tab's list of single web downloads (Aria tasks), newest first. Tasks locked into
 * the private zone are left out.
 */
class WebTaskFragment : BaseFragment<BaseViewModel, FragmentWebTaskBinding>(
    BaseViewModel::class.java,
    R.layout.fragment_web_task
) {

    // made with the fragment, so tasks can be added before the page is shown
    val adapter: TaskAdapter? = TaskAdapter(this)

    override fun initView() {
        // Registers this fragment for Aria callbacks; onDestroy unregisters it to match.
        Aria.download(this).register()
        binding.rvTask.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTask.adapter = adapter
        // The ad is drawn in row 0, so only that row is redrawn.
        NativeAdManager.getInstance().loadAd { ad ->
            adapter?.nativeAd = ad
            adapter?.notifyItemChanged(0)
        }
        lifecycleScope.launch {
            // Aria's task list is read off the main thread. Tasks with a lockPath are left out,
            // and the result is reversed so the newest comes first.
            val tasks = withContext(Dispatchers.IO) {
                Aria.download(this@WebTaskFragment).taskList.orEmpty()
                    .filter { it.str.parseExtraBean()?.lockPath == null }.reversed()
            }
            // tasks added meanwhile are already rows
            adapter?.let { a -> a.submitList(a.items + tasks.filter { t -> a.items.none { it.id == t.id } }) }
            // Updates the empty view and count once the stored tasks are in.
            refresh()
        }
    }

    override fun createObserve() {
        App.instance.appViewModel.isEditMode.observe(viewLifecycleOwner) { edit ->
            if (edit != true) adapter?.items?.forEach { it.isSelect = false }
            // Leaving select mode clears every pick before the count is redrawn.
            updateSelectState()
        }
    }

    // Creates an Aria task per entity (its url, name in the save folder, saved headers and extra)
    // and shows it at the top of the list.
    fun addTasks(list: List<DownloadEntity>) {
        // the download notification needs notifications on: the guide leads there when they are off
        activity?.showNotificationGuide()
        lifecycleScope.launch(Dispatchers.IO) {
            val dir = CacheManager.getDownloadPath()
            // A task that Aria refuses (create() at 0 or below) is dropped, so created can be
            // shorter than list.
            val created = list.mapNotNull { entity ->
                val bean = entity.str.parseExtraBean()
                val target = Aria.download(this@WebTaskFragment).load(entity.url)
                    .setFilePath(File(dir, entity.fileName).absolutePath)
                    .setExtendField(entity.str)
                bean?.headers?.toUserAgentNull()?.let {
                    // as in ResumeDownload: the task sets its own range
                    it.remove("Range")
                    // The saved headers go on the task, so the server sees the same ones the page
                    // sent.
                    target.option(HttpOption().addHeaders(it))
                }
                // M3U8 tasks merge their segments into the file at the path set above.
                if (isM3u8(entity, bean)) target.m3u8VodOption(m3u8Option(entity))
                // the row holds the entity the task itself updates
                val task = target.entity as DownloadEntity
                if (target.create() <= 0) return@mapNotNull null
                // Aria runs its commands on a pool, and a task's start sets it resuming the records left
                // waiting, which would take the next task's record half made: the next task is made once
                // this one has its file info (or after 2 s, when the queue is full)
                withTimeoutOrNull(2000) { while (task.state == IEntity.STATE_WAIT || task.state == IEntity.STATE_PRE) delay(20) }
                task
            }
            withContext(Dispatchers.Main) {
                // Added on the main thread at index 0 in the order of list, so together they sit
                // on top.
                adapter?.addAll(0, created)
                refresh()
            }
        }
    }

    // Tasks picked again: the list shows the first of them, and unfinished ones resume.
    fun refreshTasks(list: MutableList<DownloadEntity>) {
        val adapter = adapter ?: return
        // Matched by url, so a picked entity finds its row even with another id.
        val found = adapter.items.filter { task -> list.any { it.url == task.url } }
        // Only the first match is scrolled to.
        found.firstOrNull()?.let { if (isAdded) binding.rvTask.scrollToPosition(adapter.items.indexOf(it)) }
        lifecycleScope.launch(Dispatchers.IO) {
            // Completed and running tasks are left alone. The others resume on IO, one after
            // another.
            found.filter { it.state != IEntity.STATE_COMPLETE && it.state != IEntity.STATE_RUNNING }
                .forEach { ResumeDownload(it, it.str.parseExtraBean(), adapter)(this) }
        }
    }

    fun removeTasks(list: MutableList<DownloadEntity>) {
        // Matched by id; entities with no row are ignored.
        list.forEach { task -> adapter?.items?.indexOfFirst { it.id == task.id }?.takeIf { it > -1 }?.let { adapter?.removeAt(it) } }
    }

    fun refreshList() = refresh()

    // empty view and selection count after the rows changed
    fun refresh() {
        // The empty view shows when there are no rows or no adapter.
        if (isAdded && view != null) binding.llEmpty.isVisible = adapter?.items.isNullOrEmpty()
        updateSelectNum()
    }

    fun updateSelectState() = updateSelectNum()

    // redraws the selection marks; selectNum is what the downloads tab shows
    fun updateSelectNum() {
        val adapter = adapter ?: return
        selectNum = adapter.items.count { it.isSelect }
        // Every row is notified with payload 2, as the other select-mode lists do.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, 2)
    }

    /**
     * Counted in updateSelectNum; TaskFragment reads it for the select bar.
     */
    var selectNum = 0
        private set

    // M3U8 tasks merge their segments into the task's file
    fun m3u8Option(entity: DownloadEntity): M3U8VodOption = M3U8VodOption()
        .merge(true)
        .setVodTsUrlConvert(TsUrlConverter())

    // as ResumeDownload decides: media type 2, an .m3u8 url, or an unknown type whose playlist probe says media
    private fun isM3u8(entity: DownloadEntity, bean: ExtraBean?): Boolean =
        bean?.mediaType == 2 || CommonUtil.isM3u8(entity.url) || bean?.mediaType == -1 &&
            !CommonUtil.isDirectMedia(entity.url) && HelperUtil.isMasterOrMediaPlaylist(entity.url, bean.headers) == HelperUtil.PlaylistType.MEDIA

    // Aria callbacks (through WebTaskFragment$$DownloadListenerProxy): the row takes the task's own
    // entity and redraws its progress; a started task keeps the download notification going.
    @Download.onTaskStart
    @Download.onTaskResume
    fun onStart(task: DownloadTask) {
        // The row shows the started state before the notification service is told.
        onRunning(task)
        DownloadService.start(App.instance, task.key, null)
    }

    @Download.onPre
    @Download.onWait
    @Download.onTaskRunning
    @Download.onTaskStop
    @Download.onTaskFail
    fun onRunning(task: DownloadTask) {
        val adapter = adapter ?: return
        // Matched by id, because the entity Aria hands over need not be the object in the row.
        val position = adapter.items.indexOfFirst { it.id == task.entity.id }
        // Tasks with no row, such as locked ones, are ignored.
        if (position < 0) return
        // a new entity object rebinds the whole row, so its listeners hold the live entity
        if (adapter.items[position] !== task.entity) adapter.set(position, task.entity)
        else adapter.notifyItemChanged(position, 0)
    }

    // a finished download asks for a rating, once per install
    @Download.onTaskComplete
    fun onComplete(task: DownloadTask) {
        // The row gets its finished state before the rating dialog.
        onRunning(task)
        activity?.showRatingDialog()
    }

    override fun onDestroy() {
        // Unregistered after super.onDestroy, so no callback reaches a destroyed fragment.
        super.onDestroy()
        Aria.download(this).unRegister()
    }
}
