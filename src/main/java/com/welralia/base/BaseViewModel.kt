package com.welralia.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welralia.data.bean.BaseBean

/**
 * Base of the app's view models. Error beans from requests land in [responseData] for the screen.
 */
open class BaseViewModel : ViewModel() {
    /**
     * One LiveData for every request of the view model, so observers see errors one after another.
     */
    val responseData = MutableLiveData<BaseBean<Any>>()
}
