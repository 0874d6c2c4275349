/*
 * Shows a short message from any thread. Blank text is dropped, and the rest is posted to the main
 * looper. A PopTip is used when the app is in the foreground with a live activity; otherwise a
 * system Toast is shown.
 */
package io.openim.android.ouicore.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.kongzue.dialogx.dialogs.PopTip
import io.openim.android.ouicore.base.BaseApp

private val toastHandler = Handler(Looper.getMainLooper())

fun showToast(message: String) {
    if (message.isBlank()) return
    toastHandler.post {
        showToastInternal(message)
    }
}

private fun showToastInternal(message: String) {
    if (!canShowPopTip()) {
        showSystemToast(message)
        return
    }
    try {
        PopTip.show(message).setTintIcon(false)
    } catch (e: Exception) {
        XLog.e(e)
        showSystemToast(message)
    }
}

private fun canShowPopTip(): Boolean {
    if (BaseApp.inst().isAppBackground.value == true) {
        return false
    }

    // Walks the activity stack from its end, taking the last entry that is neither finishing nor
    // destroyed.
    val currentActivity = ActivityManager.getActivityStack().asReversed().firstOrNull { activity ->
        activity != null && !activity.isFinishing && !activity.isDestroyed
    } ?: return false

    return !currentActivity.isFinishing && !currentActivity.isDestroyed
}

private fun showSystemToast(message: String) {
    Toast.makeText(BaseApp.inst(), message, Toast.LENGTH_SHORT).show()
}
