/*
 * Lists the IM log files on disk and lets the user open one, upload it as a zip, share a link to
 * the uploaded copy, or export it through a share chooser. loadLogList builds a new LogFileAdapter
 * from ImLogExporter's entries, and the row buttons call back into this activity. Uploading and
 * link sharing both run through uploadLogAsZip, which hands the work to the view model and, on
 * success, saves the link in ImLogUploadCache. Rows read that same cache when bound to show an
 * uploaded tag, so the uploaded row is rebound after a link is saved.
 */
package com.telrotro.app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogViewerBinding
import com.telrotro.app.databinding.ItemImLogFileBinding
import com.telrotro.app.utils.ImLogDeviceInfo
import com.telrotro.app.utils.ImLogLinkShareHelper
import com.telrotro.app.utils.ImLogShareLink
import com.telrotro.app.vm.ImLogViewerVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogUploadCache
import io.openim.android.ouicore.im.ImageLoadFailureLogger
import io.openim.android.ouicore.im.UploadFailureLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImLogViewerActivity : ShyBaseActivity<ImLogViewerVM, ActivityImLogViewerBinding>() {

    /**
     * Set to null when there are no entries, so the upload callback's notifyItemChanged through ?.
     * does nothing then.
     */
    private var adapter: LogFileAdapter? = null

    override fun ActivityImLogViewerBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.im_log_viewer_title)
        loadLogList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up files that were added or removed while another screen
        // was in front.
        loadLogList()
    }

    private fun loadLogList() {
        val entries = ImLogExporter.listLogEntries()
        if (entries.isEmpty()) {
            binding.rvLogs.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
            adapter = null
            return
        }

        binding.tvEmpty.visibility = View.GONE
        binding.rvLogs.visibility = View.VISIBLE
        // Null entries are dropped here; the adapter's list is fixed, and new data always means a
        // new adapter.
        adapter = LogFileAdapter(
            items = entries.filterNotNull(),
            onOpenDetail = { entry ->
                startPage(ImLogDetailActivity::class.java, Bundle().apply {
                    // An entry without a file passes an empty path to the detail screen instead of
                    // a null.
                    putString("extra_log_path", entry.file?.absolutePath ?: "")
                    putString("extra_log_name", entry.name)
                })
            },
            onUpload = { entry, position -> uploadLog(entry, position) },
            onCopyLink = { entry, position -> shareLogLink(entry, position) },
            onExport = { entry -> exportLog(entry) },
        )
        binding.rvLogs.adapter = adapter
    }

    private fun exportLog(entry: ImLogExporter.LogFileEntry) {
        // The zip is built on the IO dispatcher, and the work runs in lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val exportFile = withContext(Dispatchers.IO) {
                ImLogExporter.createExportZipForFile(
                    this@ImLogViewerActivity,
                    entry.file,
                    ImLogDeviceInfo.build(this@ImLogViewerActivity),
                )
            }
            // A null zip means the export failed, so the chooser is never opened.
            if (exportFile == null) {
                showToast(getString(R.string.permission_export_logs_failed))
                return@launch
            }
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                exportFile,
                getString(R.string.permission_export_logs_chooser),
            )
        }
    }

    private fun uploadLog(entry: ImLogExporter.LogFileEntry, position: Int) {
        // The link is not shown here; uploadLogAsZip has already cached it, and the row is rebound
        // with the uploaded tag.
        uploadLogAsZip(entry, position) { showToast(getString(R.string.im_log_upload_success)) }
    }

    private fun shareLogLink(entry: ImLogExporter.LogFileEntry, position: Int) {
        // Reuse a previously uploaded link instead of uploading again
        val cachedLink = ImLogUploadCache.getCachedLink(entry.file)
        // A blank cached link counts as missing and leads to a fresh upload.
        if (!cachedLink.isNullOrBlank()) {
            ImLogLinkShareHelper.openForwardPicker(entry.name, cachedLink)
            return
        }
        uploadLogAsZip(entry, position) { link ->
            ImLogLinkShareHelper.openForwardPicker(entry.name, link)
        }
    }

    private fun uploadLogAsZip(
        entry: ImLogExporter.LogFileEntry,
        position: Int,
        onLinkReady: (String) -> Unit,
    ) {
        // An entry without a file fails at once with a toast, and no upload is attempted.
        val logFile = entry.file ?: run {
            showToast(getString(R.string.im_log_upload_failed))
            return
        }
        viewModel.uploadLogZip(
            context = this,
            logFile = logFile,
            deviceInfo = ImLogDeviceInfo.build(this),
            scene = uploadLogScene(entry),
            onSuccess = { uploadImage ->
                val link = ImLogShareLink.resolve(uploadImage)
                if (link.isBlank()) {
                    showToast(getString(R.string.im_log_upload_failed))
                    return@uploadLogZip
                }
                ImLogUploadCache.saveLink(entry.file, link)
                onLinkReady(link)
                adapter?.notifyItemChanged(position)
            },
            onError = { throwable ->
                showToast(throwable.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.im_log_upload_failed))
            },
        )
    }

    /**
     * The checks run in order, so a file that matches both logger checks gets the upload-failure
     * scene. Any other file gets the plain IM log scene.
     */
    private fun uploadLogScene(entry: ImLogExporter.LogFileEntry): String {
        return when {
            UploadFailureLogger.isUploadFailureLogFile(entry.file) -> "upload_failure_log_zip"
            ImageLoadFailureLogger.isImageLoadFailureLogFile(entry.file) -> "image_load_failure_log_zip"
            else -> "im_log_zip"
        }
    }

    private class LogFileAdapter(
        private val items: List<ImLogExporter.LogFileEntry>,
        private val onOpenDetail: (ImLogExporter.LogFileEntry) -> Unit,
        private val onUpload: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onCopyLink: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onExport: (ImLogExporter.LogFileEntry) -> Unit,
    ) : RecyclerView.Adapter<LogFileAdapter.Holder>() {

        /**
         * One device-locale formatter is shared by every row. It shows times to the minute with a
         * four-digit year.
         */
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        inner class Holder(
            private val binding: ItemImLogFileBinding,
        ) : RecyclerView.ViewHolder(binding.root) {

            // The cache is read on every bind, so the tag follows the cache whenever a row is
            // rebound. The listeners are set again each time so that a recycled holder never acts
            // on its previous entry.
            fun bind(entry: ImLogExporter.LogFileEntry, position: Int) {
                binding.tvName.text = entry.name
                val hasCachedLink = ImLogUploadCache.hasCachedLink(entry.file)
                binding.tvMeta.text = buildString {
                    append(
                        binding.root.context.getString(
                            R.string.im_log_file_meta,
                            ImLogExporter.formatSize(entry.sizeBytes),
                            timeFormat.format(Date(entry.lastModified)),
                        ),
                    )
                    // The tag is added after a dot separator on the same meta line as the size and
                    // time.
                    if (hasCachedLink) {
                        append(" · ")
                        append(binding.root.context.getString(R.string.im_log_uploaded_tag))
                    }
                }
                binding.layoutOpenDetail.click { onOpenDetail(entry) }
                binding.btnUpload.click { onUpload(entry, position) }
                binding.btnCopyLink.click { onCopyLink(entry, position) }
                binding.btnExport.click { onExport(entry) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemImLogFileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The bind-time position is passed on so that an upload can rebind this exact row.
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int = items.size
    }
}
