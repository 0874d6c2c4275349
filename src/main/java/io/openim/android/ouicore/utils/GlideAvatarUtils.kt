package io.openim.android.ouicore.utils

import io.openim.android.ouicore.widget.AvatarImage
import java.io.File

object GlideAvatarUtils {
    /** Loads [url] into [avatar], showing [placeholderRes] while it loads and when it is blank or fails. */
    @JvmStatic
    fun loadImg(avatar: AvatarImage?, url: String?, placeholderRes: Int) {
        // A null view is ignored.
        avatar ?: return
        // The placeholder is set before load so this call uses it for a blank or failed URL.
        avatar.resId = placeholderRes
        avatar.load(url, true)
    }
}

/** Absolute URLs pass as given; an object name is joined onto the avatar proxy. */
internal object AvatarUrl {
    /**
     * Example: "abc.png" is joined onto the proxy; "/x/a.png" passes as given only if that file
     * exists, otherwise it is joined too.
     */
    fun resolve(url: String?): String? {
        val t = url?.trim().orEmpty()
        if (t.isEmpty()) return null
        if (t.startsWith("http://", true) || t.startsWith("https://", true) ||
            t.startsWith("file:", true) || t.startsWith("content:", true) ||
            (t.startsWith("/") && File(t).exists())
        ) return t
        return AppEndpoints.joinAvatarProxyUrl(t)
    }
}
