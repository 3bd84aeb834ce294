package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import android.os.Vibrator
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.base.BaseViewModel
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivityPasswordBinding
import com.zennoria.videodownloader.ui.adapter.PasswordAdapter

/**
 * PIN pad of the private zone: the first 4-digit entry sets the PIN, later entries must match it.
 * A right PIN opens the private zone.
 */
class PasswordActivity :
    BaseActivity<BaseViewModel, ActivityPasswordBinding>(BaseViewModel::class.java, R.layout.activity_password) {

    val vibrator: Vibrator by lazy { getSystemService(VIBRATOR_SERVICE) as Vibrator }

    /**
     * An empty string means no PIN has been set yet.
     */
    private val savedPin: String get() = SPUtil().get("", KEY_PIN) as String

    override fun initView() {
        binding.tvTitle.setText(if (savedPin.isEmpty()) R.string.pin_set else R.string.pin_enter)
        val adapter = PasswordAdapter()
        // Digits, a blank cell and "-1" for delete.
        adapter.submitList(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "-1"))
        @Suppress("UNCHECKED_CAST")
        adapter.setOnItemClickListener(ItemClickListener(3, adapter, this) as BaseQuickAdapter.OnItemClickListener<String>)
        binding.rvKeys.adapter = adapter
        binding.etPassword.doAfterTextChanged { checkPin(it.toString()) }
    }

    private fun checkPin(pin: String) {
        binding.tvError.isVisible = false
        // Shorter input only clears the error; the check starts at 4 characters.
        if (pin.length < PIN_LENGTH) return
        when {
            // The first complete entry is stored as the PIN and then opens the zone, just as a
            // matching entry does.
            savedPin.isEmpty() -> SPUtil().put(pin, KEY_PIN)
            pin != savedPin -> {
                binding.tvError.isVisible = true
                return
            }
        }
        // finish() takes the pad off the back stack, so Back from the zone does not return to it.
        startActivity(Intent(this, PrivateZoneActivity::class.java))
        finish()
    }

    private companion object {
        const val KEY_PIN = "private_zone_pin"
        const val PIN_LENGTH = 4
    }
}
