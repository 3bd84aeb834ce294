package com.zennoria.videodownloader.viewmodel

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.arialyy.aria.core.download.DownloadEntity
import com.google.gson.JsonSyntaxException
import com.welralia.ext.gson
import com.welralia.utils.LogUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.FragmentTaskBinding
import com.zennoria.videodownloader.databinding.FragmentWebBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.utils.SnackBarUtil
import com.zennoria.videodownloader.utils.ToolUtil
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun WebViewModel.startDownload(
    context: BaseActivity<*, *>,
    downloadList: List<DownloadEntity>,
    view: View
) {
    viewModelScope.launch {
        checkStoragePermission(context) { path ->
            CacheManager.clear(path)
            // A single thread runs the file checks and renames one at a time.
            val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            dispatcher.use {
                context.lifecycleScope.launch(dispatcher) {

                    val rootDir = File(path)
                    // The folder must exist before uniqueName checks it for name clashes below.
                    if (!rootDir.exists()) rootDir.mkdirs()

                    // Snapshot of the current task list, copied so the matching below does not see
                    // later adapter changes. With no main activity or fragment it is empty and
                    // every entity counts as new.
                    val tasks = MainActivity.instance?.taskFragment?.webTaskFragment?.adapter?.items?.toList() ?: emptyList()

                    val replaceList = mutableListOf<DownloadEntity>()
                    val addList = mutableListOf<DownloadEntity>()

                    // Each entity goes to exactly one of the two lists, and input order is kept
                    // within each list.
                    downloadList.forEach { entity ->
                        val jsonData = try {
                            // Unparseable extras become null instead of aborting the whole batch.
                            gson.fromJson(entity.str, ExtraBean::class.java)
                        } catch (e: JsonSyntaxException) {
                            LogUtil.log("jsonError:${e.message}")
                            null
                        }
                        val isSameEntity = tasks.any { task ->
                            val taskJsonData = try {
                                gson.fromJson(task.str, ExtraBean::class.java)
                            } catch (e: JsonSyntaxException) {
                                LogUtil.log("jsonError:${e.message}")
                                null
                            }
                            // && binds tighter than ||, so a task matches when both webUrl and
                            // fileName agree, or when the url alone agrees. If both extras fail to
                            // parse, the two null webUrls compare equal and the fileName decides.
                            taskJsonData?.webUrl == jsonData?.webUrl && task.fileName == entity.fileName
                                    || task.url == entity.url
                        }
                        if (isSameEntity) {
                            replaceList.add(entity)
                        } else {
                            addList.add(entity)
                        }
                    }

                    // 生成不重复的文件名
                    val list = addList.map { entity ->
                        entity.fileName =  ToolUtil.uniqueName(rootDir, entity.fileName).name
                        entity
                    }

                    // Snackbar, adapter and fragment calls touch views, so they run on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        val addFlag = list.isNotEmpty()
                        val replaceFlag = replaceList.isNotEmpty()

                        // The snackbar is lifted by the web page height only while that page is
                        // visible, otherwise by 0.
                        val height = if (MainActivity.instance?.browserFragment?.webFragment?.binding?.root?.visibility == View.VISIBLE)
                            MainActivity.instance?.browserFragment?.webFragment?.binding?.root?.height ?: 0
                        else 0

                        if (addFlag) {
                            context.getString(R.string.task_add_toast).let { string ->
                                SnackBarUtil.show(string, view, paddingBottom = height, click = { MainActivity.start(context, 1) }) }
                            MainActivity.instance?.taskFragment?.webTaskFragment?.addTasks(list)
                        }

                        if (replaceFlag) {
                            // Existing tasks are shown on the task screen's first page before they
                            // are refreshed.
                            MainActivity.start(context, 1)

                            if (MainActivity.instance?.taskFragment?.isAdded == true) MainActivity.instance?.taskFragment?.binding?.viewPager?.setCurrentItem(0, false)
                            MainActivity.instance?.taskFragment?.webTaskFragment?.refreshTasks(replaceList)
                        }
                    }
                }
            }
        }
    }
}
