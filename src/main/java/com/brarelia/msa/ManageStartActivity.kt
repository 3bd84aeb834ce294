package com.brarelia.msa

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

/**
 * IManageStartActivity over the Activity Result API for an activity or a fragment.
 * Create it while the host is constructed (before STARTED): it registers its launcher at once.
 * The callback of start/startForResult may return ActivityOptionsCompat for the launch.
 */
class ManageStartActivity(private val host: ActivityResultCaller) : IManageStartActivity {

    private var resultCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

    /**
     * Registered in the constructor because the Activity Result API refuses a registration once
     * the host is STARTED.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = resultCallback
            // Cleared before the call, so a callback that starts another result launch keeps its
            // new callback.
            resultCallback = null
            callback?.invoke(result.resultCode, result.data)
        }

    override fun start(intent: Intent, callback: () -> Any?) {
        // The callback runs before the launch; any other return value means no options.
        val options = (callback() as? ActivityOptionsCompat)?.toBundle()
        when (host) {
            is Fragment -> host.startActivity(intent, options)
            is Activity -> host.startActivity(intent, options)
        }
    }

    override fun startForResult(
        intent: Intent,
        callback: () -> Any?,
        resultCallback: (resultCode: Int, data: Intent?) -> Unit
    ) {
        // Only one result callback is held: a second startForResult before the first returns
        // replaces it.
        this.resultCallback = resultCallback
        launcher.launch(intent, callback() as? ActivityOptionsCompat)
    }
}
