/*
 * Chooses avatar URLs and fills AvatarImage views for users, conversations, groups and contacts.
 * The user loaders go through resolveUserFaceUrl, which swaps in the logged-in user's own avatar
 * from the face provider or the stored login certificate. That keeps the current user's picture
 * the same whatever data source supplied the row. Group avatars use the group's faceURL directly.
 * Each loader returns quietly when the view or the data is null, and passes the official-account
 * flag and the id on to AvatarImage.load.
 */
package io.openim.android.ouicore.utils

import android.text.TextUtils
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo

/**
 * **登录用户** 与头像控件：
 * - 当前登录用户：优先取 [io.openim.android.ouicore.facade.LoginUserFaceProvider] 提供的头像，
 *   其次取 [LoginCertificate]，再写入 [AvatarImage]。
 */
object AvatarDisplayUtil {

    /**
     * 解析**真实可展示**的头像 URL（**单一入口**）：登录用户走 [resolveCurrentLoginUserFaceUrl]，否则用 [fallbackFaceUrl]。
     * **非登录**用户仍用 [fallbackFaceUrl]（调用方应来自各自列表 / 会话等数据源）。
     */
    fun resolveUserFaceUrl(userId: String?, fallbackFaceUrl: String?): String {
        // An empty userId skips the login check and returns the fallback, and a null fallback
        // becomes "".
        if (!TextUtils.isEmpty(userId) && BaseApp.inst().isLoginUser(userId)) {
            return resolveCurrentLoginUserFaceUrl(fallbackFaceUrl)
        }
        return fallbackFaceUrl.orEmpty()
    }

    /**
     * **当前登录用户**的头像 URL：依次取 [io.openim.android.ouicore.facade.LoginUserFaceProvider]、
     * 本地 [LoginCertificate]、[fallbackFaceUrl] 中第一个非空值。
     */
    fun resolveCurrentLoginUserFaceUrl(fallbackFaceUrl: String?): String {
        // Example: if the provider gives "" and the certificate has faceURL "a.png", the result is
        // "a.png".
        val fromCache = resolveLoginUserFaceFromUserCache()
        if (!TextUtils.isEmpty(fromCache)) return fromCache
        val cached: LoginCertificate? = BaseApp.inst().loginCertificate
        if (cached != null && !TextUtils.isEmpty(cached.faceURL)) return cached.faceURL
        return fallbackFaceUrl.orEmpty()
    }

    /**
     * 从 [io.openim.android.ouicore.facade.LoginUserFaceProvider] 读取当前登录用户头像（不含本地证书）。
     */
    private fun resolveLoginUserFaceFromUserCache(): String =
        OuiCoreFacades.loginUserFace?.currentLoginFaceUrl().orEmpty()

    fun loadUserAvatar(
        avatar: AvatarImage?,
        userId: String?,
        faceUrl: String?,
        nickname: String?,
        isGf: Boolean,
    ) {
        avatar ?: return
        avatar.load(resolveUserFaceUrl(userId, faceUrl), false, nickname, isGf, userId)
    }

    fun loadConversationAvatar(avatar: AvatarImage?, info: ConversationInfo?) {
        avatar ?: return
        info ?: return
        // Any conversationType other than 1 is treated as a group, so the id, face and official
        // check all come from group fields. Type 1 uses the user fields.
        val isGroup = info.conversationType != 1
        val isGf = if (isGroup) {
            Constants.isGfGroup(info.groupID)
        } else {
            Constants.isGfUser(info.userID)
        }
        val id = if (isGroup) info.groupID else info.userID
        val face = if (isGroup) info.faceURL else resolveUserFaceUrl(info.userID, info.faceURL)
        // Groups get no nickname.
        val nickname = if (isGroup) null else info.showName
        avatar.load(face, isGroup, nickname, isGf, id)
    }

    fun loadGroupAvatar(avatar: AvatarImage?, groupInfo: GroupInfo?) {
        avatar ?: return
        groupInfo ?: return
        avatar.load(
            groupInfo.faceURL,
            true,
            null,
            Constants.isGfGroup(groupInfo.groupID),
            groupInfo.groupID,
        )
    }

    /**
     * 通讯录/本地朋友列表：仅持有 [UserInfo] 时加载头像。
     * [forceOfficial] 为 **true** 时按官方账号展示，否则按 [UserInfo.userID] 判断。
     * 统一用 [resolveUserFaceUrl] 取头像。
     */
    fun loadContactAvatar(avatar: AvatarImage?, friendInfo: UserInfo?, forceOfficial: Boolean) {
        avatar ?: return
        val info = friendInfo ?: return
        val uid = info.userID
        // Because || short-circuits, isGfUser is not evaluated when forceOfficial is true.
        val isGf = forceOfficial || Constants.isGfUser(uid)
        loadUserAvatar(avatar, uid, info.faceURL, info.nickname, isGf)
    }
}
