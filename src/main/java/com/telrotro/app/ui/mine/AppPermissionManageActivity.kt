/*
 * Shows a diagnostics screen with the user id, Android release and API level, device vendor and
 * model, app version, free and total storage, and the number of IM log files. It also has rows
 * that open system settings pages through BackgroundPolicyNavigator. initView fills the fixed rows
 * and wires the click handlers. Storage and log count are refreshed in initView and again in every
 * onResume: each read runs on Dispatchers.IO, and the view is updated back on the main thread
 * inside lifecycleScope.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPermissionManageBinding
import com.telrotro.app.utils.BackgroundPolicyNavigator
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.utils.XLog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppPermissionManageActivity : ShyBaseActivity<BaseViewModel, ActivityPermissionManageBinding>() {

    override fun ActivityPermissionManageBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.permission_manage_title)

        // Shows "-" when there is no cached user or the uid is blank.
        stUserId.setRightText(
            UserCache.getInstance().user?.uid?.takeIf { it.isNotBlank() } ?: "-"
        )
        val androidRelease = Build.VERSION.RELEASE?.takeIf { it.isNotBlank() } ?: "-"
        // Uses full-width parentheses, e.g. release "14" and SDK 34 give "14（API 34）".
        stDeviceAndroid.setRightText("$androidRelease（API ${Build.VERSION.SDK_INT}）")
        stDeviceBrand.setRightText(deviceBrandSummary())
        stAppVersion.setRightText(readAppVersionLine())

        refreshStorageDisplay()
        refreshLogSizeDisplay()

        stViewLogs.click { startPage(ImLogViewerActivity::class.java) }

        // Every navigation row follows the same pattern: the navigator returns false when it
        // cannot open a page, and only then is toastFail called with that row's message.
        stAppInfo.click {
            val ok = BackgroundPolicyNavigator.openAppDetails(this@AppPermissionManageActivity)
            XLog.d(TAG, "stAppInfo click ok=$ok")
            if (!ok) {
                toastFail(getString(R.string.permission_toast_generic_failed))
            }
        }
        stBattery.click {
            val ok = BackgroundPolicyNavigator.openBatteryOptimization(this@AppPermissionManageActivity)
            XLog.d(TAG, "stBattery click ok=$ok")
            if (!ok) {
                toastFail(getString(R.string.permission_toast_battery_failed))
            }
        }
        stNotify.click {
            val ok = BackgroundPolicyNavigator.openAppNotificationSettings(this@AppPermissionManageActivity)
            XLog.d(TAG, "stNotify click ok=$ok")
            if (!ok) {
                toastFail(getString(R.string.permission_toast_open_notify_failed))
            }
        }
        stBackgroundData.click {
            val ok = BackgroundPolicyNavigator.openBackgroundDataSettings(this@AppPermissionManageActivity)
            XLog.d(TAG, "stBackgroundData click ok=$ok")
            if (!ok) {
                toastFail(getString(R.string.permission_toast_open_background_data_failed))
            }
        }
        stAutostart.click {
            val ok = BackgroundPolicyNavigator.openAutostartOrRelated(this@AppPermissionManageActivity)
            XLog.d(TAG, "stAutostart click ok=$ok")
            if (!ok) {
                toastFail(getString(R.string.permission_toast_open_autostart_failed))
            }
        }
    }

    /**
     * Re-reading on resume picks up changes to storage and logs made while the user was on a
     * settings page or in the log viewer.
     */
    override fun onResume() {
        super.onResume()
        refreshStorageDisplay()
        refreshLogSizeDisplay()
    }

    private fun refreshStorageDisplay() {
        // The path is read on the main thread before the coroutine switches to the IO dispatcher.
        val path = filesDir.absolutePath
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                try {
                    val stat = StatFs(path)
                    stat.availableBytes to stat.totalBytes
                } catch (e: Exception) {
                    XLog.w(TAG, "read storage failed: ${e.message}")
                    null
                }
            }
            binding.stStorage.setRightText(
                if (res == null) {
                    "-"
                } else {
                    getString(
                        R.string.permission_storage_value,
                        ImLogExporter.formatSize(res.first),
                        ImLogExporter.formatSize(res.second)
                    )
                }
            )
        }
    }

    private fun refreshLogSizeDisplay() {
        lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                ImLogExporter.listLogEntries().size
            }
            binding.stViewLogs.setRightText(
                if (count == 0) "" else getString(R.string.im_log_file_count, count)
            )
        }
    }

    /** 「厂商 型号」：型号与厂商名相同或以「厂商名 」开头时不再拼接型号。 */
    private fun deviceBrandSummary(): String {
        val manufacturer = Build.MANUFACTURER?.trim()?.takeIf { it.isNotEmpty() }
        val brand = Build.BRAND?.trim()?.takeIf { it.isNotEmpty() }
        // Unlike vendor, a missing model becomes an empty string, so the later checks need no null
        // handling.
        val model = Build.MODEL?.trim()?.takeIf { it.isNotEmpty() }.orEmpty()
        // Manufacturer is preferred over brand, and brand is used only when manufacturer is null
        // or blank.
        val vendorRaw = manufacturer ?: brand ?: ""
        val vendor = if (vendorRaw.isEmpty()) {
            ""
        } else {
            // Only the first character is title-cased, e.g. "acme" becomes "Acme" while "ACME"
            // stays unchanged.
            vendorRaw.replaceFirstChar { ch ->
                if (ch.isLowerCase()) ch.titlecase(Locale.getDefault()) else ch.toString()
            }
        }
        val line = buildString {
            if (vendor.isNotBlank()) append(vendor)
            if (model.isBlank()) return@buildString
            // Example: vendor "Acme" with model "acme X1" starts with "Acme " ignoring case, so
            // the line stays "Acme". Model "X1" gives "Acme X1". With an empty vendor, the model
            // is shown alone.
            val modelRepeatsVendor = model.lowercase(Locale.getDefault()) == vendor.lowercase(Locale.getDefault()) ||
                model.startsWith("$vendor ", ignoreCase = true)
            if (!modelRepeatsVendor) {
                if (isNotEmpty()) append(' ')
                append(model)
            }
        }.trim()
        // "-" appears only when neither a vendor nor a model is available.
        return line.ifEmpty { "-" }
    }

    private fun readAppVersionLine(): String {
        return try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            val name = pi.versionName?.trim().orEmpty().ifEmpty { "-" }
            // longVersionCode exists from API 28 (P). Older releases fall back to the int
            // versionCode.
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                pi.versionCode.toString()
            }
            getString(R.string.permission_app_version_value, name, code)
        } catch (_: PackageManager.NameNotFoundException) {
            "-"
        }
    }

    private fun toastFail(msg: String) {
        // Logs the message under TAG before the user sees it, so navigation failures can be traced
        // in the log.
        XLog.w(TAG, "nav failed: $msg")
        this@AppPermissionManageActivity.toast(msg, Toast.LENGTH_LONG)
        showToast(msg)
    }

    companion object {
        private const val TAG = "PermissionGuide"
    }
}
