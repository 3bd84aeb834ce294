package com.zennoria.videodownloader.ui.customview

import android.content.DialogInterface
import com.welralia.utils.SPUtil

/**
 * Records that the player guide was shown, so the player shows it only the first time.
 * [kind] is the lambda-group index of the compiled app; it has only the value 0.
 */
class PlayerGuideShowListener(kind: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        SPUtil().put(true, KEY_SHOWN)
    }

    companion object {
        const val KEY_SHOWN = "player_guide_shown"
    }
}
