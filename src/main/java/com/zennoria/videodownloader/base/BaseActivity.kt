package com.zennoria.videodownloader.base

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarelia.msa.IManageStartActivity
import com.brarelia.msa.ManageStartActivity
import com.zennoria.videodownloader.utils.logEvent as logAnalytics

/**
 * Activity with a data-bound layout and a view model; onCreate calls initView, then createObserve.
 */
abstract class BaseActivity<VM : ViewModel, B : ViewDataBinding>(
    private val vmClass: Class<VM>,
    @LayoutRes private val layoutId: Int
) : AppCompatActivity(), IManageStartActivity {

    lateinit var binding: B

    /**
     * Lazy, because ViewModelProvider needs the activity's application, which is not attached
     * during construction.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[vmClass] }

    /**
     * A field initializer, so it registers before the activity reaches STARTED.
     */
    private val starter = ManageStartActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before initView, so subclasses may use binding there.
        binding = DataBindingUtil.setContentView(this, layoutId)
        // Lets LiveData bound in the layout update while the activity is active.
        binding.lifecycleOwner = this
        initView()
        createObserve()
    }

    open fun initView() {}

    open fun createObserve() {}

    fun logEvent(event: String, param: String) = logAnalytics(event, param)

    override fun start(intent: Intent, callback: () -> Any?) = starter.start(intent, callback)

    override fun startForResult(
        intent: Intent,
        callback: () -> Any?,
        resultCallback: (resultCode: Int, data: Intent?) -> Unit
    ) = starter.startForResult(intent, callback, resultCallback)
}
