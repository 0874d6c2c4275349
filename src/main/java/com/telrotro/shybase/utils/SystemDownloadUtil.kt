/*
 * Downloads files through the system DownloadManager into the public Downloads folder and finds
 * them there by file name. download resolves the URL and enqueues a request. Only when a callback
 * is given does it register a receiver on the application context; that receiver waits for this
 * download's id, unregisters itself and runs the callback if the system reports success.
 */
package com.telrotro.shybase.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import com.telrotro.shybase.R

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog

import java.io.File

/**
 * 使用系统 [DownloadManager] 下载文件到公共 Downloads 目录，并提供已下载路径查询。
 */
object SystemDownloadUtil {

    /**
     * 根据文件名获取公共下载目录下的完整路径；文件名为空返回 null；**是否已下载请用 [isFileDownloaded]**。
     */
    fun getDownloadedFilePath(fileName: String?): String? {
        if (fileName.isNullOrEmpty()) return null
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(dir, fileName).absolutePath
    }

    /** 公共 Downloads 下是否已存在该文件名的文件。 */
    fun isFileDownloaded(fileName: String?): Boolean {
        val path = getDownloadedFilePath(fileName) ?: return false
        return File(path).exists()
    }

    /**
     * 通过 [DownloadManager] 下载，文件保存到 [Environment.DIRECTORY_DOWNLOADS]，文件名为 [fileName]。
     * @param context 用于系统服务和在下载完成时取消注册广播
     * @param onComplete 可选；[DownloadManager] 将文件写入 Downloads 并反馈完成后在主线程回调
     */
    @JvmOverloads
    fun download(context: Context, url: String?, fileName: String?, onComplete: Runnable? = null) {
        try {
            val fullUrl = AppEndpoints.resolveObjectUrl(url)
            val request = DownloadManager.Request(Uri.parse(fullUrl)).apply {
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setTitle(fileName)
                setDescription(context.getString(R.string.download_desc_loading))
                setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            }
            // If the service is unavailable the method returns quietly, with no toast and nothing
            // enqueued.
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
            val id = dm.enqueue(request)
            showToast(context.getString(R.string.download_started))
            if (onComplete != null) {
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(ctx: Context, intent: Intent) {
                        val finishedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                        // The completion broadcast is sent for every DownloadManager download, so
                        // other ids are ignored and the receiver stays registered.
                        if (finishedId != id) return
                        try {
                            // The receiver is removed on its first matching broadcast; errors from
                            // unregistering are ignored.
                            context.applicationContext.unregisterReceiver(this)
                        } catch (_: Exception) {}
                        // Success needs a row whose status is STATUS_SUCCESSFUL; a null cursor, an
                        // empty cursor or any other status gives false, and use closes the cursor.
                        val succeeded = dm.query(DownloadManager.Query().setFilterById(id))?.use { c ->
                            c.moveToFirst() &&
                                c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                        } == true
                        if (succeeded) onComplete.run()
                    }
                }
                val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                // From API 33 a registration flag is required; exporting lets the system's
                // completion broadcast reach the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                } else {
                    @Suppress("UnspecifiedRegisterReceiverFlag")
                    context.applicationContext.registerReceiver(receiver, filter)
                }
            }
        } catch (e: Exception) {
            // Errors from URL resolving, request setup or enqueue are logged and shown with their
            // message, or an empty string when there is none.
            XLog.e(e)
            showToast(context.getString(R.string.download_failed_fmt, e.message ?: ""))
        }
    }
}
