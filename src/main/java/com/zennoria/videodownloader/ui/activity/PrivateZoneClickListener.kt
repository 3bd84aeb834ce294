package com.zennoria.videodownloader.ui.activity

import android.view.View
import com.welralia.ext.visible
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.ActivityPrivateZoneBinding
import com.zennoria.videodownloader.utils.isSelect

class PrivateZoneClickListener(
    private val activity: PrivateZoneActivity,
    private val zoneBinding: ActivityPrivateZoneBinding,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A toggle that applies its new state to every item.
        v.isSelected = !v.isSelected

        activity.getAdapter().items.forEach {
            it.isSelect = v.isSelected
        }
        activity.getAdapter().notifyItemRangeChanged(0, activity.getAdapter().items.size, 0)

        // The bottom bar is only shown here, never hidden. Outside lock mode, deselecting leaves
        // it visible.
        if (v.isSelected && !activity.isLockMode()) {
            zoneBinding.layoutBottom.visible()
        }
        if (activity.isLockMode()) {
            val count = activity.getAdapter().items.count { it.isSelect }
            // In lock mode the count label and the lock button follow the number of selected
            // items. With zero selected, the button is disabled and dimmed to 0.6.
            zoneBinding.tvLockNum.text = activity.getString(R.string.lock_num).format(count)
            activity.binding.tvLock.isEnabled = count > 0
            activity.binding.tvLock.alpha = if (count > 0) 1.0f else 0.6f
        }
    }
}
