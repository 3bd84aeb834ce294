package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.welralia.ext.gone
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.data.bean.VideoSourceBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.DialogBatteryGuideBinding
import com.zennoria.videodownloader.databinding.DialogExitAppBinding
import com.zennoria.videodownloader.databinding.DialogTabsBinding
import com.zennoria.videodownloader.viewmodel.WebViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// how long the exit dialog keeps room for a native ad
private const val AD_WAIT_MS = 3000L

/** The sniffed sources of a page, with a banner ad. */
fun showResolutionDownloadDialog(
    activity: BaseActivity<*, *>,
    viewModel: WebViewModel,
    source: VideoSourceBean,
    anchor: FrameLayout
): ResolutionDownloadDialog = ResolutionDownloadDialog(activity, viewModel, source, anchor).apply {
    // Set before show(), or the first show event would be missed.
    setOnShowListener(AdShowListener(this, activity, 1))
    show()
}

/** Asks before leaving the app, with a native ad; closing it otherwise logs the cancel. */
fun showExitAppDialog(activity: FragmentActivity, onExit: () -> Unit) {
    val dialog = BaseBindingDialog(activity, DialogExitAppBinding::inflate, R.style.CustomDialog)
    val binding = dialog.binding
    val advJob = Ref.ObjectRef<Job?>()
    binding.tvCancel.setOnClickListener { dialog.dismiss() }
    binding.tvExit.setOnClickListener {
        // Clearing the dismiss listener first keeps an exit from also running the cancel path.
        dialog.setOnDismissListener(null)
        dialog.dismiss()
        onExit()
    }
    dialog.setOnShowListener(AdShowListener(binding, activity, 0))
    // Both listeners are set before show(); the dismiss listener gets advJob, which is filled in
    // only after show().
    dialog.setOnDismissListener(DialogDismissListener(advJob, 1))
    dialog.show()
    // the ad slot collapses when no ad came in time
    advJob.element = activity.lifecycleScope.launch {
        // Waits 3 s unless the job or the activity's lifecycle scope is cancelled first.
        delay(AD_WAIT_MS)
        // A visible ad view means the loaded callback already ran; only then is the slot kept.
        if (!binding.nativeAdView.isVisible) binding.layoutAd.gone()
    }
}

/** The open tabs; [onDismiss] gets the tab count when it closes. */
fun showTabsDialog(context: Context, onDismiss: (tabCount: Int) -> Unit) {
    val dialog = BaseBindingDialog(context, DialogTabsBinding::inflate, R.style.CustomDialog)
    // Tabs are read once, when the dialog is built; later changes do not show.
    CacheManager.getTabs().forEach { tab ->
        dialog.binding.layoutTabs.addView(TextView(context).apply {
            // A tab with no title shows its URL.
            text = tab.title ?: tab.url
            // setPadding takes pixels, so the gap is 16 px, not 16 dp.
            setPadding(0, 16, 0, 16)
        })
    }
    dialog.binding.tvCloseAll.setOnClickListener {
        // The saved tabs are cleared before dismissing, so the dismiss callback runs after the
        // list is empty.
        CacheManager.setTabs(emptyList())
        dialog.dismiss()
    }
    dialog.setOnDismissListener(DialogDismissListener(onDismiss))
    dialog.show()
}

/** Explains background downloading; closing it asks Android to ignore battery optimisation. */
fun showBatteryGuideDialog(context: Context) {
    val dialog = BaseBindingDialog(context, DialogBatteryGuideBinding::inflate, R.style.CustomDialog)
    dialog.binding.tvOk.setOnClickListener { dialog.dismiss() }
    // Tapping outside or pressing back also ends here, since this runs on every dismiss.
    dialog.setOnDismissListener(DialogDismissListener(dialog, 0))
    dialog.show()
}
