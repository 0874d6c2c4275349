/*
 * Shows cached online status on two kinds of view: a text label with an online or offline string
 * and color, and an avatar dot tinted by status. Both read UserOnlineStatusManager.instance once
 * per call and hide the view for an empty id. The view changes again only when the method is
 * called again.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.shape.view.ShapeView
import io.openim.android.ouicore.R

object UserOnlineStatusUi {

    fun bindSingleChatStatus(tv: TextView?, userId: String?) {
        if (tv == null) return
        if (TextUtils.isEmpty(userId)) {
            tv.visibility = android.view.View.GONE
            return
        }
        tv.visibility = android.view.View.VISIBLE
        // Unknown status is treated as offline
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        // Picks both the string and the color from the same online flag, so a user with no cached
        // status shows the offline pair.
        tv.text = if (online) {
            tv.context.getString(R.string.user_status_online)
        } else {
            tv.context.getString(R.string.user_status_offline)
        }
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                if (online) R.color.color_3EA06C else R.color.color_B6B6B6,
            ),
        )
    }

    fun bindAvatarOnlineDot(dot: ShapeView?, userId: String?) {
        if (dot == null) return
        if (TextUtils.isEmpty(userId)) {
            dot.visibility = android.view.View.GONE
            return
        }
        dot.visibility = android.view.View.VISIBLE
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        // Rebuilds the dot's background with the chosen solid color; the gray covers both offline
        // and unknown.
        dot.getShapeDrawableBuilder()
            .setSolidColor(
                ContextCompat.getColor(
                    dot.context,
                    if (online) R.color.color_00BF32 else R.color.color_CAC9C9,
                ),
            )
            .intoBackground()
    }
}
