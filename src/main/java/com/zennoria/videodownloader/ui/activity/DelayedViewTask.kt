package com.zennoria.videodownloader.ui.activity

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.welralia.ext.gone
import com.zennoria.videodownloader.databinding.ActivitySplashBinding

/**
 * The kind fixes the target type. Kinds 0 and 1 expect a PlayerActivity, and any other kind
 * expects an ActivitySplashBinding.
 */
class DelayedViewTask(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as PlayerActivity
                target.binding.layoutController.gone()
            }

            1 -> {
                target as PlayerActivity
                target.binding.layoutHint.gone()
            }

            else -> {
                target as ActivitySplashBinding
                // Nothing happens if the splash layout has no splashContent view.
                target.splashContent?.apply {
                    visibility = View.VISIBLE
                    val animation: Animation = AlphaAnimation(0.0f, 1.0f)
                    // The view fades in over 500 ms. fillAfter keeps it fully opaque when the
                    // animation ends.
                    animation.duration = 500L
                    animation.fillAfter = true
                    startAnimation(animation)
                }
            }
        }
    }
}
