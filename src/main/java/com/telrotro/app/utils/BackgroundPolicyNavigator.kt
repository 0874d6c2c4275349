/*
 * Opens the system settings pages that govern background running. Each public method tries its
 * preferred screen through start, which catches and logs any launch exception. On failure it falls
 * back to this app's details page, so false means the details page failed as well.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import io.openim.android.ouicore.utils.XLog

/**
 * 打开与后台运行相关的系统设置页（应用详情、电池优化、通知、后台数据、自启动）。
 * Each call returns false when no page could be opened.
 */
object BackgroundPolicyNavigator {

    private const val TAG = "BackgroundPolicyNavigator"

    fun openAppDetails(activity: Activity): Boolean =
        start(activity, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity)))

    /**
     * The battery optimization list isn't specific to this app; the app details page is the
     * fallback.
     */
    fun openBatteryOptimization(activity: Activity): Boolean =
        start(activity, Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) ||
            openAppDetails(activity)

    fun openAppNotificationSettings(activity: Activity): Boolean {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        return start(activity, intent) || openAppDetails(activity)
    }

    fun openBackgroundDataSettings(activity: Activity): Boolean {
        // From Android N on, the per-app background data page is opened with the package URI;
        // older versions open the data roaming settings instead.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, packageUri(activity))
        } else {
            Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
        }
        return start(activity, intent) || openAppDetails(activity)
    }

    /** 厂商没有公开的自启动页，退回到应用详情页。 */
    fun openAutostartOrRelated(activity: Activity): Boolean = openAppDetails(activity)

    private fun packageUri(activity: Activity): Uri = Uri.fromParts("package", activity.packageName, null)

    /**
     * Catching every exception covers devices that lack the requested settings page; the caller
     * then tries its fallback.
     */
    private fun start(activity: Activity, intent: Intent): Boolean {
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            XLog.w(TAG, "open ${intent.action} failed: ${e.message}")
            false
        }
    }
}
