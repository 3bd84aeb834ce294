package com.zennoria.videodownloader.ui.fragment

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.welralia.ext.setOnClick
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.data.bean.WhatsAppBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.FragmentWhatsappBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.adapter.WhatsAppAdapter
import com.zennoria.videodownloader.ui.customview.PermissionForWhatsAppDialog
import com.zennoria.videodownloader.ui.customview.WhatsAppPermissionGuideDialog
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.viewmodel.TaskVideModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The statuses of WhatsApp's media folder, read through the folder the user grants (the system
 * folder picker, after PermissionForWhatsAppDialog; a wrong folder shows the guide). Picked
 * statuses are saved to the download folder. Nothing in the app shows this page yet.
 */
class WhatsAppFragment : BaseFragment<TaskVideModel, FragmentWhatsappBinding>(
    TaskVideModel::class.java,
    R.layout.fragment_whatsapp
) {

    /**
     * Built on first access and kept across views, so picks live on the rows it holds.
     */
    val whatsAppAdapter by lazy { WhatsAppAdapter(this) }

    private val sp = SPUtil()

    override fun initView() {
        binding.rvWhatsApp.adapter = whatsAppAdapter
        // The explanation dialog comes first, and only its confirm opens the folder picker.
        binding.tvGrant.setOnClick { PermissionForWhatsAppDialog(requireContext()) { pickFolder() }.show() }
        binding.tvSave.setOnClick { saveSelected() }
        // Lists at once when a grant from an earlier run is still held.
        loadStatuses()
    }

    override fun createObserve() {
        App.instance.appViewModel.isEditMode.observe(viewLifecycleOwner) { edit ->
            if (edit != true) whatsAppAdapter.items.forEach { it.isSelect = false }
            // Every row is redrawn with payload 2, whether or not picks were cleared.
            whatsAppAdapter.notifyItemRangeChanged(0, whatsAppAdapter.itemCount, 2)
            updateSelectState()
        }
    }

    // a long press may start select mode once statuses are listed
    fun canSelect(): Boolean = whatsAppAdapter.items.isNotEmpty()

    // the count of picked statuses and the save button
    fun updateSelectState() {
        if (view == null) return
        val num = whatsAppAdapter.items.count { it.isSelect }
        // The select bar (count and save) shows only while something is picked.
        binding.layoutSelect.isVisible = num > 0
        binding.tvSelectNum.text = getString(R.string.num_selects, num)
    }

    fun open(bean: WhatsAppBean) {
        val type = if (bean.isVideo) "video/*" else "image/*"
        try {
            // The viewer gets read access to this one document uri.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(bean.uri), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: Exception) {
            ToastUtil.show(getString(R.string.no_app_to_open))
        }
    }

    private fun pickFolder() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            .putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(STORAGE, STATUS_DOC))
        startForResult(intent) { _, data ->
            val uri = data?.data
            // only the statuses folder itself will do
            if (uri == null || DocumentsContract.getTreeDocumentId(uri) != STATUS_DOC) {
                WhatsAppPermissionGuideDialog(requireContext()).show()
                return@startForResult
            }
            // The permission is persisted so it outlives the process; loadStatuses checks that it
            // is still held.
            requireContext().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // SPUtil takes the value first, then the key.
            sp.put(uri.toString(), KEY_WHATSAPP_URI)
            loadStatuses()
        }
    }

    private fun loadStatuses() {
        val tree = (sp.get("", KEY_WHATSAPP_URI) as String).takeIf { it.isNotEmpty() }?.let(Uri::parse)
        // With no saved uri, or a permission since revoked, the grant button shows and nothing is
        // listed.
        val granted = tree != null &&
            requireContext().contentResolver.persistedUriPermissions.any { it.uri == tree && it.isReadPermission }
        binding.tvGrant.isVisible = !granted
        if (!granted) return
        lifecycleScope.launch {
            // tree is not null here, because granted requires it.
            val list = withContext(Dispatchers.IO) { statuses(tree!!) }
            whatsAppAdapter.submitList(list)
            binding.llEmpty.isVisible = list.isEmpty()
        }
    }

    // the folder's pictures and videos (WhatsApp's .nomedia file is left out)
    private fun statuses(tree: Uri): List<WhatsAppBean> {
        // The children of the granted folder's own document.
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        val columns = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE)
        val list = mutableListOf<WhatsAppBean>()
        requireContext().contentResolver.query(children, columns, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                // A missing type counts as neither picture nor video, so the entry is skipped.
                val mime = c.getString(2).orEmpty()
                if (!mime.startsWith("image/") && !mime.startsWith("video/")) continue
                // Column indexes follow the columns array: 0 id, 1 name, 2 type.
                val uri = DocumentsContract.buildDocumentUriUsingTree(tree, c.getString(0))
                list += WhatsAppBean(uri.toString(), c.getString(1), mime.startsWith("video/"))
            }
        }
        return list
    }

    private fun saveSelected() {
        // The picks are read on the main thread before the copy, so later changes don't affect
        // this save.
        val picked = whatsAppAdapter.items.filter { it.isSelect }
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dir = File(CacheManager.getDownloadPath()).apply { mkdirs() }
                picked.forEach { bean ->
                    val file = ToolUtil.uniqueName(dir, bean.name)
                    // Both streams are closed even when the copy throws.
                    resolver.openInputStream(Uri.parse(bean.uri))?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    ToolUtil.scanFile(file.absolutePath)
                }
            }
            ToastUtil.show(getString(R.string.social_saved, picked.size))
            // Exiting select mode turns isEditMode false, and the observer above then clears the
            // picks.
            MainActivity.instance?.taskFragment?.exitSelectMode()
        }
    }

    companion object {
        private const val KEY_WHATSAPP_URI = "KEY_WHATSAPP_URI"
        private const val STORAGE = "com.android.externalstorage.documents"
        /**
         * The picked tree's document id must be exactly this value.
         */
        private const val STATUS_DOC = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
    }
}
