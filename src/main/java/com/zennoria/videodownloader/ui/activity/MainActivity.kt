package com.zennoria.videodownloader.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivityMainBinding
import com.zennoria.videodownloader.ui.adapter.FragmentsAdapter
import com.zennoria.videodownloader.ui.customview.showExitAppDialog
import com.zennoria.videodownloader.ui.fragment.BrowserFragment
import com.zennoria.videodownloader.ui.fragment.TaskFragment
import com.zennoria.videodownloader.viewmodel.MainViewModel

/**
 * The main screen: tab 0 the browser, tab 1 the downloads. The notification and
 * [start] open a tab through the extras "currentPage" and "taskPage".
 */
class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(MainViewModel::class.java, R.layout.activity_main) {

    lateinit var browserFragment: BrowserFragment

    var taskFragment: TaskFragment? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Set before super.onCreate, so anything that runs during it already finds this activity
        // in instance.
        instance = this
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that initView has already built the pager and tabs.
        openPage(intent)
    }

    override fun initView() {
        // after a re-creation the pager restores its own fragments under the tags "f0", "f1"
        browserFragment = supportFragmentManager.findFragmentByTag("f0") as? BrowserFragment ?: BrowserFragment()
        val tasks = supportFragmentManager.findFragmentByTag("f1") as? TaskFragment ?: TaskFragment()
        taskFragment = tasks
        binding.viewPager.isUserInputEnabled = false
        // both tabs stay created, so downloads reach the task list before it was opened
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = FragmentsAdapter(supportFragmentManager, lifecycle, listOf(browserFragment, tasks))
        binding.tabTask.setOnClickListener(MainClickListener(this, 0))
        binding.tabBrowser.setOnClickListener(MainClickListener(this, 1))
        // After a re-creation the pager keeps its page, so the tabs follow currentItem rather than
        // assuming tab 0.
        selectTab(binding.viewPager.currentItem)
        // Back is handled in this order: leave select mode, then go back in the browser, and only
        // when the browser has no history ask before exiting.
        onBackPressedDispatcher.addCallback(this) {
            when {
                App.instance.appViewModel.isEditMode.value == true -> taskFragment?.exitSelectMode()
                !browserFragment.goBack() -> showExitAppDialog(this@MainActivity) { finish() }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    // the screens the tabs do not hold: the private zone behind its PIN pad, more apps, settings
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val screen = when (item.itemId) {
            R.id.menuPrivateZone -> PasswordActivity::class.java
            R.id.menuMoreApps -> MoreAppActivity::class.java
            R.id.menuSettings -> SetActivity::class.java
            else -> return super.onOptionsItemSelected(item)
        }
        startActivity(Intent(this, screen))
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the intent, so a later getIntent returns this one and not the first launch
        // intent.
        setIntent(intent)
        openPage(intent)
    }

    // the extras of start() and of the download notification
    private fun openPage(intent: Intent) {
        val page = intent.getIntExtra("currentPage", -1)
        // -1 is the default for a missing extra, which means no tab was asked for.
        if (page < 0) return
        selectTab(page)
        // Only the downloads tab takes a sub-page and a URL; a missing "taskPage" falls back to 0.
        if (page == 1) taskFragment?.showPage(intent.getIntExtra("taskPage", 0), intent.getStringExtra("downloadUrl"))
    }

    fun selectTab(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        binding.tabBrowser.isSelected = index == 0
        binding.tabTask.isSelected = index == 1
    }

    override fun onDestroy() {
        // A newer MainActivity may already have replaced instance, so it is cleared only while it
        // still points here.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        var instance: MainActivity? = null

        fun start(context: Context, currentPage: Int) {
            val intent = Intent(context, MainActivity::class.java).putExtra("currentPage", currentPage)
            // Starting from a context that is not an activity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
