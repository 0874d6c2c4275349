/*
 * Checks each activity's class name against a fixed set and, for names in that set only, delegates
 * to LanguageUtil to apply the font scale.
 */
package io.openim.android.ouicore.utils

import android.app.Activity

/**
 * Applies the fixed app font scale to selected third-party activities.
 */
object ThirdPartyFontScaleHelper {
    private val THIRD_PARTY_ACTIVITIES = setOf(
        "com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
        "com.luck.picture.lib.basic.PictureSelectorTransparentActivity",
        "com.yalantis.ucrop.UCropActivity",
    )

    fun applyIfNeeded(activity: Activity) {
        // Matching is on the exact class name, so subclasses are skipped.
        if (!THIRD_PARTY_ACTIVITIES.contains(activity.javaClass.name)) return
        LanguageUtil.applyFixedFontScaleToResources(activity)
    }
}
