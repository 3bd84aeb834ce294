package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import androidx.core.view.isVisible
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welralia.base.BaseViewModel
import com.welralia.ext.click
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.ActivityPrivateZoneBinding
import com.zennoria.videodownloader.ui.adapter.PlayPositionCallback
import com.zennoria.videodownloader.ui.adapter.PrivateZoneAdapter
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.isSelect
import java.io.File

/**
 * The finished downloads whose files are locked in the private folder. In lock mode (extra
 * "lockMode") it lists the ones not locked yet, to pick some and lock them; otherwise tvLock
 * unlocks the selected ones, and tvLockFiles opens lock mode.
 */
class PrivateZoneActivity :
    BaseActivity<BaseViewModel, ActivityPrivateZoneBinding>(BaseViewModel::class.java, R.layout.activity_private_zone) {

    /**
     * Lazy, because the intent that isLockMode reads is not there while the activity is being
     * constructed.
     */
    private val zoneAdapter by lazy { PrivateZoneAdapter(isLockMode()) }

    fun getAdapter(): PrivateZoneAdapter = zoneAdapter

    fun isLockMode(): Boolean = intent.getBooleanExtra(EXTRA_LOCK_MODE, false)

    override fun initView() {
        binding.rvZone.adapter = zoneAdapter
        zoneAdapter.setOnItemClickListener { _, view, position ->
            val item = zoneAdapter.items[position]
            if (isLockMode()) {
                item.isSelect = !item.isSelect
                zoneAdapter.notifyItemChanged(position, 0)
                updateLockNum()
                return@setOnItemClickListener
            }
            val extra = item.str.parseExtraBean()
            val path = extra?.lockPath ?: item.filePath
            // The image check uses the original file path; only its name and extension matter,
            // because the locked copy keeps the same name.
            if (ToolUtil.isValidImage(item.filePath)) {
                val group = DownloadGroupEntity().apply {
                    subEntities = listOf(DownloadEntity().setFilePath(path))
                    str = item.str
                }
                PictureDetailActivity.start(this, view, listOf(path), group)
            } else {
                startForResult(PlayerActivity.createIntent(this, item), PlayPositionCallback(extra, item)::invoke)
            }
        }
        binding.tvSelectAll.setOnClickListener(PrivateZoneClickListener(this, binding))
        binding.tvLock.setText(if (isLockMode()) R.string.zone_lock else R.string.zone_unlock)
        binding.tvLockNum.isVisible = isLockMode()
        binding.tvLock click { moveSelected() }
        // outside lock mode: opens lock mode, and the files locked there show on return
        binding.tvLockFiles.isVisible = !isLockMode()
        binding.tvLockFiles click {
            // The list reloads on any return, whatever the result.
            startForResult(Intent(this, PrivateZoneActivity::class.java).putExtra(EXTRA_LOCK_MODE, true)) { _, _ -> refresh() }
        }
        refresh()
    }

    private fun refresh() {
        val tasks = Aria.download(this).allCompleteTask.orEmpty()
            .filter { (it.str.parseExtraBean()?.lockPath != null) != isLockMode() }
        zoneAdapter.submitList(tasks)
        binding.tvSelectAll.isSelected = false
        binding.layoutBottom.isVisible = isLockMode()
        if (isLockMode()) updateLockNum()
    }

    private fun updateLockNum() {
        val count = zoneAdapter.items.count { it.isSelect }
        binding.tvLockNum.text = getString(R.string.lock_num).format(count)
        binding.tvLock.isEnabled = count > 0
        binding.tvLock.alpha = if (count > 0) 1.0f else 0.6f
    }

    // Locking moves a file into the private folder, unlocking moves it back to the task's path.
    private fun moveSelected() {
        val lock = isLockMode()
        // mkdirs does nothing if the folder already exists.
        val privateDir = File(FileUtil.appDir(), ".private").apply { mkdirs() }
        zoneAdapter.items.filter { it.isSelect }.forEach { entity ->
            val extra = entity.str.parseExtraBean() ?: ExtraBean()
            val origin = File(entity.filePath)
            val target = ToolUtil.resolveTarget(if (lock) privateDir else origin.parentFile!!, origin.name)
            // The file moves from where it is now, which is the private copy when locked. If the
            // rename fails, the record is left unchanged.
            if (File(extra.lockPath ?: entity.filePath).renameTo(target)) {
                extra.lockPath = if (lock) target.absolutePath else null
                extra.lockTime = if (lock) System.currentTimeMillis() else 0
                // Locking keeps filePath as the original path, so unlocking can move the file back
                // there.
                if (!lock) entity.filePath = target.absolutePath
                entity.str = extra.toJsonString()
                entity.update()
            }
        }
        refresh()
    }

    companion object {
        const val EXTRA_LOCK_MODE = "lockMode"
    }
}
