/*
 * Assembles a plain-text header of device and app facts for log content, one key=value line each.
 * build reads the current user's uid from UserCache, the OS release and API level from Build, a
 * brand and model summary from deviceBrandSummary, and a version string from readAppVersionLine.
 * Most missing values print as "-". The object keeps no state, so every call reads fresh values.
 */
package com.telrotro.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import java.util.Locale

/**
 * 拼装日志内容中的设备信息头。
 */
internal object ImLogDeviceInfo {

    fun build(context: Context): String = buildString {
        // A null uid becomes empty through orEmpty, and an empty or blank uid then prints as "-".
        appendLine("userId=${UserCache.instance.user?.uid.orEmpty().ifBlank { "-" }}")
        appendLine("android=${Build.VERSION.RELEASE ?: ""} (API ${Build.VERSION.SDK_INT})")
        appendLine("brand=${deviceBrandSummary()}")
        appendLine("appVersion=${readAppVersionLine(context)}")
        appendLine("package=${context.packageName}")
    }

    /**
     * 品牌 + 型号。品牌优先取 [Build.MANUFACTURER]，其次 [Build.BRAND]；[Build.MODEL] 与品牌重复时不再追加。
     */
    private fun deviceBrandSummary(): String {
        val manufacturer = Build.MANUFACTURER?.trim()?.takeIf { it.isNotEmpty() }
        val brand = Build.BRAND?.trim()?.takeIf { it.isNotEmpty() }
        val model = Build.MODEL?.trim()?.takeIf { it.isNotEmpty() } ?: ""
        // The manufacturer wins over the brand. Both were trimmed and blank-filtered above, so a
        // whitespace-only manufacturer falls through to the brand.
        val primaryBrand = when {
            !manufacturer.isNullOrBlank() -> manufacturer.titleCaseWords()
            !brand.isNullOrBlank() -> brand.titleCaseWords()
            else -> ""
        }
        return buildString {
            if (primaryBrand.isNotBlank()) {
                append(primaryBrand)
            }
            // The model is dropped when it equals the brand or starts with the brand plus a space,
            // ignoring case. For example, manufacturer "Xiaomi" with model "Xiaomi 13" prints
            // "Xiaomi", while model "SM-G991B" under "samsung" prints "Samsung SM-G991B".
            if (model.isNotBlank() &&
                model.lowercase(Locale.getDefault()) != primaryBrand.lowercase(Locale.getDefault()) &&
                !model.startsWith("$primaryBrand ", ignoreCase = true)
            ) {
                // A space goes in only when a brand was already appended, so a model with no brand
                // has no leading space.
                if (isNotEmpty()) append(' ')
                append(model)
            }
        }.trim().ifEmpty { "-" }
    }

    /**
     * Only the first character changes. "xiaomi" becomes "Xiaomi", while "LGE" or "oneplus nord"
     * keep every later letter as they are.
     */
    private fun String.titleCaseWords(): String =
        replaceFirstChar { ch ->
            if (ch.isLowerCase()) ch.titlecase(Locale.getDefault()) else ch.toString()
        }

    private fun readAppVersionLine(context: Context): String {
        return try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(context.packageName, 0)
            val versionName = info.versionName?.trim().orEmpty().ifEmpty { "-" }
            // longVersionCode exists from API 28. Older devices fall back to the deprecated int
            // versionCode.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toString()
            }
            // The name and code are formatted through a string resource, so its layout can differ
            // by locale. Only NameNotFoundException is caught, and it yields "-".
            context.getString(R.string.permission_app_version_value, versionName, versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            "-"
        }
    }
}
