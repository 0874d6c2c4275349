/*
 * Helpers for a nullable MineUseInfo: the avatar URL to display, and whether the uid belongs to a
 * system user.
 */
package com.telrotro.shybase.model

import com.telrotro.shybase.user.SystemUserManager
import io.openim.android.ouicore.utils.AppEndpoints

/** 头像地址：优先 avatar，其次 faceURL；对象名转为头像代理地址，空时返回 "" */
@JvmName("avatarDisplayUrlOf")
fun avatarDisplayUrl(user: MineUseInfo?): String {
    val raw = user?.avatar?.trim().orEmpty().ifEmpty { user?.faceURL?.trim().orEmpty() }
    // Full http or https URLs, in any letter case, pass through unchanged; anything else goes to
    // resolveObjectUrl.
    if (raw.startsWith("http://", true) || raw.startsWith("https://", true)) return raw
    return AppEndpoints.resolveObjectUrl(raw)
}

fun MineUseInfo?.avatarDisplayUrl(): String = avatarDisplayUrl(this)

fun isSystemUser(user: MineUseInfo?): Boolean = SystemUserManager.isSystemUser(user?.uid)
