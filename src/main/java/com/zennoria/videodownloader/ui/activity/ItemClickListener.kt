package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.ui.adapter.FeedbackPicAdapter
import com.zennoria.videodownloader.ui.adapter.MoreAppAdapter
import com.zennoria.videodownloader.ui.adapter.PasswordAdapter
import com.zennoria.videodownloader.ui.adapter.PicturePreviewAdapter
import com.zennoria.videodownloader.ui.adapter.ReportTypeAdapter
import com.zennoria.videodownloader.ui.adapter.SearchHistoryAdapter
import com.zennoria.videodownloader.ui.adapter.SoftSuggestionAdapter
import com.zennoria.videodownloader.utils.ToolUtil

/**
 * The kind selects which casts apply to first and second, and their order differs by kind. In
 * kinds 0 to 5 first is the adapter and second the activity, while in kind 6 and above first is
 * the SearchActivity and second the adapter.
 */
class ItemClickListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                first as FeedbackPicAdapter
                second as FeedbackActivity
                // A null or blank item is the add-picture slot. Only that slot opens the picker,
                // so tapping an existing picture does nothing here.
                val item = first.getItem(position) as String?
                if (item.isNullOrBlank()) {
                    //插入图片
                    val intent = Intent(Intent.ACTION_PICK).apply {
                        type = "image/*"
                    }
                    second.startForResult(intent, first.picAdapterResult(second))
                }
            }

            1 -> {
                first as ReportTypeAdapter
                second as FeedbackActivity
                // This flips the flag in place. Submit state is recomputed afterwards so the
                // button follows the new selection.
                first.checkedStates[position] = !first.checkedStates[position]
                // The payload 0 asks for a partial rebind of the single row instead of a full
                // redraw.
                first.notifyItemRangeChanged(position, 1, 0)
                second.updateSubmitState()
            }

            2 -> {
                first as MoreAppAdapter
                second as MoreAppActivity
                // Every path that cannot launch the app falls back to its store page. That covers
                // a missing launch intent, a launch that throws, and an app that is not installed.
                if (ToolUtil.isAppInstalled(first.items[position].pkgName)) {
                    val pkgName: String = first.items[position].pkgName
                    try {
                        val intent: Intent? = second.packageManager.getLaunchIntentForPackage(pkgName)
                        if (intent != null) {
                            second.startActivity(intent) // 启动该应用
                        } else {
                            CommonUtil.openAppStore(pkgName)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CommonUtil.openAppStore(pkgName)
                    }
                } else {
                    CommonUtil.openAppStore(first.items[position].pkgName)
                }
            }

            3 -> {
                first as PasswordAdapter
                second as PasswordActivity
                val item = first.getItem(position) as String?
                if (!item.isNullOrBlank()) {
                    val currText = second.binding.etPassword.text.toString()
                    // 删除
                    if (item == "-1") {
                        //删除
                        if (currText.isNotBlank()) {
                            second.binding.etPassword.setText(
                                currText.substring(0, currText.length - 1)
                            )
                        }
                    } else {
                        // Four digits is the full code, so further digits are not appended. Once
                        // an error is showing, the next digit starts a new entry, replacing the
                        // text with that one digit.
                        if (currText.length == 4) {
                            // 输入完成
                            if (second.binding.tvError.isVisible) {
                                second.binding.etPassword.setText(item)
                            }
                        } else {
                            second.binding.etPassword.setText(
                                currText + item
                            )
                            // Haptic feedback comes only when a digit is actually appended.
                            second.vibrator.vibrate(50)
                        }
                    }
                }
            }

            4 -> {
                first as PicturePreviewAdapter
                second as PictureDetailActivity
                first.selectedPosition = position
                // Every row is rebound so the old selection loses its highlight along with the new
                // one gaining it.
                first.notifyItemRangeChanged(0, first.itemCount, 0)
                second.binding.viewPager.setCurrentItem(position, false)
            }

            5 -> {
                first as ReportTypeAdapter
                second as ReportTaskActivity
                first.checkedStates[position] = !first.checkedStates[position]
                first.notifyItemRangeChanged(position, 1, 0)
                // Submit is enabled by at least 4 non-space characters or any checked type. For
                // example, "ab  c" trims to 5 and enables it, and two characters with nothing
                // checked disable it.
                second.binding.tvSubmit.isEnabled = second.binding.etContent.text.trim().length
                    .let { it >= 4 } || first.checkedStates.any { it }
                second.binding.tvSubmit.alpha = if (second.binding.tvSubmit.isEnabled) 1.0f else 0.5f
            }

            6 -> {
                first as SearchActivity
                second as SearchHistoryAdapter
                val bean = second.getItem(position) as WebInfoBean?
                //获取点击项的链接地址
                val url =
                    bean?.url
                // The url may be null when the row has no bean, and it is passed on as is.
                first.openUrl(url)
            }

            else -> {
                first as SearchActivity
                second as SoftSuggestionAdapter
                // The suggestion is appended to the current text, and the cursor then moves to the
                // end.
                val currText = first.binding.etSearch.text!!

                val item = "${currText.toString()}${second.getItem(position) as String?}"
                first.binding.etSearch.apply {
                    setText(item)
                    setSelection(first.binding.etSearch.text!!.length)
                }

                when (second.getItem(position) as String?) {
                    "." -> {
                        first.logEvent("Keyboard_Options", ".")
                    }
                    ".com" -> {
                        first.logEvent("Keyboard_Options", ".com")
                    }
                    "/" -> {
                        first.logEvent("Keyboard_Options", "/")
                    }
                    "www." -> {
                        first.logEvent("Keyboard_Options", "www.")
                    }
                    "wap." -> {
                        first.logEvent("Keyboard_Options", "wap.")
                    }
                    else -> {
                        // Any suggestion not listed above is logged as ".to".
                        first.logEvent("Keyboard_Options", ".to")
                    }
                }
            }
        }
    }
}
