/*
 * Tracks live activities in a synchronized stack and can finish every activity except chosen
 * classes.
 */
package io.openim.android.ouicore.utils

import android.app.Activity
import java.util.Stack

/** Stack of live activities, pushed in onCreate and removed in onDestroy. */
object ActivityManager {
    private val activityStack = Stack<Activity>()

    @JvmStatic
    @Synchronized
    fun push(activity: Activity) {
        // Removing first keeps each activity in the stack only once and moves a re-pushed one to
        // the top.
        activityStack.remove(activity)
        activityStack.push(activity)
    }

    @JvmStatic
    @Synchronized
    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    /** A snapshot, oldest first. */
    @JvmStatic
    @Synchronized
    fun getActivityStack(): List<Activity?> = ArrayList(activityStack)

    @JvmStatic
    fun finishAllExceptActivity(vararg classes: Class<*>?) {
        // Loops over a snapshot, so removing inside the loop is harmless; classes must match
        // exactly, so a subclass of an excluded class is still finished.
        for (activity in getActivityStack()) {
            if (activity == null || classes.any { it == activity.javaClass }) continue
            if (!activity.isFinishing) activity.finish()
            remove(activity)
        }
    }
}
