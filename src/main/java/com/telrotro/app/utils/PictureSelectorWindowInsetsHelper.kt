/*
 * On Android 15 and above, turns decorFitsSystemWindows back on for an activity whose exact
 * runtime class is one of the two listed PictureSelector activities. Subclasses, other activities
 * and older versions are left untouched.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.os.Build
import androidx.core.view.WindowCompat

/**
 * Android 15+ 上仅对 PictureSelector 的页面恢复 decorFitsSystemWindows（fit-to-window）。
 */
object PictureSelectorWindowInsetsHelper {

    private val PICTURE_SELECTOR_ACTIVITIES = setOf(
        "com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
        "com.luck.picture.lib.basic.PictureSelectorTransparentActivity"
    )

    fun applyIfNeeded(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        if (activity::class.java.name !in PICTURE_SELECTOR_ACTIVITIES) return

        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    }
}
