/*
 * Adds a tools button to the login screen with two dialogs: one overrides the API host, and the
 * other damages the local IM database for a given user ID. The host override is kept in MMKV,
 * pushed into AppEndpointHosts, and the gateway is told about the change; restoreSavedHost
 * reapplies it at process start. setup does nothing unless AppEndpointHosts reports the debug host
 * switch as on.
 */
package com.telrotro.app.ui.login

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.telrotro.app.databinding.DialogLoginDebugApiHostBinding
import com.telrotro.app.databinding.DialogLoginDebugImDbCorruptBinding
import com.telrotro.app.databinding.LayoutLoginDebugApiHostBinding
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.utils.AppEndpointHosts

/**
 * 登录页调试入口（仅调试构建）：设置调试 API 主机，模拟 IM 本地库损坏。
 */
object LoginDebugHostUi {
    private const val KEY_DEBUG_API_HOST = "debug_api_host"
    private val HOST_PATTERN = Regex("^[A-Za-z0-9.-]+(:\\d{1,5})?$")

    /** 恢复上次保存的调试主机（进程启动时调用） */
    fun restoreSavedHost() {
        // A blank saved value is skipped, which leaves the build default in place.
        MMKVUtil.getString(KEY_DEBUG_API_HOST, null)?.takeIf { it.isNotBlank() }
            ?.let { AppEndpointHosts.setCustomDebugHost(it) }
    }

    /**
     * 保存并立即启用调试主机；空值恢复构建期默认主机。
     * @return 主机格式不合法时返回 false
     */
    fun applyDebugHost(host: String?): Boolean {
        val trimmedHost = host?.trim().orEmpty()
        // The format is checked only for non-empty input; empty or null input means reset.
        if (trimmedHost.isNotEmpty() && !HOST_PATTERN.matches(trimmedHost)) return false
        if (trimmedHost.isEmpty()) MMKVUtil.remove(KEY_DEBUG_API_HOST) else MMKVUtil.putString(KEY_DEBUG_API_HOST, trimmedHost)
        // Storage and the live setting change together; an empty host is passed as null to clear
        // the override.
        AppEndpointHosts.setCustomDebugHost(trimmedHost.ifEmpty { null })
        // A failure while notifying the gateway is swallowed, so the host is still reported as
        // applied.
        runCatching { ImHttp.notifyGatewayHostChanged() }
        return true
    }

    fun setup(activity: LoginActivity) {
        if (!AppEndpointHosts.getUseDebugApiHost()) return
        val entry = LayoutLoginDebugApiHostBinding.inflate(activity.layoutInflater)
        // The button is laid over the existing content in the top end corner, at its own size.
        activity.addContentView(
            entry.root,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
        )
        entry.btnDebugToolsEntry.setOnClickListener {
            AlertDialog.Builder(activity)
                .setItems(arrayOf("API Host", "IM DB")) { _, which ->
                    if (which == 0) showApiHostDialog(activity) else showImDbCorruptDialog(activity)
                }
                .show()
        }
    }

    private fun showApiHostDialog(activity: LoginActivity) {
        val b = DialogLoginDebugApiHostBinding.inflate(activity.layoutInflater)
        val dialog = dialogOf(activity, b.root)
        b.tvDebugApiHostCurrent.text = AppEndpointHosts.getEffectiveApiHost()
        b.etDebugApiHost.setText(AppEndpointHosts.getCustomDebugHost().orEmpty())
        b.btnApplyDebugApiHost.setOnClickListener {
            // On bad input the dialog stays open and the error label shows the expected format.
            if (applyDebugHost(b.etDebugApiHost.text.toString())) dialog.dismiss()
            else b.tvDebugApiHostError.text = "host[:port]"
        }
        b.btnResetDebugApiHost.setOnClickListener {
            // Resetting passes null, which removes the saved key and clears the override.
            applyDebugHost(null)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showImDbCorruptDialog(activity: LoginActivity) {
        val b = DialogLoginDebugImDbCorruptBinding.inflate(activity.layoutInflater)
        val dialog = dialogOf(activity, b.root)
        b.btnApplyDebugImDbCorrupt.setOnClickListener {
            // The dialog closes only when the helper reports success for the trimmed user ID;
            // otherwise the error label asks for the user ID.
            if (ImLoginHelper.corruptLocalDatabaseForTest(b.etDebugImDbUserId.text.toString().trim())) dialog.dismiss()
            else b.tvDebugImDbError.text = "userID"
        }
        dialog.show()
    }

    private fun dialogOf(activity: LoginActivity, view: android.view.View): Dialog =
        AlertDialog.Builder(activity).setView(view).create()
}
