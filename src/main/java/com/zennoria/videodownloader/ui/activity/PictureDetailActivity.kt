package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.base.BaseViewModel
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivityPictureDetailBinding
import com.zennoria.videodownloader.ui.adapter.PictureDetailAdapter
import com.zennoria.videodownloader.ui.adapter.PicturePreviewAdapter
import com.zennoria.videodownloader.ui.fragment.parseExtraBean

/**
 * The pictures of a download group in a pager, with a thumbnail strip that moves it.
 */
class PictureDetailActivity : BaseActivity<BaseViewModel, ActivityPictureDetailBinding>(
    BaseViewModel::class.java, R.layout.activity_picture_detail
) {

    override fun initView() {
        @Suppress("DEPRECATION")
        val group = intent.getParcelableExtra<DownloadGroupEntity>(EXTRA_GROUP)
        // Both ends get the name "picture", which the scene transition from start() pairs up.
        ViewCompat.setTransitionName(binding.viewPager, SHARED_NAME)
        val pageAdapter = PictureDetailAdapter()
        // A missing group gives an empty pager instead of a crash.
        pageAdapter.submitList(group?.subEntities.orEmpty())
        binding.viewPager.adapter = pageAdapter

        // The strip's background follows the platform the group came from.
        val previewAdapter = PicturePreviewAdapter(group?.str.parseExtraBean()?.webUrl.orEmpty())
        // The strip lists the paths that were passed, and its positions match the pager pages one
        // for one.
        previewAdapter.submitList(intent.getStringArrayListExtra(EXTRA_PATHS).orEmpty())
        @Suppress("UNCHECKED_CAST")
        previewAdapter.setOnItemClickListener(
            ItemClickListener(4, previewAdapter, this) as BaseQuickAdapter.OnItemClickListener<String>
        )
        binding.rvPreview.adapter = previewAdapter
        // A swipe of the pager moves the strip's highlight along.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every row is rebound with payload 0, so the old highlight clears and the new one
                // shows.
                previewAdapter.selectedPosition = position
                previewAdapter.notifyItemRangeChanged(0, previewAdapter.itemCount, 0)
                binding.rvPreview.scrollToPosition(position)
            }
        })
    }

    companion object {
        private const val EXTRA_PATHS = "paths"
        private const val EXTRA_GROUP = "group"
        private const val SHARED_NAME = "picture"

        /** Opens the viewer with a transition from [sharedView] (the row's cover). */
        fun start(activity: FragmentActivity, sharedView: View, paths: List<String>, group: DownloadGroupEntity) {
            val intent = Intent(activity, PictureDetailActivity::class.java)
                .putStringArrayListExtra(EXTRA_PATHS, ArrayList(paths))
                .putExtra(EXTRA_GROUP, group as Parcelable)
            // This must be set before the options are made, or the transition has no shared
            // element to match.
            ViewCompat.setTransitionName(sharedView, SHARED_NAME)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, SHARED_NAME)
            activity.startActivity(intent, options.toBundle())
        }
    }
}
