package io.openim.android.ouicore.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** Keeps every screen on the app locale (simplified Chinese) and a font scale of 1.0, whatever the system settings. */
object LanguageUtil {
    private const val FIXED_FONT_SCALE = 1.0f
    private val appLocale: Locale = Locale.SIMPLIFIED_CHINESE

    private fun needsUpdate(config: Configuration): Boolean =
        config.fontScale != FIXED_FONT_SCALE || config.locales.isEmpty || config.locales[0] != appLocale

    private fun applyTo(config: Configuration) {
        config.fontScale = FIXED_FONT_SCALE
        config.setLocale(appLocale)
    }

    @JvmStatic
    fun wrapComponentContext(base: Context): Context {
        val current = base.resources.configuration
        if (!needsUpdate(current)) return base
        val config = Configuration(current)
        applyTo(config)
        return base.createConfigurationContext(config)
    }

    @JvmStatic
    fun applyAppCompatOverrideConfiguration(overrideConfiguration: Configuration?, baseContext: Context?) {
        overrideConfiguration ?: return
        applyTo(overrideConfiguration)
    }

    @JvmStatic
    fun onComponentConfigurationChanged(context: Context) {
        applyFixedFontScaleToResources(context)
    }

    @JvmStatic
    fun applyFixedFontScaleToResources(context: Context) {
        updateResources(context.resources)
        context.applicationContext?.resources?.let { updateResources(it) }
    }

    @Suppress("DEPRECATION")
    private fun updateResources(res: Resources) {
        val config = res.configuration
        if (!needsUpdate(config)) return
        val updated = Configuration(config)
        applyTo(updated)
        res.updateConfiguration(updated, res.displayMetrics)
    }
}
