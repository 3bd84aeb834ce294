package com.welralia.ext

import androidx.lifecycle.viewModelScope
import com.welralia.base.BaseViewModel
import com.welralia.data.bean.BaseBean
import com.welralia.data.bean.FBBean
import com.welralia.http.ErrorUtil
import com.welralia.utils.LogUtil
import com.zennoria.videodownloader.viewmodel.InstagramVideModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun invokeSuccessBlock(successBlock: suspend CoroutineScope.(Any?) -> Unit, response: Any?) {
    coroutineScope {
        successBlock(response)
    }
}

/**
 * 请求结果过滤，判断请求服务器数据是否成功，不成功且 errorBlock 未处理时交给 responseData
 */
suspend fun BaseViewModel.handleRequest(
    bean: BaseBean<Any>,
    successBlock: suspend CoroutineScope.(BaseBean<Any>) -> Unit = {},
    errorBlock: suspend CoroutineScope.(BaseBean<Any>) -> Boolean = { false }
) {
    coroutineScope {

        LogUtil.log("HttpResponse:${bean.toLogString()}")

        // Only a non-null code other than 200 or 0 counts as a failure; a null return_code falls
        // through to successBlock.
        if (bean.return_code != 200 && bean.return_code != 0 && bean.return_code != null) {
            // errorBlock returns true when it has handled the failure itself, which keeps the bean
            // out of responseData.
            if (!errorBlock(bean)) {
                responseData.value = bean
            }
            return@coroutineScope
        }
        successBlock(bean)
    }
}

/**
 * 请求结果过滤，判断请求服务器数据是否成功
 */
suspend fun handleFbRequest(
    bean: FBBean<Any>,
    successBlock: suspend CoroutineScope.(FBBean<Any>) -> Unit,
    errorBlock: suspend CoroutineScope.(FBBean<Any>) -> Boolean = { false }
) {
    coroutineScope {
        if (bean.error) {
            // errorBlock's return value is ignored here; nothing reaches responseData.
            errorBlock(bean)
        } else {
            successBlock(bean)
        }
    }
}

fun InstagramVideModel.launchSafely(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: suspend CoroutineScope.() -> Boolean = { false },
    finallyBlock: suspend CoroutineScope.() -> Unit = {},
    isShowLoading: Boolean = false
) = viewModelScope.launch {
    try {
        if (isShowLoading) {
            loading.value = true
        }
        tryBlock()
    } catch (e: Exception) {
        LogUtil.log("HttpException:${e.message}")
        e.printStackTrace()
        // 协程取消时不上报错误
        if (e.message.toString().contains("cancelled")) return@launch
        responseData.value = ErrorUtil.handleException(e).apply {
            // notShow takes catchBlock's result, so true marks the error as already handled.
            notShow = catchBlock()
        }
    } finally {
        finallyBlock()
        // Cleared even when isShowLoading was false or the launch was cancelled.
        loading.value = false
    }

}
