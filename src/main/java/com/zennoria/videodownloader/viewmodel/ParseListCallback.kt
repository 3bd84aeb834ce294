package com.zennoria.videodownloader.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ParseListCallback(private val model: WebViewModel) : (Boolean) ->  Unit {

    /**
     * A false argument is ignored. LiveData.value must be set on the main thread.
     */
    override fun invoke(isFinished: Boolean) {
        if (isFinished) {
            model.viewModelScope.launch(Dispatchers.Main) {
                model.parseFinished.value = true
                if (model.isNothingParsed()) {
                    model.showEmpty.value = true
                }
            }
        }
    }
}
