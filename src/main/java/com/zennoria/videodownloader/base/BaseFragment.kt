package com.zennoria.videodownloader.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarelia.msa.IManageStartActivity
import com.brarelia.msa.ManageStartActivity
import com.zennoria.videodownloader.utils.logEvent as logAnalytics

/**
 * Fragment with a data-bound layout and a view model; onViewCreated calls initView, then
 * createObserve.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewDataBinding>(
    private val vmClass: Class<VM>,
    @LayoutRes private val layoutId: Int
) : Fragment(), IManageStartActivity {

    lateinit var binding: B

    /**
     * Scoped to this fragment, not to its activity.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[vmClass] }

    /**
     * A field initializer, so it registers before the fragment is created, as the Activity Result
     * API requires.
     */
    private val starter = ManageStartActivity(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // The view's owner, not the fragment, so layout observers stop when the view is destroyed
        // but the fragment stays.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is recreated, for example on return from the back stack, so
        // both hooks must tolerate repeats.
        initView()
        createObserve()
    }

    open fun initView() {}

    open fun createObserve() {}

    fun logEvent(event: String, param: String) = logAnalytics(event, param)

    fun trackEvent(event: String, param: String) = logAnalytics(event, param)

    override fun start(intent: Intent, callback: () -> Any?) = starter.start(intent, callback)

    override fun startForResult(
        intent: Intent,
        callback: () -> Any?,
        resultCallback: (resultCode: Int, data: Intent?) -> Unit
    ) = starter.startForResult(intent, callback, resultCallback)
}
