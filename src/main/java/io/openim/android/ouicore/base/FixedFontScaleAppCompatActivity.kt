package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import io.openim.android.ouicore.utils.LanguageUtil

/**
 * AppCompatActivity that applies [LanguageUtil]'s locale and font-scale handling. For non-AppCompat
 * activities (e.g. activities that extend the platform Activity directly), delegate to
 * [FixedFontScaleActivityDelegate] from their subclass overrides.
 *
 * Subclasses must call `super.*` for these overrides.
 */
abstract class FixedFontScaleAppCompatActivity(
    @LayoutRes contentLayoutId: Int = 0,
) : AppCompatActivity(contentLayoutId) {

    override fun attachBaseContext(newBase: Context) {
        // Wraps before super so the Activity's resources are built from the adjusted context.
        super.attachBaseContext(LanguageUtil.wrapComponentContext(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Adjusts the configuration before super applies it; afterwards the change would not take
        // effect.
        LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Super runs first, then the locale and font-scale settings are reapplied over the new
        // configuration.
        super.onConfigurationChanged(newConfig)
        LanguageUtil.onComponentConfigurationChanged(this)
    }
}
