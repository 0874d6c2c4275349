/*
 * Search result holding the total count and the matched users.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.UserInfo

/** 用户 / 好友搜索结果 */
class UserList {
    var total: Int = 0
    var users: List<UserInfo>? = null
}
