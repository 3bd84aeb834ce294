package com.zennoria.videodownloader.viewmodel

internal class CoverUrlUpdate(private val model: WebViewModel, private val url: String) {

    /**
     * This sets LiveData.value directly, so it must be called on the main thread.
     */
    fun update() {
        model.coverUrl.value = url
    }
}
