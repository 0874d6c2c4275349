/*
 * Stores a navigation bar height that callers set and read, hides the soft keyboard for an edit
 * field, and measures how tall the on-screen keyboard is. On Android Q and later the keyboard
 * height comes from the root window insets. On earlier versions it comes from the decor view's
 * visible display frame and the system navigation bar dimension. The stored height is not read by
 * the keyboard measurement.
 */
package io.openim.android.ouiconversation.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import io.openim.android.ouicore.utils.FlavorResource

object EmojiUtils {

    /** Cached nav bar height. */
    private var navigationBarHeight = 0

    /**
     * Returns whatever setNavigationBarHeight last stored, or 0 if it was never called.
     */
    fun getNavigationBarHeight(): Int = navigationBarHeight

    fun setNavigationBarHeight(height: Int) {
        navigationBarHeight = height
    }

    fun clearFocusAndHideKeyboard(context: Context, view: AppCompatEditText?) {
        view?.apply {
            clearFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null) {
                // When the view is not attached to a window its token is null, so focus is cleared
                // but no hide request is made.
                view.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
            }
        }
    }

    fun getRealKeyboardHeight(activity: Activity): Int {
        val decorView = activity.window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rootInsets = ViewCompat.getRootWindowInsets(decorView)

            // Null root insets, which happen before the decor view is attached, count as 0.
            val imeInsets = rootInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            val navBarInsets =
                rootInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

            // The IME inset includes the navigation bar area, so the bar is subtracted. For
            // example, an IME bottom of 900 and a bar of 120 give 780, and a hidden keyboard (0 -
            // 120) clamps to 0.
            return maxOf(0, imeInsets - navBarInsets)
        } else {
            val closeableRect = Rect()
            decorView.getWindowVisibleDisplayFrame(closeableRect)
            // For example, a decor height of 2000, a visible bottom of 1200 and a bar of 100 give
            // 700.
            val displayHeight = decorView.height
            // Below Q the keyboard height is the decor height below the visible frame,
            // less the navigation bar; clamped at 0.
            return maxOf(0,
                displayHeight - closeableRect.bottom - getNavigationBarHeightLegacy(activity))
        }
    }

    /**
     * Reads the system dimension named navigation_bar_height in pixels through
     * FlavorResource.System.
     */
    fun getNavigationBarHeightLegacy(context: Context): Int =
        FlavorResource.System.dimenPx(context, "navigation_bar_height")
}
