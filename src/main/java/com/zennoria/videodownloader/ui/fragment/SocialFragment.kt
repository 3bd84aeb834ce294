package com.zennoria.videodownloader.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.inf.IEntity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.data.bean.TaskSocialBean
import com.zennoria.videodownloader.databinding.FragmentSocialBinding
import com.zennoria.videodownloader.ui.adapter.SocialAdapter
import com.zennoria.videodownloader.utils.NativeAdManager
import com.zennoria.videodownloader.viewmodel.TaskVideModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The social hub of the downloads tab: a row per platform with its task and running counts that
 * opens the platform's screen, and a native-ad row (blank title) drawn once an ad fills.
 */
class SocialFragment : BaseFragment<TaskVideModel, FragmentSocialBinding>(
    TaskVideModel::class.java,
    R.layout.fragment_social
) {

    private val socialAdapter = SocialAdapter()

    private val icons = listOf(
        R.drawable.social_facebook, R.drawable.social_instagram, R.drawable.social_lemon8, R.drawable.social_threads
    )

    override fun initView() {
        val rows = SOCIAL_NAMES.mapIndexed { i, name -> TaskSocialBean(icons[i], name) } + TaskSocialBean(0, "")
        socialAdapter.submitList(rows)
        binding.rvSocial.adapter = socialAdapter
        NativeAdManager.getInstance().loadAd { ad ->
            socialAdapter.nativeAd = ad
            // any payload but 0 redraws the ad row
            socialAdapter.notifyItemChanged(rows.lastIndex, 1)
        }
    }

    override fun createObserve() {
        // a platform list changed
        App.instance.appViewModel.taskRefresh.observe(viewLifecycleOwner) { refreshCounts() }
    }

    override fun onResume() {
        super.onResume()
        refreshCounts()
    }

    private fun refreshCounts() {
        lifecycleScope.launch {
            val groups = withContext(Dispatchers.IO) { Aria.download(this).groupTaskList.orEmpty() }
            socialAdapter.items.forEachIndexed { index, row ->
                val platform = SOCIAL_NAMES.indexOf(row.title)
                if (platform < 0) return@forEachIndexed
                val own = groups.filter { it.socialPlatform() == platform }
                row.taskNum = own.size
                row.downloadingNum = own.count { it.state == IEntity.STATE_RUNNING }
                // payload 0 redraws the counts only
                socialAdapter.notifyItemChanged(index, 0)
            }
        }
    }
}
