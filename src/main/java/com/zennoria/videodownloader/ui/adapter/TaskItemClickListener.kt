package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterHomeTaskBinding
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.activity.PlayerActivity
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.isSelect
import com.zennoria.videodownloader.utils.logEvent

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for single download rows. Three slots are shared across actions and their roles
 * swap by action, so each public constructor fixes both the order and the action. Actions 0 and 1
 * come from the holder constructor. Action 2 comes only from the TaskAdapter constructor and lands
 * in the else branch.
 */
class TaskItemClickListener private constructor(
  @JvmField val action: Int,
  @JvmField val entity: DownloadEntity,
  // The adapter for actions 0 and 1, the item binding otherwise.
  @JvmField val adapterOrBinding: Any,
  // The item binding for actions 0 and 1, the adapter otherwise.
  @JvmField val bindingOrAdapter: Any,
  // The view holder for actions 0 and 1, the clicked entity otherwise.
  @JvmField val holderOrEntity: Any,
  @JvmField val bean: ExtraBean
) : View.OnClickListener {

  /**
   * Always builds action 2. The binding goes first and the adapter second, the reverse of the
   * other constructor.
   */
  constructor(
    downloadEntity: DownloadEntity,
    binding: AdapterTaskBinding,
    adapter: TaskAdapter,
    clickedEntity: DownloadEntity,
    bean: ExtraBean
  ) : this(2, downloadEntity, binding, adapter, clickedEntity, bean)

  /**
   * The caller supplies the action. Only 0 or 1 match the casts below; any other value reaches the
   * else branch and fails its AdapterTaskBinding cast.
   */
  constructor(
    adapter: BaseQuickAdapter<*, *>,
    downloadEntity: DownloadEntity,
    binding: ViewDataBinding,
    bean: ExtraBean,
    holder: DataBindingHolder<*>,
    action: Int
  ) : this(action, downloadEntity, adapter, binding, holder, bean)

  override fun onClick(view: View) {
    when (action) {
      0 -> {
        val adapter = adapterOrBinding as HomeTaskAdapter
        val binding = bindingOrAdapter as AdapterHomeTaskBinding
        val holder = holderOrEntity as DataBindingHolder<*>
        // In edit mode a tap on these rows is ignored. Otherwise the click work runs on the main
        // thread within the fragment's lifecycle.
        if (App.instance.appViewModel.isEditMode.value != true) {
          adapter.fragment.lifecycleScope.launch(Dispatchers.Main) {
            // The home twin of ShowMorePopup: the task opens in the downloads list, and its row
            // there shows the same menu once the list has scrolled to it.
            val main = MainActivity.instance ?: return@launch
            main.selectTab(1)
            main.taskFragment?.showPage(0, entity.url)
            val web = main.taskFragment?.webTaskFragment?.takeIf { it.view != null } ?: return@launch
            delay(300)
            val position = web.adapter?.items?.indexOfFirst { it.id == entity.id } ?: -1
            (web.binding.rvTask.findViewHolderForAdapterPosition(position) as? DataBindingHolder<*>)
              ?.let { (it.binding as AdapterTaskBinding).ivMore.performClick() }
          }
        }
      }
      1 -> {
        val adapter = adapterOrBinding as TaskAdapter
        val binding = bindingOrAdapter as AdapterTaskBinding
        val holder = holderOrEntity as DataBindingHolder<*>
        if (App.instance.appViewModel.isEditMode.value != true) {
          adapter.fragment.lifecycleScope.launch(
            Dispatchers.Main,
          ) { ShowMorePopup(entity, adapter, binding, bean, holder as DataBindingHolder<AdapterTaskBinding>)(this) }
        }
      }
      else -> {
        val binding = adapterOrBinding as AdapterTaskBinding
        val adapter = bindingOrAdapter as TaskAdapter
        if (App.instance.appViewModel.isEditMode.value == true) {
          entity.isSelect = !entity.isSelect
          binding.ivSelect.isSelected = entity.isSelect
          // The hosting fragment is updated, and so is the main activity's task fragment, when
          // that activity and fragment exist. This keeps both selection counts in step.
          adapter.fragment.updateSelectNum()

          val mainActivity = MainActivity.instance
          if (mainActivity != null) {
            val taskFragment = mainActivity.taskFragment
            if (taskFragment != null) {
              taskFragment.updateSelectNum()
            }
          }

        } else {
          val file = File(entity.filePath)
          if (entity.state == IEntity.STATE_COMPLETE) {
            // When a completed file has been deleted outside the app, its download record and its
            // list entry are removed together. holderOrEntity is the clicked entity for this
            // action.
            if (!file.exists()) {
              // The downloaded file is gone: drop its record and the list entry.
              ToastUtil.show(adapter.context.getString(R.string.file_not_exit))

              // The binding object is passed as the Aria registration target.
              Aria.download(binding).load(entity.id).removeRecord()
              adapter.fragment.removeTasks(mutableListOf(holderOrEntity as DownloadEntity))
              adapter.fragment.refreshList()

            } else {
              val context: Context = adapter.fragment.requireContext()
              // logEvent runs after the player launch is requested, and only for files that still
              // exist.
              adapter.fragment.startForResult(
                PlayerActivity.createIntent(context, entity),
                PlayPositionCallback(bean, entity)::invoke
              )
              logEvent("Click_TaskPageDownloaded", "PlayVideo")
            }
          } else if (entity.state == IEntity.STATE_RUNNING) {
            // A running task at 98 percent or more is left alone. Below that, the tap starts IO
            // work for it.
            if (entity.percent < 98) {
              adapter.fragment.lifecycleScope.launch(
                Dispatchers.IO,
              ) { StopDownload(adapter, entity)() }
            }
          } else {
            // Any other state is handed to the row's download button, so tapping the row acts the
            // same as tapping that button.
            binding.ivDownload.performClick()
          }
        }
      }
    }
  }
}
