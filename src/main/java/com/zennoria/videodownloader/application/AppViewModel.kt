package com.zennoria.videodownloader.application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Reached through App.appViewModel, so one instance serves every screen of the process.
 */
class AppViewModel : ViewModel() {
    // true while the task lists are in multi-select mode
    val isEditMode = MutableLiveData(false)

    // the same flag as isEditMode, under the name the task fragments observe
    val selectMode: MutableLiveData<Boolean> get() = isEditMode

    // name of the platform whose task list changed, e.g. "Lemon8"
    val taskRefresh = MutableLiveData<String>()
}
