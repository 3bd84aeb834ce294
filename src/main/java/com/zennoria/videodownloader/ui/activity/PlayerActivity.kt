package com.zennoria.videodownloader.ui.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import com.arialyy.aria.core.download.DownloadEntity
import com.welralia.base.BaseViewModel
import com.welralia.ext.click
import com.welralia.ext.visible
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.ActivityPlayerBinding
import com.zennoria.videodownloader.ui.customview.PlayErrorDialog
import com.zennoria.videodownloader.ui.customview.PlayerGuideDialog
import com.zennoria.videodownloader.ui.customview.PlayerGuideShowListener
import com.zennoria.videodownloader.ui.customview.ScreenMirroringDialog
import com.zennoria.videodownloader.ui.customview.SpeedDialog
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import java.io.File

/**
 * Plays a downloaded file with the platform VideoView from the task's last position, and returns
 * the position it stopped at as the result extra "position".
 */
class PlayerActivity :
    BaseActivity<BaseViewModel, ActivityPlayerBinding>(BaseViewModel::class.java, R.layout.activity_player) {

    private val hideController = DelayedViewTask(this, 0)
    private val hideHint = DelayedViewTask(this, 1)
    private var mediaPlayer: MediaPlayer? = null
    private var startPosition = 0
    private var downPosition = 0
    private var speed = 1f

    override fun initView() {
        val path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        @Suppress("DEPRECATION")
        startPosition = (intent.getParcelableExtra<ExtraBean>(EXTRA_BEAN)?.lastPlayPosition ?: 0L).toInt()
        binding.tvTitle.text = File(path).name
        binding.videoView.setOnPreparedListener { mp ->
            mediaPlayer = mp
            // A speed picked before preparing had no player to apply to, so it is applied here.
            applySpeed()
            binding.videoView.seekTo(startPosition)
            binding.videoView.start()
            showController()
        }
        // Returning true marks the error as handled, so VideoView does not also report completion.
        binding.videoView.setOnErrorListener { _, _, _ ->
            PlayErrorDialog(this).show()
            true
        }
        binding.videoView.setVideoPath(path)

        binding.viewTouch.setOnTouchListener(PlayerTouchListener(this, GestureDetector(this, SeekGesture()), binding))
        binding.tvBack click { finish() }
        binding.tvPlay click {
            if (binding.videoView.isPlaying) binding.videoView.pause() else binding.videoView.start()
            binding.tvPlay.setText(if (binding.videoView.isPlaying) R.string.player_pause else R.string.player_play)
        }
        binding.tvSpeed click {
            SpeedDialog(this) {
                speed = it
                binding.tvSpeed.text = "${it}x"
                applySpeed()
            }.show()
        }
        binding.tvMirror click { ScreenMirroringDialog(this).show() }
        // The guide shows until its listener has recorded it once.
        if (SPUtil().get(false, PlayerGuideShowListener.KEY_SHOWN) != true) {
            PlayerGuideDialog(this).show()
        }
    }

    /** Shows the controller again after a touch; controller and hint hide after their delays. */
    fun showController() {
        binding.layoutController.visible()
        // Pending hides are dropped first, so each touch restarts both timers from zero.
        binding.root.removeCallbacks(hideController)
        binding.root.removeCallbacks(hideHint)
        binding.root.postDelayed(hideController, CONTROLLER_DELAY)
        binding.root.postDelayed(hideHint, HINT_DELAY)
    }

    private fun applySpeed() {
        val mp = mediaPlayer ?: return
        // PlaybackParams exists from API 23 (M); below that a pick changes only the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mp.playbackParams = PlaybackParams().setSpeed(speed)
    }

    override fun finish() {
        // Before the video is prepared the position is still the one it was opened with.
        val position = if (mediaPlayer != null) binding.videoView.currentPosition else startPosition
        setResult(RESULT_OK, Intent().putExtra("position", position.toLong()))
        super.finish()
    }

    // A horizontal drag seeks; the hint shows the target time.
    private inner class SeekGesture : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            downPosition = binding.videoView.currentPosition
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Without the first down event there is no start point to measure the drag from.
            val start = e1 ?: return false
            // A floor of 1 avoids dividing by zero before layout.
            val width = binding.root.width.coerceAtLeast(1)
            val duration = binding.videoView.duration.coerceAtLeast(0)
            // For example, a drag of 540 px on a 1080 px wide view from 10,000 ms seeks to 10,000
            // + 0.5 × 90,000 = 55,000 ms.
            var target = (downPosition + (e2.x - start.x) / width * SEEK_RANGE).toInt().coerceAtLeast(0)
            // A duration that is not known yet (0 or below) only clamps the target at 0.
            if (duration > 0) target = target.coerceAtMost(duration)
            binding.videoView.seekTo(target)
            binding.tvHint.text = "${format(target)} / ${format(duration)}"
            binding.layoutHint.visible()
            return true
        }

        /**
         * Minutes are not wrapped into hours, so 3,723,000 ms shows as "62:03".
         */
        private fun format(ms: Int) = "%02d:%02d".format(ms / 60_000, ms / 1000 % 60)
    }

    companion object {
        private const val EXTRA_PATH = "path"
        private const val EXTRA_BEAN = "extra"
        private const val CONTROLLER_DELAY = 3000L
        private const val HINT_DELAY = 1000L
        // a drag across the whole width moves the position by this many ms
        private const val SEEK_RANGE = 90_000

        /** The task's file (its private copy once locked) and its extra: last position, headers. */
        fun createIntent(context: Context, entity: DownloadEntity): Intent {
            val extra = entity.str.parseExtraBean()
            return Intent(context, PlayerActivity::class.java)
                .putExtra(EXTRA_PATH, extra?.lockPath ?: entity.filePath)
                .putExtra(EXTRA_BEAN, extra)
        }
    }
}
