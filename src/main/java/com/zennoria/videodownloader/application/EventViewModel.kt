package com.zennoria.videodownloader.application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * One instance per process, reached through App.eventViewModel.
 */
class EventViewModel : ViewModel() {
    // set true by a long press that starts multi-select; the screen shows its select bar
    val showTopVerify = MutableLiveData<Boolean>()
}
