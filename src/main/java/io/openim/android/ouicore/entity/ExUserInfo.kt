/*
 * Holds one friend-list row: a user and its sort letter.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.UserInfo

/** 好友列表行：用户与索引字母（"官" 表示官方账号） */
class ExUserInfo {
    var userInfo: UserInfo? = null
    var sortLetter: String? = null
}
