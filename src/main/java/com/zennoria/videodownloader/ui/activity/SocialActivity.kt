package com.zennoria.videodownloader.ui.activity

import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.inf.IEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.ext.setOnClick
import com.welralia.ext.toJsonString
import com.welralia.utils.CommonUtil.isVideo
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.ActivitySocialBinding
import com.zennoria.videodownloader.ui.adapter.FragmentsAdapter
import com.zennoria.videodownloader.ui.customview.ParseInstagramDialog
import com.zennoria.videodownloader.ui.customview.showConfirmDialog
import com.zennoria.videodownloader.ui.fragment.SOCIAL_NAMES
import com.zennoria.videodownloader.ui.fragment.SocialBrowserFragment
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.isSelect
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import com.zennoria.videodownloader.viewmodel.WebViewModel
import com.zennoria.videodownloader.viewmodel.checkStoragePermission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A social platform's screen. Page 0 takes a post link (paste, parse, download) above the two
 * newest downloads; page 1 lists all of the platform's downloads, with pause/resume all. A long
 * press on a download opens select mode: the top bar counts the picks and selects all, the bottom
 * bar resumes or deletes them. Extras: "url" (a link parsed at once) and "page".
 */
abstract class SocialActivity<VM : WebViewModel>(vmClass: Class<VM>, val platform: Int) :
    BaseActivity<VM, ActivitySocialBinding>(vmClass, R.layout.activity_social) {

    /**
     * Page 0, the link page. Its taskPage is the list of the two newest downloads.
     */
    lateinit var browserFragment: SocialBrowserFragment

    // page 1, the full list
    lateinit var taskPage: Fragment

    /**
     * The sheet shown while a link is parsed. It is null when no sheet shows.
     */
    private var parseDialog: ParseInstagramDialog? = null

    // the post link being parsed
    private var parsingUrl = ""

    /**
     * This callback is registered disabled on first use. The isEditMode observer turns it on, so
     * back leaves select mode before it leaves the screen.
     */
    private val backInSelectMode by lazy { onBackPressedDispatcher.addCallback(this, false) { exitSelectMode() } }

    // a task list of the platform: the link page's two newest, or all
    abstract fun newTaskPage(isFromBrowser: Boolean): Fragment

    // the rows of the list on screen, and what the bars do with that list
    abstract fun pageAdapter(): BaseQuickAdapter<DownloadGroupEntity, *>

    /**
     * These run the pause-all and resume-all buttons of the task bar, for the list on screen.
     */
    abstract fun pauseAll()

    abstract fun resumeAll()

    // drops a deleted group from both lists
    abstract fun removeTask(task: DownloadGroupEntity)

    /**
     * Marks the row of a post that is already downloaded, found by its alias.
     */
    abstract fun taskHighLight(alias: String)

    // parses a post link; the sources come to onSources, a failure to parseFailed
    abstract fun parse(url: String)

    // the link tab (0), the task tab (1) and the select-all view (2)
    abstract fun clickListener(kind: Int): View.OnClickListener

    override fun initView() {
        // platform indexes SOCIAL_NAMES and the sheet table in startParse, so it must be 0 to 3.
        title = SOCIAL_NAMES[platform]
        // another screen's select mode is not this one's
        exitSelectMode()
        // After a recreation the fragment manager still holds the pages under these tags. Reusing
        // them keeps these fields pointing at the pages on screen.
        browserFragment = supportFragmentManager.findFragmentByTag("f0") as? SocialBrowserFragment ?: SocialBrowserFragment()
        taskPage = supportFragmentManager.findFragmentByTag("f1") ?: newTaskPage(false)
        // With two pages, both stay created, so pages() can reach both lists.
        binding.viewPager.offscreenPageLimit = 1
        // Swiping is off; only the tabs switch pages.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = FragmentsAdapter(supportFragmentManager, lifecycle, listOf(browserFragment, taskPage))
        binding.tvTabLink.setOnClickListener(clickListener(0))
        binding.tvTabTask.setOnClickListener(clickListener(1))
        binding.ivSelectAll.setOnClickListener(clickListener(2))
        binding.tvPauseAll.setOnClick { pauseAll() }
        binding.tvResumeAll.setOnClick { resumeAll() }
        binding.tvExitSelect.setOnClick { exitSelectMode() }
        binding.downloadButton.setOnClick { resumeSelected() }
        binding.deleteButton.setOnClick { deleteSelected() }
        // The "page" extra picks the first tab, 0 by default.
        selectTab(intent.getIntExtra("page", 0))
        intent.getStringExtra("url")?.let { startParse(it) }
    }

    override fun createObserve() {
        val app = App.instance
        // a long press on a row opens select mode
        app.eventViewModel.showTopVerify.observe(this) { if (it == true) app.appViewModel.isEditMode.value = true }
        // isEditMode is app-wide, so the bars of this screen follow a long press in either list.
        app.appViewModel.isEditMode.observe(this) { edit ->
            binding.layoutSelect.isVisible = edit == true
            binding.layoutBottom.isVisible = edit == true
            binding.layoutTabs.isVisible = edit != true
            backInSelectMode.isEnabled = edit == true
        }
        // The parse sheet closes once loading ends, whatever the outcome.
        viewModel.loading.observe(this) { if (it == false) hideParsing() }
        // An error reply closes the sheet. notShow keeps the toast from showing.
        viewModel.responseData.observe(this) {
            hideParsing()
            if (!it.notShow) ToastUtil.show(it.message ?: getString(R.string.social_parse_failed))
        }
    }

    /**
     * index is 0 or 1, and the page switches without animation. Page 1 shows the pause/resume
     * tools and clears its new-task dot.
     */
    fun selectTab(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        binding.tvTabLink.isSelected = index == 0
        binding.tvTabTask.isSelected = index == 1
        binding.layoutTaskTools.isVisible = index == 1
        if (index == 1) binding.newTaskDot.visibility = View.GONE
    }

    // the task list on screen
    fun currentFragment(): Fragment = if (binding.viewPager.currentItem == 0) browserFragment.taskPage else taskPage

    /**
     * Both lists, so a deleted group leaves the link page and the full list alike.
     */
    fun pages() = listOf(browserFragment.taskPage, taskPage)

    /**
     * Both flags are written only when set. LiveData hands its last value to a new observer, so a
     * true left in showTopVerify would reopen select mode on the next screen that observes it.
     */
    fun exitSelectMode() {
        val app = App.instance
        if (app.appViewModel.isEditMode.value == true) app.appViewModel.isEditMode.value = false
        if (app.eventViewModel.showTopVerify.value == true) app.eventViewModel.showTopVerify.value = false
    }

    // the count of the select bar; download and delete need a pick
    fun showSelectNum(selectNum: Int) {
        binding.tvSelectNum.text = getString(R.string.num_selects, selectNum)
        listOf(binding.downloadButton, binding.deleteButton).forEach {
            // With nothing picked, download and delete are dimmed and disabled.
            it.alpha = if (selectNum > 0) 1f else 0.5f
            it.isEnabled = selectNum > 0
        }
        refreshSelectState()
    }

    // select-all shows on while every row of the list is picked
    fun refreshSelectState() {
        // The lists live inside the pages, so nothing is read before page 0 is attached.
        if (!browserFragment.isAdded) return
        val items = pageAdapter().items
        // An empty list never shows select-all as on.
        binding.ivSelectAll.isSelected = items.isNotEmpty() && items.all { it.isSelect }
    }

    // select-all of the screens without a click-listener class, as Lemon8ClickListener does it
    fun selectAll(v: View, updateSelectState: () -> Unit) {
        v.isSelected = !v.isSelected
        pageAdapter().items.forEach { it.isSelect = v.isSelected }
        // Payload 2 redraws only the selection look of each row.
        pageAdapter().notifyItemRangeChanged(0, pageAdapter().itemCount, 2)
        updateSelectState()
    }

    /**
     * A picked group without sub entities is left out.
     */
    private fun picked() = pageAdapter().items.filter { it.isSelect && !it.subEntities.isNullOrEmpty() }

    // the picked unfinished downloads start again
    private fun resumeSelected() {
        // Finished and running groups are left as they are.
        picked().filter { it.state != IEntity.STATE_COMPLETE && it.state != IEntity.STATE_RUNNING }
            .forEach { Aria.download(this).loadGroup(it.id).resume() }
        exitSelectMode()
    }

    private fun deleteSelected() {
        // The picks are taken before asking, so the dialog acts on what was picked when it opened.
        val picked = picked()
        showConfirmDialog(this) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Aria's cancel(true) runs on the IO dispatcher; the rows are dropped afterwards
                // on the main thread.
                picked.forEach { Aria.download(this).loadGroup(it.id).cancel(true) }
                withContext(Dispatchers.Main) {
                    picked.forEach { removeTask(it) }
                    exitSelectMode()
                }
            }
        }
    }

    fun startParse(url: String) {
        // Kept as the webUrl of the download's extra.
        parsingUrl = url
        // Any sheet of an earlier parse is closed first.
        hideParsing()
        // the sheet's platforms: 0 Instagram, 1 Threads, 2 Lemon8; Facebook keeps its defaults
        parseDialog = ParseInstagramDialog(this, intArrayOf(3, 0, 2, 1)[platform]).apply { show() }
        parse(url)
    }

    private fun hideParsing() {
        parseDialog?.dismiss()
        parseDialog = null
    }

    fun parseFailed() {
        hideParsing()
        ToastUtil.show(getString(R.string.social_parse_failed))
    }

    // the media of the parsed post: of several videos (HD and SD) one is picked, else all go
    fun onSources(list: List<SourceBean>) {
        hideParsing()
        // An empty result closes the sheet and does nothing else, with no toast.
        if (list.isEmpty()) return
        val videos = list.filter { it.title.isVideo() }
        // With two videos and a picture, the dialog lists the two videos and only the chosen one
        // is downloaded. The picture is dropped.
        if (videos.size > 1) {
            AlertDialog.Builder(this)
                .setItems(videos.map { it.formatId ?: it.title }.toTypedArray()) { _, which -> downloadPost(listOf(videos[which])) }
                .show()
        } else {
            downloadPost(list)
        }
    }

    // one Aria group per post, in a folder of its own; a post already there is shown instead
    fun downloadPost(sources: List<SourceBean>) {
        // A null url becomes "", so this list stays as long as the sub names list.
        val urls = sources.map { it.url.orEmpty() }
        val aria = Aria.download(this)
        // The same url list already has a task: page 1 opens and the row is highlighted instead of
        // being added twice.
        if (aria.taskExists(urls)) {
            selectTab(1)
            aria.getGroupEntity(urls)?.str.parseExtraBean()?.alias?.let { taskHighLight(it) }
            return
        }
        viewModel.checkStoragePermission(this) { path ->
            val first = sources.first()
            // the post's name: its file's, without the index the files of a gallery carry
            val name = first.title.orEmpty().substringBeforeLast('.').let { if (sources.size > 1) it.substringBeforeLast('_') else it }
            val dir = ToolUtil.uniqueName(File(path).apply { mkdirs() }, name)
            // alias is the folder's name, which highlight and rename match on. mediaType is 1 when
            // the first file is a video, else -1.
            val extra = ExtraBean(
                cover = first.cover, webUrl = parsingUrl, headers = first.headers, alias = dir.name,
                createTime = System.currentTimeMillis(), mediaType = if (first.title.isVideo()) 1 else -1
            )
            // Sub file names follow the urls' order. Permissions are skipped because storage was
            // checked just above.
            aria.loadGroup(urls).setDirPath(dir.absolutePath).setSubFileName(sources.map { it.title.orEmpty() })
                .setExtendField(extra.toJsonString()).unknownSize().ignoreCheckPermissions().create()
            selectTab(1)
        }
    }

    override fun onDestroy() {
        // Only a finishing screen resets the app-wide select mode; a recreation keeps it.
        if (isFinishing) exitSelectMode()
        super.onDestroy()
    }
}
