/*
 * Forwards each Activity hook to LanguageUtil, making the same calls as
 * FixedFontScaleAppCompatActivity, for activities that cannot extend it.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration
import io.openim.android.ouicore.utils.LanguageUtil

/**
 * Shared font-scale & locale logic for Activity classes that extend the framework directly.
 */
object FixedFontScaleActivityDelegate {

    fun wrapAttachBaseContext(newBase: Context): Context =
        LanguageUtil.wrapComponentContext(newBase)

    /**
     * Call this before super.applyOverrideConfiguration, in the same order
     * FixedFontScaleAppCompatActivity uses.
     */
    fun applyOverrideConfiguration(overrideConfiguration: Configuration?, baseContext: Context) {
        LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
    }

    fun onConfigurationChanged(context: Context) {
        LanguageUtil.onComponentConfigurationChanged(context)
    }
}
