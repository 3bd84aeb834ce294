package com.zennoria.videodownloader.ui.activity

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zennoria.videodownloader.databinding.ActivityPlayerBinding
import kotlinx.coroutines.launch

class PlayerTouchListener(
    private val activity: PlayerActivity,
    private val gestureDetector: GestureDetector,
    private val binding: ActivityPlayerBinding,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The action runs once per lifted finger. It runs in the activity's lifecycle scope, so it
        // is cancelled when the activity is destroyed.
        if (event.action == MotionEvent.ACTION_UP) {
            activity.lifecycleScope.launch {
                activity.showController()
            }
        }
        // The gesture detector sees every event, including ACTION_UP, and its result decides
        // whether the touch is consumed.
        return gestureDetector.onTouchEvent(event)
    }
}
