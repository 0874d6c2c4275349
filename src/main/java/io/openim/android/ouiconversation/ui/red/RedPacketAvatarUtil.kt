/*
 * Loads profile avatars into AvatarImage views, either from a face URL and name supplied by the
 * caller or by first fetching the user's public info through the OpenIM user info manager. Every
 * load passes through one gate that checks whether the view can still accept an image after an
 * async step. The by-uid path holds the view weakly and wraps its callbacks with the caller's
 * cancel token before querying.
 */
package io.openim.android.ouiconversation.ui.red

import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.PublicUserInfo
import java.lang.ref.WeakReference

/**
 * Tải avatar hồ sơ lên [AvatarImage].
 */
object RedPacketAvatarUtil {

    /**
     * Shared gate for both paths that skips the load when ImageLoadContextHelper reports the view
     * can no longer take it. The isGf default is computed from uid when the call is made.
     */
    private fun loadAvatarIfAlive(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid)
    ) {
        if (!ImageLoadContextHelper.canLoadIntoAfterAsync(avatar)) return
        avatar.load(faceUrl, false, name, isGf, uid)
    }

    /** Gọi [AvatarImage.load], kèm [uid]. */
    fun loadAvatar(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid)
    ) = loadAvatarIfAlive(avatar, faceUrl, name, uid, isGf)

    /**
     * Lấy thông tin người dùng rồi load ảnh; callback được gắn với [cancelToken].
     */
    fun loadAvatarByUid(
        avatar: AvatarImage,
        uid: String?,
        nameFallback: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
        cancelToken: SafeOnBase.CancelToken,
    ) {
        // A null or whitespace-only uid skips the query entirely and loads with no URL and the
        // fallback name.
        val u = uid?.trim().orEmpty()
        if (u.isEmpty()) {
            loadAvatar(avatar, null, nameFallback, null, isGf)
            return
        }
        // The weak reference keeps the pending request from holding the view alive, and both
        // callbacks do nothing once it has been collected.
        val imgRef = WeakReference(avatar)
        val manager = OpenIMClient.getInstance().userInfoManager
        val onSuccess: (List<PublicUserInfo>?) -> Unit = { list: List<PublicUserInfo>? ->
            imgRef.get()?.let { img ->
                val info = list?.firstOrNull()
                // Only the first returned record is used, and a blank nickname falls back to
                // nameFallback, e.g. a nickname of " " shows the fallback name instead.
                val face = info?.faceURL
                val name = (info?.nickname?.takeIf { it.isNotBlank() } ?: nameFallback)
                loadAvatarIfAlive(
                    img, face, name,
                    uid = u,
                    isGf = isGf
                )
            }
        }
        // The error code and message are ignored, and the view still gets the fallback name with
        // no URL.
        val onFailure: (Int, String?) -> Unit = { _, _ ->
            imgRef.get()?.let { img ->
                loadAvatarIfAlive(img, null, nameFallback, uid = u, isGf = isGf)
            }
        }
        // Queries a single-element list holding the trimmed uid, so any later load is keyed to
        // that trimmed value.
        manager.getUsersInfo(
            SafeOnBase.bindCancelable(
                cancelToken,
                onSuccess = onSuccess,
                onError = onFailure
            ),
            listOf(u)
        )
    }
}
