package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.welralia.ext.clickNoRepeat
import com.welralia.ext.gone
import com.welralia.ext.visible
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.TaskSocialBean
import com.zennoria.videodownloader.databinding.AdapterTaskSocialBinding
import com.zennoria.videodownloader.ui.activity.FacebookActivity
import com.zennoria.videodownloader.ui.activity.InstagramActivity
import com.zennoria.videodownloader.ui.activity.Lemon8Activity
import com.zennoria.videodownloader.ui.activity.ThreadsActivity
import com.zennoria.videodownloader.utils.WebViewUtil
import unnamed.buildSpannableString

/**
 * Rows for the social task list. An item with a blank title is the slot for the native ad; every
 * other item is a social entry. Both kinds share one layout.
 */
class SocialAdapter : BaseQuickAdapter<TaskSocialBean, DataBindingHolder<AdapterTaskSocialBinding>>() {

    /**
     * This is the ad drawn into the blank-title row. While it is null that row is left exactly as
     * the recycled holder had it.
     */
    var nativeAd: NativeAd? = null

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterTaskSocialBinding>,
        position: Int,
        item: TaskSocialBean?
    ) {
        val binding = holder.binding
        item?.let {
            // A blank title marks the ad slot, not a social entry.
            if (it.title.isBlank()) {
                nativeAd?.let { nativeAd ->
                    binding.nativeAdView.visible()
                    // Hide the social layout, since this holder may have shown a social row
                    // before.
                    binding.layoutSocial.gone()
                    //广告内容
                    val headline = nativeAd.headline
                    val nativeTitle = binding.nativeTitle
                    nativeTitle.text = headline
                    val content = binding.tvAdDesc
                    // The ad tag image always comes first. A non-null body follows after a space
                    // and a tab. With a null body, only the tag shows.
                    content.buildSpannableString {
                        this.addImage(R.mipmap.ad_tag)
                        nativeAd.body?.let { body ->
                            this.addText(" \t$body", null)
                        }
                    }
                    val cta = nativeAd.callToAction
                    val btn = binding.btnCta
                    btn.text = cta
                    val icon = nativeAd.icon?.drawable
                    val ivIcon = binding.ivIcon
                    ivIcon.setImageDrawable(icon)
                    // Each asset view is registered before setNativeAd is called, so the ad is
                    // bound with all of them.
                    binding.nativeAdView.apply {
                        headlineView = nativeTitle
                        bodyView = content
                        callToActionView = btn
                        mediaView = binding.mediaView
                        iconView = ivIcon
                        setNativeAd(nativeAd)
                    }
                    // Media and icon take turns. The icon shows only when the ad has no media
                    // content.
                    if (nativeAd.mediaContent != null) {
                        binding.mediaView.visible()
                        ivIcon.isVisible = false
                    } else {
                        binding.mediaView.gone()
                        ivIcon.isVisible = true
                    }
                }
            } else {
                binding.ivSocial.setImageResource(it.icon)
                binding.tvTitle.text = item.title
                binding.tvTask.text = String.format(context.getString(R.string.task_nums), item.taskNum)
                // The downloading indicator is shown only when at least one download is running.
                binding.tvLoading.isVisible = item.downloadingNum > 0
                binding.tvLoading.text = String.format(context.getString(R.string.downloading_nums), item.downloadingNum)
                binding.layoutSocial.visible()
                // Hide the ad view, since this holder may have shown the ad row before.
                binding.nativeAdView.gone()
                binding.layoutSocial.clickNoRepeat {
                    // No activity is started unless a WebView is available.
                    if (!WebViewUtil.isWebViewAvailable(context)) {
                        WebViewUtil.onWebViewUnavailable(context)
                        return@clickNoRepeat
                    }
                    // Routing depends on an exact title match. Any other title makes the click do
                    // nothing.
                    when (item.title) {
                        "Threads" -> {
                            // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not
                            // an Activity.
                            context.startActivity(
                                Intent(context, ThreadsActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("url", null as String?)
                                    .putExtra("page", 1)
                            )
                        }

                        "Facebook" -> {
                            context.startActivity(
                                Intent(context, FacebookActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("url", null as String?)
                                    .putExtra("page", 1)
                            )
                        }

                        "Instagram" -> {
                            context.startActivity(
                                Intent(context, InstagramActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("url", null as String?)
                                    .putExtra("page", 1)
                            )
                        }

                        "Lemon8" -> {
                            context.startActivity(
                                Intent(context, Lemon8Activity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("url", null as String?)
                                    .putExtra("page", 1)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Partial bind. Only the first payload is read, and it must be an Int or the cast throws. A
     * value of 0 refreshes the counts; any other value rebinds the ad.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterTaskSocialBinding>,
        position: Int,
        item: TaskSocialBean?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        item?.let {
            when (payloads[0] as Int) {
                //下载数量更新
                0 -> {
                    // Counts are refreshed in place, without touching the ad or the click
                    // listener.
                    binding.tvLoading.isVisible = item.downloadingNum > 0
                    binding.tvTask.text = String.format(context.getString(R.string.task_nums), item.taskNum)
                    binding.tvLoading.text = String.format(context.getString(R.string.downloading_nums), item.downloadingNum)
                }
                // 广告更新
                else -> {
                    // If nativeAd is still null, this does nothing and the row keeps its previous
                    // content.
                    nativeAd?.let { nativeAd ->
                        binding.nativeAdView.visible()
                        binding.layoutSocial.gone()
                        //广告内容
                        val headline = nativeAd.headline
                        val nativeTitle = binding.nativeTitle
                        nativeTitle.text = headline
                        val content = binding.tvAdDesc
                        content.buildSpannableString {
                            this.addImage(R.mipmap.ad_tag)
                            nativeAd.body?.let { body ->
                                this.addText(" \t$body", null)
                            }
                        }
                        val cta = nativeAd.callToAction
                        val btn = binding.btnCta
                        btn.text = cta
                        val icon = nativeAd.icon?.drawable
                        val ivIcon = binding.ivIcon
                        ivIcon.setImageDrawable(icon)
                        binding.nativeAdView.apply {
                            headlineView = nativeTitle
                            bodyView = content
                            callToActionView = btn
                            mediaView = binding.mediaView
                            iconView = ivIcon
                            setNativeAd(nativeAd)
                        }
                        // Same rule as the full bind: the icon shows only without media.
                        if (nativeAd.mediaContent != null) {
                            binding.mediaView.visible()
                            ivIcon.gone()
                        } else {
                            binding.mediaView.gone()
                            ivIcon.visible()
                        }
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterTaskSocialBinding> {
        // A single layout serves every row; viewType is ignored.
        return DataBindingHolder(R.layout.adapter_task_social, parent)
    }
}
