/*
 * Runs a callback once a set of runtime permissions is granted. safeGo calls the listener at once,
 * or attaches a headless RequestFragment to the FragmentActivity found by unwrapping the context.
 * That fragment asks for the permissions, removes itself when the answer comes, and calls the
 * listener only if all were granted.
 */
package io.openim.android.ouicore.utils

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Runs an action once the given runtime permissions are granted, asking for them first when needed. */
class HasPermissions(private val context: Context, private vararg val permissions: String) {

    fun interface OnGrantedListener {
        fun onGranted()
    }

    /**
     * An empty permission list counts as all granted, so safeGo then runs the listener at once.
     */
    private fun isAllGranted(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Runs [listener] now if granted; otherwise asks, and runs it only if every permission is granted. */
    fun safeGo(listener: OnGrantedListener) {
        if (isAllGranted()) {
            listener.onGranted()
            return
        }
        val activity = findActivity(context)
        // With no activity, a finishing activity or saved state, nothing is asked and the listener
        // never runs.
        if (activity == null || activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        val fragment = RequestFragment()
        fragment.permissions = arrayOf(*permissions)
        fragment.listener = listener
        // The fragment is attached before safeGo returns, so its onCreate can send the request.
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss()
    }

    companion object {
        /** Read access to the photo and video library for the running Android version. */
        @JvmStatic
        fun forMediaAlbum(context: Context): HasPermissions = when {
            // Android 13 and up use the separate image and video permissions; 10 to 12 ask only to
            // read storage; older versions ask to read and write storage.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                HasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                HasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> HasPermissions(
                context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        private fun findActivity(context: Context?): FragmentActivity? {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is FragmentActivity) return ctx
                // Unwraps wrapper contexts until it reaches an activity; a plain application
                // context ends in null.
                ctx = ctx.baseContext
            }
            return null
        }
    }

    /** Headless fragment that carries one permission request and removes itself on the answer. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var listener: OnGrantedListener? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment that the system restores comes back without its listener and permissions,
            // because they are plain fields, so it just removes itself.
            if (listener == null || permissions.isEmpty()) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result array, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val l = listener
            // The listener is cleared and the fragment removed before the callback runs, so one
            // request gives at most one call.
            listener = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (granted) l?.onGranted()
        }

        companion object {
            const val TAG = "HasPermissions"
            private const val REQUEST_CODE = 0x5e1
        }
    }
}
