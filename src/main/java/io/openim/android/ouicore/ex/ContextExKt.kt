/*
 * Reports whether a Context's host Activity is still usable. It unwraps ContextWrapper layers to
 * find that Activity.
 */
@file:JvmName("ContextExKt")

package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Activity alive (not finishing/destroyed).
 * Non-Activity context counts as alive (e.g. application).
 */
fun Context.isAlive(): Boolean {
    val activity = findHostActivity(this) ?: return true
    if (activity.isFinishing) return false
    return !activity.isDestroyed
}

private fun findHostActivity(context: Context?): Activity? {
    var current = context
    while (current != null) {
        if (current is Activity) return current
        // A context that is not a wrapper ends the walk with null, and isAlive then counts it as
        // alive.
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
