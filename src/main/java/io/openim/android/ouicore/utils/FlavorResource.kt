package io.openim.android.ouicore.utils

import android.content.Context

/**
 * Resource lookup by name in the system "android" package.
 */
object FlavorResource {

    object System {
        private const val ANDROID_PACKAGE = "android"

        /** Returns the system resource id, or 0 for an empty name or unknown resource. */
        fun resId(context: Context, name: String, type: String): Int {
            // getIdentifier is skipped for an empty name, which yields 0 directly.
            if (name.isEmpty()) return 0
            // Lookup is always in the "android" package, never the app's own resources.
            return context.resources.getIdentifier(name, type, ANDROID_PACKAGE)
        }

        /** Returns dimension in pixels, or 0 if resource not found. */
        fun dimenPx(context: Context, name: String): Int {
            val id = resId(context, name, "dimen")
            // An id of 0 means not found; getDimensionPixelSize would throw on it.
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        fun bool(context: Context, name: String, defaultValue: Boolean = false): Boolean {
            val id = resId(context, name, "bool")
            // The caller's default stands in for a missing resource instead of false.
            return if (id == 0) defaultValue else context.resources.getBoolean(id)
        }
    }
}
