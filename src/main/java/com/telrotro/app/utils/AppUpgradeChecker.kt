/*
 * Asks the server for the latest Android release. When that release has a higher version code than
 * the installed one and a download URL, it shows a dialog whose confirm button starts a system
 * download. The check runs in the activity's lifecycle scope. Manual checks also toast on failure
 * or when nothing is newer; automatic checks stay silent.
 */
package com.telrotro.app.utils

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.shybase.model.AppUpgradeResponse
import com.telrotro.shybase.net.api.MineApiServiceProvider
import com.telrotro.shybase.net.api.getAppUpgradeData
import com.telrotro.shybase.utils.SystemDownloadUtil
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.launch

/**
 * 版本更新检查（`home/getAppUpgrade`）：有新版本时弹窗提供下载，强制更新的弹窗不可关闭。
 */
object AppUpgradeChecker {

    /** @param manual 用户主动检查时，已是最新版本或检查失败也给出提示 */
    fun check(activity: AppCompatActivity, manual: Boolean) {
        activity.lifecycleScope.launch {
            val item = try {
                MineApiServiceProvider.api.getAppUpgradeData<AppUpgradeResponse>().android
            } catch (e: Exception) {
                XLog.e("AppUpgradeChecker", "check failed", e)
                if (manual) showToast(activity.getString(R.string.app_upgrade_check_failed))
                return@launch
            }
            // A missing entry, an equal or lower code, or a blank URL all count as up to date; for
            // example, server code 12 against installed 12.
            if (item == null || item.versionCode <= currentVersionCode(activity) || item.downloadUrl.isBlank()) {
                if (manual) showToast(activity.getString(R.string.app_upgrade_latest))
                return@launch
            }
            // A forced update can't be cancelled or closed and stays open after confirm, so the
            // download can be started again.
            val force = item.isForce == 1
            CommonDialogShowUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.app_upgrade_title_fmt, item.versionName),
                item.content,
                {
                    // The file name is the package name, a hyphen and the version name, with an
                    // .apk suffix.
                    SystemDownloadUtil.download(activity, item.downloadUrl, "${activity.packageName}-${item.versionName}.apk")
                },
                cancelable = !force,
                showClose = !force,
                dismissOnConfirm = !force,
                confirmText = activity.getString(R.string.app_upgrade_download),
            )
        }
    }

    /**
     * Reads the Int versionCode field; the GET_META_DATA flag doesn't affect that field.
     */
    @Suppress("DEPRECATION")
    private fun currentVersionCode(activity: AppCompatActivity): Int =
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_META_DATA).versionCode
}
